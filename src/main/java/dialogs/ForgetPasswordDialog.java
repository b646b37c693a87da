/*
 * First step of password recovery: an activity that sends the typed phone number to the recovery
 * call. On success it stores the returned user id in the shared app user, saves it, and opens
 * ForgetPasswordNewPasswordDialog, which reads that id back for the second step. Error statuses
 * show the server's message in an alert, transport failures show a MessageDialog, and the spinner
 * is dismissed in each case.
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

public class ForgetPasswordDialog extends ParentActivity implements View.OnClickListener {
    private EditText edt_phone;
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.forgetpassword_dialog);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        findViewById(R.id.li_back).setOnClickListener(this);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
    }

    @Override
    public void onClick(View v) {
        switch( v.getId()){
            case R.id.bt_submit:
                submit();
                break;
            case R.id.li_back:
                finish();
                break;
        }
    }

    private void submit() {
        String phone = edt_phone.getText().toString();
        // The network check runs first; when offline, no request is made and a toast explains why.
        if (Utilites.isNetworkStatusAvialable(this)) {
            final ProgressDlg dlgProgress = new ProgressDlg(this);
            dlgProgress.show();
            APIInterface apiInterface;
            apiInterface = new APIClient().getClient(this).create(APIInterface.class);
            Call<ApiUserRecoveryAccount> call = apiInterface.apiuserrecovery_account(phone);

            call.enqueue(new Callback<ApiUserRecoveryAccount>() {
                @Override
                public void onResponse(Call<ApiUserRecoveryAccount> call, Response<ApiUserRecoveryAccount> response) {
                    if (response.isSuccessful()) {
                        // finish() only schedules this screen to close, so the lines after it
                        // still run, including starting the next screen.
                        finish();
                        // The id is written and saved before go(), so the next screen can read it
                        // from app.user.userID.
                        app.user.userID = response.body().getData().getId();
                        app.user.save();
                        go(ForgetPasswordNewPasswordDialog.class);
                    } else {
                        // The alert belongs to this activity; a JSON body without a message key
                        // shows no text, and an unreadable or non-JSON body shows the exception
                        // text.
                        AlertDialog alertDialog = new AlertDialog.Builder(ForgetPasswordDialog.this).create();
                        try {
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
                    // Reached when no HTTP response arrived at all; MessageDialog builds its view
                    // in its constructor, so setText works after show().
                    MessageDialog md = new MessageDialog(ForgetPasswordDialog.this);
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
