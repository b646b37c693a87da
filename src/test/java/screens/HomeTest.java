/*
 * Drives Home's ruler screen in Robolectric and checks the readings of its three bands, Duong
 * Trach, Am Trach and Thong Thuy. Input comes from typing into the position field in mm or inches,
 * or from dragging and flinging the ruler view. Other tests cover the free and signed-up limits,
 * the section bounds and colours, and the permission request. Each test starts from a freshly
 * set-up Home with one frame drawn, and most inputs are followed by another frame before the field
 * and labels are read.
 */
package screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.thuocloban.R;

import dialog.TextDialog;

import dialogs.PhoneSubmitDialog;

import host.Host;

import model.Section;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Colours that the section tables use, compared as ints against Section.color.
     */
    private static final int RED = Color.parseColor("#e30000");
    private static final int BLACK = Color.parseColor("#2e2e2e");
    private Home home;
    private EditText position;

    @Before
    public void open() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        position = (EditText) home.findViewById(R.id.position_edit);
        // A frame is drawn before any input, so the ruler has been laid out and drawn once when a
        // test starts.
        Host.frame(home);
    }

    /**
     * Touches the field, types, presses Done, then draws a frame so the ruler and the reading
     * labels reflect the accepted value.
     */
    private void type(String text) {
        Host.type(position, text);
        Host.frame(home);
    }

    /**
     * Sends one event straight to the ruler view; only x varies between calls, and y stays at 100.
     */
    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        home.vThuocLoBan.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Takes 0-based sub-section indices into each band's list. It checks the English reading of
     * each band against its label, and the colours of the Duong Trach reading and of the Thong
     * Thuy name label against those sections.
     */
    private void assertReadings(int dt, int at, int tt) {
        Section d = home.duongTrachList.get(dt), a = home.amTrachList.get(at), t = home.thongThuyList.get(tt);
        assertEquals(d.readingEn, text(R.id.txt_reading_dt));
        assertEquals(a.readingEn, text(R.id.txt_reading_at));
        assertEquals(t.readingEn, text(R.id.txt_reading_tt));
        assertEquals(d.color, ((TextView) home.findViewById(R.id.txt_reading_dt)).getCurrentTextColor());
        assertEquals(t.color, ((TextView) home.findViewById(R.id.txt_tt_name)).getCurrentTextColor());
    }

    /**
     * A saved token counts as signed up; updateMax is called so the ruler picks up the higher
     * limit without rebuilding Home.
     */
    private void signUp() {
        home.app.user.token = "token";
        home.app.user.save();
        home.vThuocLoBan.updateMax();
    }

    @Test
    public void typingMillimetresReadsTheThreeBands() {
        // 500 / (429 / 32) ≈ 37.3, or 5.3 after 32 wraps round; 500 / (388 / 40) ≈ 51.5, or 11.5;
        // 500 / (522 / 40) ≈ 38.3.
        type("500");
        assertEquals("500", position.getText().toString());
        // 500 mm: Duong Trach sub-section 6 of 32, Am Trach 12 of 40, Thong Thuy 39 of 40.
        assertReadings(5, 11, 38);
        assertEquals("Prosper - Blessing: blessings received", text(R.id.txt_reading_at));
    }

    @Test
    public void typingInchesAfterSwitchingTheUnit() {
        // The unit changes when the radio's parent view is clicked.
        home.findViewById(R.id.rad_in_parent).performClick();
        assertEquals("inch", text(R.id.position_unit_txt));
        type("10");
        // 10 in = 254 mm.
        assertEquals("10.00", position.getText().toString());
        assertReadings(18, 26, 19);
        // Switching back converts the value shown: 10 × 25.4 = 254 mm, written without decimals.
        home.findViewById(R.id.rad_mm_parent).performClick();
        Host.frame(home);
        assertEquals("mm", text(R.id.position_unit_txt));
        assertEquals("254", position.getText().toString());
    }

    @Test
    public void emptyOrUnparsableInputPutsTheOldValueBack() {
        type("500");
        // Both an empty string and a lone dot fail to parse, so the field falls back to the last
        // accepted 500 and no dialog opens.
        type("");
        assertEquals("500", position.getText().toString());
        type(".");
        assertEquals("500", position.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void overTheFreeLimitAsksForSignUpAndKeepsTheValue() {
        // 1000 itself is accepted, so the free limit is at least 1000 mm.
        type("1000");
        assertNull(ShadowDialog.getLatestDialog());
        // 1000 mm is 142 into the 429 mm cycle, 224 into 388 and 478 into 522.
        assertReadings(10, 23, 36);
        // 1200 is refused: PhoneSubmitDialog opens and the field goes back to 1000.
        type("1200");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneSubmitDialog);
        assertEquals("1000", position.getText().toString());
    }

    @Test
    public void inchesAreRoundedUpToMillimetresForTheLimit() {
        home.findViewById(R.id.rad_in_parent).performClick();
        // 39.37 in = 999.998 mm, which rounds up to 1000 and stays inside the free limit.
        type("39.37");
        assertNull(ShadowDialog.getLatestDialog());
        // 39.38 in = 1000.25 mm, counted as 1001.
        type("39.38");
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneSubmitDialog);
        assertEquals("39.37", position.getText().toString());
    }

    @Test
    public void signedUpTheLimitIs500Metres() {
        signUp();
        type("2000");
        assertEquals("2000", position.getText().toString());
        // 600000 mm is 600 m, past the signed-up 500 m, so a TextDialog with max_exceed opens
        // rather than the sign-up dialog.
        type("600000");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TextDialog);
        assertEquals(home.getString(R.string.max_exceed), ((TextDialog) dialog).text);
        assertEquals("2000", position.getText().toString());
    }

    @Test
    public void draggingMovesTheRulerAndTheReadings() throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, 400);
        // The first move, at the down position, covers no distance; the second goes 700 px left.
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_MOVE, 400 - 7 * 100);
        // A slow release is no fling.
        Thread.sleep(60);
        touch(MotionEvent.ACTION_UP, 400 - 7 * 100);
        Host.frame(home);
        Host.frame(home);
        // 100 mm further than the start's 36 (7 px a mm on this screen).
        assertEquals("136", position.getText().toString());
        // 136 / 13.41 ≈ 10.1, 136 / 9.7 ≈ 14.0 and 136 / 13.05 ≈ 10.4 give indices 10, 14 and 10.
        assertReadings(10, 14, 10);
    }

    @Test
    public void aFastReleaseFlingsTheRuler() {
        // Three events 50 px apart with no pause between them leave the view a nonzero vx at
        // release; twenty frames then let it coast.
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_MOVE, 450);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        assertNotEquals(0f, home.vThuocLoBan.vx, 0f);
        for (int i = 0; i < 20; i++) {
            Host.frame(home);
        }
        // The drag alone moved 100 px, about 14 mm; the fling carries the ruler on.
        assertTrue(Integer.parseInt(position.getText().toString()) > 36 + 14 + 20);
    }

    @Test
    public void draggingOrFlingingToTheFreeLimitAsksForSignUp() {
        touch(MotionEvent.ACTION_DOWN, 400);
        // 8000 px at 7 px a mm would take the ruler to about 36 + 1143 = 1179 mm. It stops at 1000
        // and asks for sign-up.
        touch(MotionEvent.ACTION_MOVE, 400 - 8000);
        Host.frame(home);
        assertEquals("1000", position.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhoneSubmitDialog);
        dialog.dismiss();

        type("900");
        // Reset drops the first dialog, so the check below can only see one that the fling opened.
        ShadowDialog.reset();
        // vx is set directly. Its negative sign matches the leftward drag that raised the value,
        // so the fling carries the ruler from 900 towards the limit.
        home.vThuocLoBan.vx = -200;
        for (int i = 0; i < 10; i++) {
            Host.frame(home);
        }
        assertEquals("1000", position.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneSubmitDialog);
    }

    @Test
    public void sectionBoundsAndColours() {
        Section first = home.duongTrachList.get(0), second = home.duongTrachList.get(1);
        // The first section ends at 13.41 and the next starts at 13.42, so bounds are kept to two
        // decimals with a 0.01 gap rather than shared.
        assertEquals(0f, first.startPoint, 0f);
        assertEquals(13.41f, first.endPoint, 0.0001f);
        assertEquals(13.42f, second.startPoint, 0.0001f);
        assertEquals(429f, home.duongTrachList.get(31).endPoint, 0.0001f);
        assertEquals(388f, home.amTrachList.get(39).endPoint, 0.0001f);
        assertEquals(522f, home.thongThuyList.get(39).endPoint, 0.0001f);
        // Duong Trach colours go in runs of 4, 8, 8, 8 and 4, starting red, and each run is
        // sampled at both ends.
        int[] dt = {0, 3, 4, 11, 12, 19, 20, 27, 28, 31};
        int[] dtColours = {RED, RED, BLACK, BLACK, RED, RED, BLACK, BLACK, RED, RED};
        for (int i = 0; i < dt.length; i++) {
            assertEquals("Duong Trach " + dt[i], dtColours[i], home.duongTrachList.get(dt[i]).color);
        }
        // Am Trach alternates in fours but for one run of eight, 16 to 23.
        int[] at = {0, 4, 8, 12, 15, 16, 23, 24, 28, 32, 36};
        int[] atColours = {RED, BLACK, RED, BLACK, BLACK, RED, RED, BLACK, RED, BLACK, RED};
        for (int i = 0; i < at.length; i++) {
            assertEquals("Am Trach " + at[i], atColours[i], home.amTrachList.get(at[i]).color);
        }
        // Thong Thuy colours go in runs of 5, 10, 10, 10 and 5, starting red.
        int[] tt = {0, 4, 5, 14, 15, 24, 25, 34, 35, 39};
        int[] ttColours = {RED, RED, BLACK, BLACK, RED, RED, BLACK, BLACK, RED, RED};
        for (int i = 0; i < tt.length; i++) {
            assertEquals("Thong Thuy " + tt[i], ttColours[i], home.thongThuyList.get(tt[i]).color);
        }
    }

    @Test
    public void asksOnlyForPermissionsNotYetGranted() {
        ShadowActivity shadow = shadowOf(home);
        // The first call asks for both permissions with request code 1133. After one is granted,
        // only the other is asked for.
        home.requestForSpecificPermission(home);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS},
                shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(1133, shadow.getLastRequestedPermission().requestCode);

        shadow.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home.requestForSpecificPermission(home);
        ShadowActivity.PermissionsRequest last = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.GET_ACCOUNTS}, last.requestedPermissions);

        shadow.grantPermissions(Manifest.permission.GET_ACCOUNTS);
        home.requestForSpecificPermission(home);
        // With both granted, no request is made, so the last recorded request is still the same
        // object.
        assertSame(last, shadow.getLastRequestedPermission());
    }
}
