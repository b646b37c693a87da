/*
 * Tests the notifications screen against a local server from ServerRule, whose announcements file
 * each test writes through announce. Robolectric drives the screens. After each fetch the tests
 * call Host.awaitReply and then Host.frame before reading the RecyclerView rows, and Host.next
 * gives the activity that a screen started. The cases cover opening from Home's menu, a delayed
 * refresh, marking read, the limit of thirty stored items and the three error paths.
 */
package com.veltafen.thuocloban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import host.Host;
import host.ServerRule;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import models.Notification;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import screens.Home;

@RunWith(RobolectricTestRunner.class)
public class NotifiTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own ServerRule;
     * announce writes the file it serves at server.announcements.
     */
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The application under test, used for its strings and its system services.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** The stand-in's file holds announcements 1 to count, announcement n made on day n. */
    private void announce(int count) throws IOException {
        // For a count of 2 the array holds ids 1 and 2, titled News 1 and News 2 with content Text
        // 1 and Text 2. %02d pads the day to two digits, so ordering by the time text matches
        // ordering by day.
        StringBuilder json = new StringBuilder("[");
        for (int n = 1; n <= count; n++) {
            json.append(n > 1 ? "," : "").append(String.format(
                    "{\"id\":%d,\"title\":\"News %d\",\"content\":\"Text %d\",\"created_at\":\"2026-01-%02d 09:00:00\"}", n, n, n, n));
        }
        // Each call rewrites the whole file, so a later announce(4) serves ids 1 to 4, a superset
        // of an earlier announce(3).
        Files.write(server.announcements, json.append("]").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts NotifiActivity directly, without Home, and lets its first fetch and a layout pass
     * complete, so rows exist when it returns.
     */
    private static NotifiActivity open() {
        NotifiActivity screen = Robolectric.buildActivity(NotifiActivity.class).setup().get();
        Host.awaitReply();
        Host.frame(screen);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.ryv);
    }

    /**
     * getChildAt counts laid-out child views, not adapter positions; with this few rows, all fit
     * on screen and the two match.
     */
    private static TextView name(Activity screen, int row) {
        return (TextView) list(screen).getChildAt(row).findViewById(R.id.tv_name);
    }

    /**
     * Three announcements fetched through the menu path show id 3 on top and id 1 third, because
     * GetAll orders by time and then server_id descending. None has been opened, so the top row is
     * bold and CheckUnread counts all three.
     */
    @Test
    public void theMenuOpensTheFetchedAnnouncementsNewestFirstAndUnread() throws IOException {
        announce(3);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The menu must be opened before its notification entry can be clicked.
        home.findViewById(R.id.menu_btn).performClick();
        home.menu.findViewById(R.id.lay_notifi).performClick();
        Activity screen = Host.next(home);
        assertTrue(screen instanceof NotifiActivity);
        Host.awaitReply();
        Host.frame(screen);
        assertEquals(3, list(screen).getAdapter().getItemCount());
        assertEquals("News 3", name(screen, 0).getText().toString());
        assertEquals("News 1", name(screen, 2).getText().toString());
        assertTrue(name(screen, 0).getTypeface().isBold());
        assertEquals(3, Notification.CheckUnread());
    }

    @Test
    public void updateUIFetchesNewAnnouncementsOnceEach() throws IOException {
        announce(3);
        NotifiActivity screen = open();
        announce(4);
        screen.updateUI();
        // At 999 ms the list still holds three rows, and one more millisecond lets the refresh
        // run, so the refresh is posted with a delay between 999 and 1000 ms.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(3, list(screen).getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Host.awaitReply();
        Host.frame(screen);
        // The store holds four rows, not seven, so only id 4 was added and the three already
        // stored were not added again.
        List<Notification> stored = Notification.GetAll();
        assertEquals(4, stored.size());
        assertEquals(4, stored.get(0)._id);
        assertEquals(4, list(screen).getAdapter().getItemCount());
        assertEquals("News 4", name(screen, 0).getText().toString());
    }

    /**
     * Tapping the only row marks it read in the store, repaints it with the read colour and opens
     * a detail screen with the same name, time and content.
     */
    @Test
    public void tappingOneMarksItReadAndOpensItsDetail() throws IOException {
        announce(1);
        ActivityController<Home> homeController = Robolectric.buildActivity(Home.class).setup();
        Home home = homeController.get();
        home.findViewById(R.id.menu_btn).performClick();
        // Before NotifiActivity has fetched anything, the unread count in Home's menu is hidden.
        assertEquals(View.INVISIBLE, home.menu.findViewById(R.id.tv_notifi_count).getVisibility());
        NotifiActivity screen = open();
        assertEquals(1, Notification.CheckUnread());

        list(screen).getChildAt(0).performClick();
        Host.frame(screen);
        assertEquals(0, Notification.CheckUnread());
        // The background is a ColorDrawable because setBackgroundResource was given a colour
        // resource.
        assertEquals(screen.getColor(R.color.read), ((ColorDrawable) list(screen).getChildAt(0).getBackground()).getColor());
        Activity detail = Host.next(screen);
        assertTrue(detail instanceof NotifiDetailActivity);
        assertEquals("News 1", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2026-01-01 09:00:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Text 1", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        detail.findViewById(R.id.bt_back).performClick();
        assertTrue(detail.isFinishing());

        // After the only notification was read, the count is still hidden when Home pauses and
        // resumes.
        homeController.pause().resume();
        assertEquals(View.INVISIBLE, home.menu.findViewById(R.id.tv_notifi_count).getVisibility());
    }

    /**
     * Of 35 announcements, ids 35 down to 6 remain, thirty in all (35 - 30 + 1 = 6 is the oldest
     * kept), and the list shows the same thirty.
     */
    @Test
    public void onlyTheNewest30AreKept() throws IOException {
        announce(35);
        NotifiActivity screen = open();
        List<Notification> stored = Notification.GetAll();
        assertEquals(30, stored.size());
        assertEquals(35, stored.get(0)._id);
        assertEquals(6, stored.get(29)._id);
        assertEquals(30, list(screen).getAdapter().getItemCount());
    }

    /**
     * Three failures each produce a message. A missing file makes the server send an error body,
     * which is shown as raw JSON. A stopped server shows the connection failure text. With no
     * active network the message is info_internet.
     */
    @Test
    public void errorsAreShown() throws IOException {
        Files.delete(server.announcements);
        open();
        assertTrue(Host.lastMessage().startsWith("{\"message\":\"Không đọc được thông báo"));

        // The network is removed last, so the first two cases still have one and reach, or try to
        // reach, the server.
        server.stop();
        open();
        assertTrue(Host.lastMessage().contains("Failed to connect"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        assertEquals(app.getString(R.string.info_internet), Host.lastMessage());
    }
}
