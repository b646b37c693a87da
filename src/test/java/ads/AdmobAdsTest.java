/*
 * Runs Home through a full start, then through pause, stop, restart, start and resume, calling
 * Host.idle after each stage. It then checks that the screen is not finishing, that it started no
 * other activity and that it opened no dialog.
 */
package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import screens.Home;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    @Test
    public void homeStartsAndResumesWithoutAnAd() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Host.idle();
        // The return to the foreground runs Home's onRestart, onStart and onResume after the first
        // start, not only the first-launch path.
        controller.pause().stop().restart().start().resume();
        Host.idle();
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
