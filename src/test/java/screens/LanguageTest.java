/*
 * Checks language handling. The menu's picker hides the button of the current language, and
 * choosing another language saves it, finishes Home and starts a new Home whose labels, ruler
 * names, logo and menu use it. Introduce and Guide load pages chosen by language. On first launch
 * Welcome picks the language from the device locale, and a saved language is kept over it. The App
 * instance is shared within a test, so tests set app.lang directly before building screens.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.thuocloban.App;
import com.veltafen.thuocloban.R;

import host.Host;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    /**
     * Its lang field decides the language of screens built after it is set.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    private Home home() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Host.frame(home);
        return home;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the menu, then its language item. The item hides the menu and shows the picker, as the
     * first test checks.
     */
    private static void openLanguage(Home home) {
        home.findViewById(R.id.menu_btn).performClick();
        home.menu.findViewById(R.id.lay_ngonngu).performClick();
    }

    @Test
    public void thePickerHidesTheCurrentLanguage() {
        Home home = home();
        openLanguage(home);
        assertEquals(View.GONE, home.menu.getVisibility());
        assertEquals(View.VISIBLE, home.lang.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_en).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_vn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_cn).getVisibility());
        // Cancel closes the picker without changing lang or starting any screen.
        home.findViewById(R.id.btn_cancel).performClick();
        assertEquals(View.GONE, home.lang.getVisibility());
        assertEquals("en", app.lang);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void choosingALanguageReopensHomeInIt() {
        Home home = home();
        openLanguage(home);
        home.findViewById(R.id.btn_vn).performClick();
        assertTrue(home.isFinishing());
        // The choice is stored under "lang" in the preferences file named after the package.
        assertEquals("vi", app.getSharedPreferences(app.getPackageName(), 0).getString("lang", null));
        // The replacement Home is built from the intent the old Home started.
        Home vi = (Home) Host.next(home);
        Host.frame(vi);
        assertEquals("Dương Trạch:", text(vi, R.id.txt_dt_name));
        assertEquals("Tài - Lục Hợp: sáu phương hòa hợp", text(vi, R.id.txt_reading_dt));
        assertEquals("TÀI", vi.vThuocLoBan.dtNameList.get(0).toUpperCase());
        ImageView logo = (ImageView) vi.findViewById(R.id.home_logo);
        // Vietnamese Home shows the plain home_logo drawable.
        assertEquals(R.drawable.home_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        vi.findViewById(R.id.menu_btn).performClick();
        assertEquals("Giới thiệu", text(vi, R.id.giothieu));

        openLanguage(vi);
        assertEquals(View.GONE, vi.findViewById(R.id.btn_vn).getVisibility());
        vi.findViewById(R.id.btn_en).performClick();
        Home en = (Home) Host.next(vi);
        Host.frame(en);
        assertEquals("For Construction:", text(en, R.id.txt_dt_name));
        assertEquals("Wealth - Harmony: harmony on every side", text(en, R.id.txt_reading_dt));
        en.findViewById(R.id.menu_btn).performClick();
        assertEquals("Introduction", text(en, R.id.giothieu));
    }

    @Test
    public void chineseHomeIntroductionAndGuide() {
        app.lang = "zh";
        Home home = home();
        assertEquals("阳宅:", text(home, R.id.txt_dt_name));
        assertEquals("财 - 六合：六方和合", text(home, R.id.txt_reading_dt));
        assertEquals("菜单", home.getString(R.string.menu));

        String[][] pages = {{"zh", "intro_cn.html", "guide_cn.html"}, {"vi", "intro.html", "guide.html"}};
        int[] logos = {R.drawable.home_logo_zh, R.drawable.home_logo};
        for (int i = 0; i < pages.length; i++) {
            // Each pass sets lang before building. Introduce loads intro_cn.html for zh and
            // intro.html for vi as data, and Guide loads guide_cn.html or guide.html from the
            // assets folder by URL.
            app.lang = pages[i][0];
            Introduce introduce = Robolectric.buildActivity(Introduce.class).setup().get();
            assertEquals(introduce.getText(pages[i][1]),
                    shadowOf((WebView) introduce.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
            assertEquals(logos[i], shadowOf(((ImageView) introduce.findViewById(R.id.imv_logo)).getDrawable()).getCreatedFromResId());
            Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
            assertEquals("file:///android_asset/" + pages[i][2],
                    shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals(guide.getString(R.string.huongdan), text(guide, R.id.txt_title));
        }
    }

    @Test
    public void theFirstLaunchFollowsTheDevicesLanguage() {
        // The default locale is changed for the whole process, so it is put back in finally.
        Locale device = Locale.getDefault();
        Locale[] locales = {Locale.ENGLISH, Locale.CHINESE, new Locale("vi"), Locale.FRENCH};
        String[] langs = {"en", "zh", "vi", "en"};
        try {
            for (int i = 0; i < locales.length; i++) {
                Locale.setDefault(locales[i]);
                // Clearing lang makes Welcome choose again. English, Chinese and Vietnamese map to
                // en, zh and vi, and French, which matches none of them, falls back to en.
                app.lang = null;
                Robolectric.buildActivity(Welcome.class).setup();
                assertEquals(langs[i], app.lang);
            }
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aSavedLanguageOutlastsTheDevicesLanguage() {
        app.lang = "vi";
        // save and then load pass lang through storage. Welcome then keeps vi, and the app's
        // resources resolve in Vietnamese.
        app.save();
        app.load();
        Robolectric.buildActivity(Welcome.class).setup();
        assertEquals("vi", app.lang);
        assertEquals("Giới thiệu", app.getResources().getString(R.string.gioithieu));
    }
}
