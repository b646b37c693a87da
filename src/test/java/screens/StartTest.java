/*
 * Starts the app from its launcher entry and lets one second of main-looper time pass, after which
 * Welcome is finishing and has started Home. The test then checks the three bands' section counts
 * (32, 40, 40), the English label, the ruler's starting position and the three readings at that
 * position. reading is a small static helper that reads a TextView's text.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.thuocloban.R;

import host.Host;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void welcomeOpensHomeWithTheRulerAndItsReadings() {
        Activity welcome = Host.start();
        assertTrue(welcome instanceof Welcome);
        // One second of looper time lets Welcome's hand-over run: it finishes and records the Home
        // intent that Host.next then builds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(welcome.isFinishing());
        Home home = (Home) Host.next(welcome);
        Host.frame(home);

        assertEquals(32, home.duongTrachList.size());
        assertEquals(40, home.amTrachList.size());
        assertEquals(40, home.thongThuyList.size());
        assertEquals("For Construction:", ((TextView) home.findViewById(R.id.txt_dt_name)).getText().toString());
        // The ruler starts with 36 mm under its centre line on this screen.
        assertEquals("36", ((EditText) home.findViewById(R.id.position_edit)).getText().toString());
        // At 36 mm the section widths of about 13.41, 9.7 and 13.05 mm give Duong Trach index 2,
        // Am Trach 3 and Thong Thuy 2.
        assertEquals("Wealth - Harmony: harmony on every side", reading(home, R.id.txt_reading_dt));
        assertEquals("Offspring - Degree: high honours", reading(home, R.id.txt_reading_at));
        assertEquals("Noble - Official: holding office", reading(home, R.id.txt_reading_tt));
    }

    static String reading(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
