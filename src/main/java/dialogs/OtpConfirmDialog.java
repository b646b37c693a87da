/*
 * Activity for confirming registration with an OTP. submit sends the OTP together with the user id
 * and phone number already held in app.user. On success, the returned token is stored in app.user
 * and saved, and the change-password request later sends that token. Errors show an alert built
 * from the server's message, transport failures show a MessageDialog, and no request is made while
 * offline.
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
import retrofits.responses.signuptopconfirm.ApiUserValidateTokenRegister;

import utils.Utilites;

public class OtpConfirmDialog extends ParentActivity implements View.OnClickListener{
    private EditText tv_otp;
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.otpconfirm_dialog);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        findViewById(R.id.li_back).setOnClickListener(this);
        // The OTP is read from the field with id tv_phone_number in this layout.
        tv_otp = (EditText) findViewById(R.id.tv_phone_number);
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
        String otp = tv_otp.getText().toString();
        if (Utilites.isNetworkStatusAvialable(this)) {
            final ProgressDlg dlgProgress = new ProgressDlg(this);
            dlgProgress.show();
            APIInterface apiInterface;
            apiInterface = new APIClient().getClient(this).create(APIInterface.class);
            // userID and tel must already be in app.user, since nothing in this class sets them.
            Call<ApiUserValidateTokenRegister> call = apiInterface.apiuservalidate_token_register(otp, app.user.userID, app.user.tel);

            call.enqueue(new Callback<ApiUserValidateTokenRegister>() {
                @Override
                public void onResponse(Call<ApiUserValidateTokenRegister> call, Response<ApiUserValidateTokenRegister> response) {
                    if (response.isSuccessful()) {
                        // The token is written and saved after finish() is called; finish only
                        // schedules the close, so these lines still run.
                        finish();
                        app.user.token = response.body().getData().getToken();
                        app.user.save();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(OtpConfirmDialog.this).create();
                        try {
                            String error = response.errorBody().string();
                            Log.v("MyDebug", error);
                            // If the error body cannot be read or is not JSON, the alert shows the
                            // exception text instead of the server's message.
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
                public void onFailure(Call<ApiUserValidateTokenRegister> call, Throwable t) {
                    MessageDialog md = new MessageDialog(OtpConfirmDialog.this);
                    md.show();
                    md.setText(t.getMessage());
                    t.printStackTrace();
                    call.cancel();
                    // The spinner cannot be cancelled by the user, so dismissing it here and in
                    // onResponse is how it closes.
                    dlgProgress.dismiss();
                }
            });
        } else {
            Toast.makeText(this, R.string.info_internet, Toast.LENGTH_LONG).show();
        }
    }
}
