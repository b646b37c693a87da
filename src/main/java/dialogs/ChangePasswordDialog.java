/*
 * Activity screen that sends the old password, the new password and its repeat to the server's
 * change-password call, along with the stored user token. Both buttons go through onClick: back
 * finishes the screen, while submit reads the three fields and, if the network is up, shows a
 * spinner and enqueues the request. The callback closes the screen on success and shows the
 * server's message field in an alert on an error status. If the call fails outright, it shows the
 * throwable's message in a MessageDialog; the spinner is dismissed on each of these paths.
 */
package dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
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

public class ChangePasswordDialog extends ParentActivity implements View.OnClickListener{
    private EditText edt_old_pwd, edt_new_pwd, edt_again_pwd;
    /**
     * The fields are looked up after setContentView because findViewById searches the layout set
     * here; submit relies on all three being found.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.changepassword_dialog);
        findViewById(R.id.li_back).setOnClickListener(this);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        edt_old_pwd = (EditText) findViewById(R.id.edt_old_pwd);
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
        String old = edt_old_pwd.getText().toString();
        String _new = edt_new_pwd.getText().toString();
        String _again = edt_again_pwd.getText().toString();
        // With no network, nothing is sent and only a toast appears.
        if (Utilites.isNetworkStatusAvialable(this)) {
            final ProgressDlg dlgProgress = new ProgressDlg(this);
            dlgProgress.show();
            APIInterface apiInterface;
            apiInterface = new APIClient().getClient(this).create(APIInterface.class);
            // The token comes from the shared app user object, where OtpConfirmDialog and
            // PhoneSubmitDialog store it; the three strings are sent exactly as typed, empty ones
            // included, with no local comparison of new and repeat.
            Call<ApiUserRecoveryAccount> call = apiInterface.apiuserchange_password( app.user.token, old,_new,_again);
            Log.v("MyDebug", call.request().toString());
            call.enqueue(new Callback<ApiUserRecoveryAccount>() {
                @Override
                public void onResponse(Call<ApiUserRecoveryAccount> call, Response<ApiUserRecoveryAccount> response) {
                    if (response.isSuccessful()) {
                        finish();
                        Log.v("MyDebug", "json:" + new Gson().toJson(response.body()));
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(ChangePasswordDialog.this).create();
                        try {
                            // The error body is expected to be JSON; a body without a message key
                            // shows no text, and if reading or parsing fails, the exception text
                            // is shown instead.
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
                    MessageDialog md = new MessageDialog(ChangePasswordDialog.this);
                    md.show();
                    md.setText(t.getMessage());
                    t.printStackTrace();
                    call.cancel();
                    dlgProgress.dismiss();
                }
            });
        } else {
            Toast.makeText(this, R.string.info_internet, Toast.LENGTH_LONG).show();
        }
    }
}
