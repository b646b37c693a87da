/*
 * Dialog, shown over the Home activity, that registers a phone number. submit checks the network,
 * shows a spinner, and sends the typed number to the user-create call. On success the returned
 * phone goes to submitPhoneSuccess, which stores it as app.user.token, saves, refreshes the Home
 * view's maximum and closes the dialog. An error whose message contains the matched phrase also
 * reaches submitPhoneSuccess once its alert is closed. Other errors and failures only show a
 * message and leave this dialog open for another try.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.thuocloban.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import retrofits.APIClient;
import retrofits.APIInterface;
import retrofits.responses.signup.ApiUserCreate;

import screens.Home;

import utils.Utilites;

public class PhoneSubmitDialog extends ParentDialog implements View.OnClickListener {
    private EditText tvPhoneNumber;
    private TextView tvErr;
    /**
     * The window feature and transparent background are set in the constructor, before onCreate
     * adds the content view, because features must be requested before content.
     */
    public PhoneSubmitDialog(Context ctx) {
        super(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.phonesubmit_dialog);
        findViewById(R.id.bt_submit).setOnClickListener(this);
        findViewById(R.id.li_back).setOnClickListener(this);
        tvPhoneNumber = (EditText) findViewById(R.id.tv_phone);
        tvErr = (TextView)findViewById(R.id.tv_err);
    }

    @Override
    public void onClick(View v) {
        switch( v.getId()){
            case R.id.bt_submit:
                submit();
            break;
            case R.id.li_back:
                dismiss();
                break;
        }
    }

    private void submit() {
        // Every Android call here goes through getOwnerActivity(), which ParentDialog sets only
        // when the context is an Activity.
        if (Utilites.isNetworkStatusAvialable(getOwnerActivity())) {
            final ProgressDlg dlgProgress = new ProgressDlg(getOwnerActivity());
            dlgProgress.show();
            APIInterface apiInterface;
            apiInterface = new APIClient().getClient(getOwnerActivity()).create(APIInterface.class);
            Call<ApiUserCreate> call = apiInterface.apiusercreate(tvPhoneNumber.getText().toString());

            call.enqueue(new Callback<ApiUserCreate>() {
                @Override
                public void onResponse(Call<ApiUserCreate> call, Response<ApiUserCreate> response) {
                    if (response.isSuccessful()) {
                        // The response's tel value is what submitPhoneSuccess stores in
                        // app.user.token.
                        submitPhoneSuccess(response.body().getData().getTel());
                    } else {
                        // Built on the owner activity; when the phrase matches, the alert's
                        // dismiss listener later runs submitPhoneSuccess, so this dialog stays
                        // open until the alert is closed.
                        AlertDialog alertDialog = new AlertDialog.Builder(getOwnerActivity()).create();
                        try {
                            String error = response.errorBody().string();
                            Log.v("MyDebug", error);
                            JSONObject obj = new JSONObject(error);
                            String msg = obj.optString("message");
                            alertDialog.setMessage( msg );
                            // When the message holds this phrase, closing the alert continues as a
                            // success, storing the literal "User exists" as the token.
                            if( msg.indexOf("đã được đăng ký") >= 0 ) {
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        submitPhoneSuccess("User exists");
                                    }
                                });
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            alertDialog.setMessage(e.getMessage());
                        }
                        alertDialog.show();
                    }
                    // The spinner is dismissed right after the alert is shown, whatever the
                    // outcome.
                    dlgProgress.dismiss();
                }
                @Override
                public void onFailure(Call<ApiUserCreate> call, Throwable t) {
                    MessageDialog md = new MessageDialog(getOwnerActivity());
                    md.show();
                    md.setText(t.getMessage());
                    t.printStackTrace();
                    call.cancel();
                    dlgProgress.dismiss();
                }
            });
        } else {
            Toast.makeText(getOwnerActivity(), R.string.info_internet, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires the owner activity to be Home, since it is cast to reach vThuocLoBan; any other
     * owner throws ClassCastException. The token is saved before updateMax runs, and the dialog is
     * dismissed last.
     */
    private void submitPhoneSuccess(String token) {
        app.user.token = token;
        app.user.save();
        ((Home)getOwnerActivity()).vThuocLoBan.updateMax();
        dismiss();
    }
}
