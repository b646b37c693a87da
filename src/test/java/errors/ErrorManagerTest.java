/*
 * Checks that an exception left uncaught on a background thread after one start is reported at the
 * next start as an alert with the exception's text and an OK button, and that once OK closes it a
 * third start shows nothing. The default uncaught-exception handler is saved first and put back in
 * finally, so whatever the starts install does not carry into other tests.
 */
package errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.veltafen.thuocloban.R;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorManagerTest {
    @Test
    public void aCrashReportIsShownOnceAtTheNextStart() throws InterruptedException {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Host.start();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crash.start();
            // join waits until the handler has dealt with the exception, so the report exists
            // before the second start looks for it.
            crash.join();

            Host.start();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            String report = ((TextView) alert.findViewById(R.id.message)).getText().toString();
            assertTrue(report.startsWith("java.lang.IllegalStateException: boom"));
            assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.idle();
            assertTrue(!alert.isShowing());

            // Reset forgets earlier dialogs, so null below means the third start showed none.
            ShadowAlertDialog.reset();
            Host.start();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
