/*
 * Exercises the items of Home's menu: the version label and back button, the unread-notification
 * badge, the Introduction and Guide screens, the feedback and contact mails, and the review link.
 * Each test builds a fresh Home through an ActivityController and opens the menu. comeBack walks
 * the controller through the lifecycle of a return from another screen, so tests can check whether
 * the menu stays open, as after Introduction and Guide, or closes, as after feedback.
 */
package screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.thuocloban.R;

import host.Host;

import models.Notification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Kept so comeBack can drive Home's lifecycle after setup.
     */
    private ActivityController<Home> controller;
    private Home home;

    @Before
    public void openMenu() {
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
        home.findViewById(R.id.menu_btn).performClick();
    }

    private void click(int id) {
        home.menu.findViewById(id).performClick();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The user comes back to Home from the screen it opened. */
    private void comeBack() {
        // This is the order in which Android calls a covered activity that is brought back to the
        // front.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void menuOpensShowsTheVersionAndBackClosesIt() {
        assertEquals(View.VISIBLE, home.menu.getVisibility());
        assertEquals("version 2.6.2.32", text(home.menu, R.id.tv_version));
        click(R.id.bt_back);
        assertEquals(View.GONE, home.menu.getVisibility());
    }

    @Test
    public void theBadgeShowsWhileANotificationIsUnread() {
        // With no notification saved, the badge starts out invisible.
        assertEquals(View.INVISIBLE, home.menu.findViewById(R.id.tv_notifi_count).getVisibility());
        Notification notification = new Notification();
        notification.name = "News";
        notification.save();
        home.updateUI();
        Host.idle();
        // Just after updateUI and an idle the badge is still hidden. It shows only after a second
        // of main-looper time, so the update runs from a task delayed on the looper.
        assertEquals(View.INVISIBLE, home.menu.findViewById(R.id.tv_notifi_count).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, home.menu.findViewById(R.id.tv_notifi_count).getVisibility());
        // Marking the notification read and coming back hides the badge again without a further
        // wait.
        notification.read = 1;
        notification.save();
        comeBack();
        assertEquals(View.INVISIBLE, home.menu.findViewById(R.id.tv_notifi_count).getVisibility());
    }

    @Test
    public void introductionShowsItsPageAndLogoAndStaysInTheMenu() {
        click(R.id.lay_gioithieu);
        Activity introduce = Host.next(home);
        assertTrue(introduce instanceof Introduce);
        String page = shadowOf((WebView) introduce.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The page is loaded as data through loadDataWithBaseURL, with the text from Introduce's
        // getText of the English file.
        assertEquals(((Introduce) introduce).getText("intro_en.html"), page);
        assertTrue(page.contains("Lo Ban Ruler"));
        ImageView logo = (ImageView) introduce.findViewById(R.id.imv_logo);
        assertEquals(R.drawable.home_logo_en, shadowOf(logo.getDrawable()).getCreatedFromResId());
        introduce.findViewById(R.id.bt_back).performClick();
        // Back finishes Introduce. On return Home's menu is still open.
        assertTrue(introduce.isFinishing());
        comeBack();
        assertEquals(View.VISIBLE, home.menu.getVisibility());
    }

    @Test
    public void guideShowsItsPageAndTitleAndOpensTheVideo() {
        click(R.id.lay_huongdan);
        Activity guide = Host.next(home);
        assertTrue(guide instanceof Guide);
        assertEquals("file:///android_asset/guide_en.html",
                shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Guide", text(guide.getWindow().getDecorView(), R.id.txt_title));
        // The watch button starts an ACTION_VIEW intent for the video's web address.
        guide.findViewById(R.id.watch).performClick();
        Intent video = shadowOf(guide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=NLN1bJEPeJ0", video.getDataString());
        comeBack();
        assertEquals(View.VISIBLE, home.menu.getVisibility());
    }

    @Test
    public void feedbackAndContactWriteAMailAndCloseTheMenuOnReturn() {
        // Feedback starts an ACTION_SEND mail with one recipient and a fixed subject. Coming back
        // from it closes the menu, unlike returning from Introduction or Guide.
        click(R.id.lay_gopy);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback on the Lo Ban Ruler app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        comeBack();
        assertEquals(View.GONE, home.menu.getVisibility());

        home.findViewById(R.id.menu_btn).performClick();
        click(R.id.lay_lienhe);
        mail = shadowOf(home).getNextStartedActivity();
        // Contact sends the same kind of mail with its subject from the sb_lienhe string.
        assertEquals(home.getString(R.string.sb_lienhe), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void reviewOpensTheStoreOrElseTheWeb() {
        // Robolectric does not check for a handler unless asked to, so the market link is simply
        // recorded as started.
        click(R.id.lay_danhgia);
        assertEquals("market://details?id=com.veltafen.thuocloban", shadowOf(home).getNextStartedActivity().getDataString());

        // Where no app takes the market link, the web page opens.
        shadowOf(home.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.veltafen.thuocloban";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a resolving activity. With checking on, the market link finds
        // no activity and the app starts the web address instead.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        click(R.id.lay_danhgia);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
    }
}
