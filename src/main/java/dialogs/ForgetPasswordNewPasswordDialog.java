/*
 * Second step of password recovery: an activity where the user enters the OTP and a new password
 * twice. submit sends these together with the user id that ForgetPasswordDialog stored in
 * app.user.userID, so this screen depends on that step having run. A successful status just closes
 * the screen. Error bodies, transport failures and the offline case are handled as in the other
 * dialog activities, with the spinner dismissed on each callback path.
 */
package dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltafen.thuocloban.ParentActivity;
import com.veltafen.thuocloban.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import retrofits.APIClient;
import retrofits.APIInterface;
import retrofits.responses.forgetpwd.ApiUserRecoveryAccount;

import utils.Utilites;

public class ForgetPasswordNewPasswordDialog extends ParentActivity implements View.OnClickListener {
    private EditText edt_otp, edt_new_pwd, edt_again_pwd;
    /**
     * The layout must provide li_back, bt_submit and the three EditTexts, because onClick and
     * submit use them directly.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.forgetpasswordnewpassword_dialog);
        findViewById(R.id.li_back).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        edt_otp = (EditText) findViewById(R.id.edt_otp);
        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_again_pwd = (EditText) findViewById(R.id.edt_again_pwd);
    }

    @Override
    public void onClick(View v) {
        switch( v.getId()){
            case R.id.li_back:
                this.finish();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String otp = edt_otp.getText().toString();
        String newpwd = edt_new_pwd.getText().toString();
        String again = edt_again_pwd.getText().toString();
        if (Utilites.isNetworkStatusAvialable(this)) {
            final ProgressDlg dlgProgress = new ProgressDlg(this);
            dlgProgress.show();
            APIInterface apiInterface;
            apiInterface = new APIClient().getClient(this).create(APIInterface.class);
            // The arguments are, in order, the OTP, the user id, the new password and its repeat;
            // both passwords are passed as typed, with no local comparison.
            Call<ApiUserRecoveryAccount> call = apiInterface.apiuservalidate_token_recovery( otp,app.user.userID,newpwd,again);
            // Logs the built request's summary before the call is enqueued.
            Log.v("MyDebug", call.request().toString());
            call.enqueue(new Callback<ApiUserRecoveryAccount>() {
                @Override
                public void onResponse(Call<ApiUserRecoveryAccount> call, Response<ApiUserRecoveryAccount> response) {
                    // Success closes the screen without reading the body.
                    if (response.isSuccessful()) {
                        finish();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(ForgetPasswordNewPasswordDialog.this).create();
                        try {
                            // string() consumes the whole error stream once; the message field is
                            // shown, or the exception text if reading or JSON parsing fails.
                            String error = response.errorBody().string();
                            Log.v("MyDebug", error);
                            JSONObject obj = new JSONObject(error);
                            alertDialog.setMessage(obj.optString("message"));
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            alertDialog.setMessage(e.getMessage());
                        }
                        alertDialog.show();
                    }
                    dlgProgress.dismiss();
                }
                @Override
                public void onFailure(Call<ApiUserRecoveryAccount> call, Throwable t) {
                    MessageDialog md = new MessageDialog(ForgetPasswordNewPasswordDialog.this);
                    md.show();
                    md.setText(t.getMessage());
                    t.printStackTrace();
                    call.cancel();
                    // The spinner is not cancelable, so it has to be dismissed here as well as in
                    // onResponse to leave the screen usable.
                    dlgProgress.dismiss();
                }
            });
        } else {
            Toast.makeText(this, R.string.info_internet, Toast.LENGTH_LONG).show();
        }
    }
}
