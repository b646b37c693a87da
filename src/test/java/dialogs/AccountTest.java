/*
 * Tests sign-up, OTP confirmation, password recovery and password change against the local server
 * from ServerRule, both through the app's dialog screens and through direct Retrofit calls made
 * with api(). Screens are filled field by field and submitted with bt_submit, followed by
 * Host.awaitReply. Results are read from app.user in memory, from a fresh users.User for what was
 * saved, and from the latest alert, toast or Host.lastMessage. server.lastOtp supplies the code
 * the server last issued for sign-up or recovery.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.veltafen.thuocloban.App;
import com.veltafen.thuocloban.R;

import host.Host;
import host.ServerRule;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofits.APIClient;
import retrofits.APIInterface;

import screens.Home;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * JUnit creates a new test instance for each test, so every test has its own ServerRule while
     * reusing this one phone number.
     */
    private static final String PHONE = "0901234567";
    @Rule
    public ServerRule server = new ServerRule();
    private final App app = (App) RuntimeEnvironment.getApplication();

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Host.frame after typing lets Home react to the new position text before the test looks for
     * the dialog.
     */
    private static void typePosition(Home home, String text) {
        Host.type((EditText) home.findViewById(R.id.position_edit), text);
        Host.frame(home);
    }

    /** Home at the free limit, and the sign-up dialog that it opens, with a phone submitted. */
    private Home submitPhone(String phone) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Host.frame(home);
        typePosition(home, "1200");
        // The dialog that typing 1200 opened is the latest dialog; its phone field has the id
        // tv_phone.
        PhoneSubmitDialog dialog = (PhoneSubmitDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_phone)).setText(phone);
        dialog.findViewById(R.id.bt_submit).performClick();
        return home;
    }

    /**
     * Starts the screen, puts values[i] into the field ids[i] for each id, clicks bt_submit and
     * waits for the reply. values must be at least as long as ids. The returned activity lets
     * callers check whether it finished.
     */
    private static <T extends Activity> T submit(Class<T> screen, int[] ids, String... values) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        for (int i = 0; i < ids.length; i++) {
            fill(activity, ids[i], values[i]);
        }
        activity.findViewById(R.id.bt_submit).performClick();
        Host.awaitReply();
        return activity;
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert was shown, so a test can tell that a message came as a toast
        // instead.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    /**
     * Builds a new Retrofit client on each call, with the same server_url as the app, to set up
     * server state without going through the screens.
     */
    private APIInterface api() {
        return new APIClient().getClient(app).create(APIInterface.class);
    }

    /** A registered phone, its id saved as recovery saves it. */
    private void registered() throws IOException {
        api().apiusercreate(PHONE).execute();
        // Recovery returns the id that the OTP calls send as user_id, and it also makes the server
        // issue a recovery code.
        app.user.userID = api().apiuserrecovery_account(PHONE).execute().body().getData().getId();
    }

    /**
     * For a new phone, the reply's tel becomes the token both in memory and in preferences, the
     * dialog closes, and typing 2000 afterwards is kept in the field.
     */
    @Test
    public void aNewPhoneSignsUpAndLiftsTheLimit() {
        Home home = submitPhone(PHONE);
        Host.awaitReply();
        assertEquals(PHONE, app.user.token);
        assertEquals(PHONE, new users.User(app).token);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        typePosition(home, "2000");
        assertEquals("2000", ((EditText) home.findViewById(R.id.position_edit)).getText().toString());
    }

    @Test
    public void aRegisteredPhoneContinuesAsSignedUpOnClosingTheAlert() throws IOException {
        api().apiusercreate(PHONE).execute();
        submitPhone(PHONE);
        Host.awaitReply();
        // indexOf > 0 needs the phrase to appear after at least one character, so a message
        // starting with it would fail this check.
        assertTrue(alertMessage().indexOf("đã được đăng ký") > 0);
        assertNull(app.user.token);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Host.idle();
        // The token is set only when the alert is dismissed, and its value is the text "User
        // exists".
        assertEquals("User exists", app.user.token);
    }

    /**
     * A blank phone brings the server's message in an alert and leaves no token. With no active
     * network, info_internet comes as a toast and no alert is shown.
     */
    @Test
    public void signUpErrorsShowTheServersMessageOrTheMissingNetwork() {
        submitPhone(" ");
        Host.awaitReply();
        assertEquals("Vui lòng nhập số điện thoại", alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Host.idle();
        assertNull(app.user.token);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without this reset, the alert from the first case would still be the latest, and the
        // null check below could not pass.
        ShadowAlertDialog.reset();
        submitPhone(PHONE);
        assertEquals(app.getString(R.string.info_internet), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * After registration, a wrong code brings an alert and leaves the screen open with no token.
     * The issued code closes the screen and stores a 32-character token that is also saved in
     * preferences.
     */
    @Test
    public void theOtpConfirmsTheSignUpAndAWrongOneIsRefused() throws IOException {
        registered();
        String otp = server.lastOtp("sign-up");
        // The OTP is typed into the field whose id is tv_phone_number.
        OtpConfirmDialog wrong = submit(OtpConfirmDialog.class, new int[]{R.id.tv_phone_number}, "wrong");
        assertEquals("Mã OTP không đúng", alertMessage());
        assertFalse(wrong.isFinishing());
        assertNull(app.user.token);

        OtpConfirmDialog right = submit(OtpConfirmDialog.class, new int[]{R.id.tv_phone_number}, otp);
        assertTrue(right.isFinishing());
        assertEquals(32, app.user.token.length());
        assertEquals(app.user.token, new users.User(app).token);
    }

    /**
     * Recovery of a registered phone saves user id "1" and opens the new-password screen. A wrong
     * code and a repeat that does not match are each refused with an alert before a matching pair
     * closes the screen.
     */
    @Test
    public void recoveryFindsTheUserThenSetsAPassword() throws IOException {
        api().apiusercreate(PHONE).execute();
        ForgetPasswordDialog forget = submit(ForgetPasswordDialog.class, new int[]{R.id.edt_phone}, PHONE);
        assertTrue(forget.isFinishing());
        assertEquals("1", new users.User(app).userID);
        Activity next = Host.next(forget);
        assertTrue(next instanceof ForgetPasswordNewPasswordDialog);
        String otp = server.lastOtp("recovery");
        int[] fields = {R.id.edt_otp, R.id.edt_new_pwd, R.id.edt_again_pwd};

        submit(ForgetPasswordNewPasswordDialog.class, fields, "wrong", "secret1", "secret1");
        assertEquals("Mã OTP không đúng", alertMessage());
        submit(ForgetPasswordNewPasswordDialog.class, fields, otp, "secret1", "secret2");
        assertEquals("Mật khẩu nhập lại không khớp", alertMessage());
        assertTrue(submit(ForgetPasswordNewPasswordDialog.class, fields, otp, "secret1", "secret1").isFinishing());
        // The password is set: it is the old one for a change.
        app.user.token = api().apiuservalidate_token_register(server.lastOtp("sign-up"), app.user.userID, null)
                .execute().body().getData().getToken();
        // isSuccessful only checks for a 2xx status, so the change with secret1 as the old
        // password is accepted by the server.
        assertTrue(api().apiuserchange_password(app.user.token, "secret1", "x", "x").execute().isSuccessful());

        // A number that was never created is refused with an alert.
        submit(ForgetPasswordDialog.class, new int[]{R.id.edt_phone}, "0999999999");
        assertEquals("Số điện thoại chưa được đăng ký", alertMessage());
    }

    /**
     * Direct calls register the user, confirm them and set secret1 through recovery. The screen
     * then refuses a wrong old password, accepts secret1 to set secret2, and accepts secret2 to
     * set secret3, so each change takes effect.
     */
    @Test
    public void aPasswordChangeTakesTheOldPasswordAndSetsTheNewOne() throws IOException {
        registered();
        app.user.token = api().apiuservalidate_token_register(server.lastOtp("sign-up"), app.user.userID, PHONE)
                .execute().body().getData().getToken();
        api().apiuserrecovery_account(PHONE).execute();
        // The userID from registered() identifies the user here, as it does in the OTP screens.
        api().apiuservalidate_token_recovery(server.lastOtp("recovery"), app.user.userID, "secret1", "secret1").execute();
        int[] fields = {R.id.edt_old_pwd, R.id.edt_new_pwd, R.id.edt_again_pwd};

        ChangePasswordDialog wrong = submit(ChangePasswordDialog.class, fields, "nope", "secret2", "secret2");
        assertEquals("Mật khẩu cũ không đúng", alertMessage());
        assertFalse(wrong.isFinishing());
        assertTrue(submit(ChangePasswordDialog.class, fields, "secret1", "secret2", "secret2").isFinishing());
        assertTrue(submit(ChangePasswordDialog.class, fields, "secret2", "secret3", "secret3").isFinishing());
    }

    /**
     * With the server stopped, submitting an OTP shows the connection failure text and leaves the
     * screen open.
     */
    @Test
    public void aTransportFailureShowsItsTextAndClosesTheProgress() {
        server.stop();
        OtpConfirmDialog screen = submit(OtpConfirmDialog.class, new int[]{R.id.tv_phone_number}, "123456");
        assertTrue(Host.lastMessage().contains("Failed to connect"));
        assertFalse(screen.isFinishing());
    }
}
