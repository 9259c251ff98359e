/*
 * Checks the help web view: how its client handles "kwl:" links taken from the HTML assets, which
 * pages it loads, which intents it starts, and how a data= link fills the grid. links() reads an
 * asset whole and collects the kwl: targets with a regular expression, follow() hands one to the
 * client's shouldOverrideUrlLoading as the web view would, and shown() reads the URL that the
 * shadow web view loaded last. Each test starts a fresh activity whose help view shows the
 * contents page.
 */
package com.ralvalor.sudokusolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostSurface.class, qualifiers = "w360dp-h640dp-port-xhdpi")
public class HelpTest {
    /**
     * Prefix of every loaded page; the page names in links are appended to it.
     */
    static final String ASSETS = "file:///android_asset/";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebViewClient client;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Taken after setup so follow() goes through the activity's own link handling.
        client = shadowOf(activity.helpWebView).getWebViewClient();
    }

    @After
    public void stop() {
        controller.pause();
    }

    /** The kwl: commands that a help page links to. */
    private List<String> links(String page) throws Exception {
        try (InputStream in = activity.getAssets().open(page)) {
            // The "\\A" delimiter makes next() return the whole asset as one token; the group
            // keeps the text between "kwl:" and the closing quote, so href="kwl:privacy" gives
            // "privacy".
            Matcher m = Pattern.compile("href=\"kwl:([^\"]*)\"").matcher(new Scanner(in).useDelimiter("\\A").next());
            List<String> links = new ArrayList<>();
            while (m.find())
                links.add(m.group(1));
            return links;
        }
    }

    private boolean follow(String command) {
        return client.shouldOverrideUrlLoading(activity.helpWebView, "kwl:" + command);
    }

    private String shown() {
        return shadowOf(activity.helpWebView).getLastLoadedUrl();
    }

    // INFO shows the contents page below the toolbar, which still takes taps; other screens hide it.
    @Test
    public void infoShowsTheContentsPageBelowTheToolbar() {
        assertEquals(ASSETS + "sudoku_contents.html", shown());
        assertEquals(View.VISIBLE, activity.helpScrollView.getVisibility());
        // The help view starts at or below the toolbar's bottom, so it leaves the toolbar
        // uncovered.
        assertTrue(activity.helpScrollView.getTop() >= MainActivity.toolbarTop + MainActivity.toolbarHeight);
        Start.tapIcon(activity, 3);
        assertEquals(3, MainActivity.appState);
        assertEquals(View.GONE, activity.helpScrollView.getVisibility());
    }

    // Every page link opens a page of its own, each page links back to the contents, and that link
    // comes back to it.
    @Test
    public void topicLinksOpenTheirPagesAndContentsComesBack() throws Exception {
        List<String> topics = links("sudoku_contents.html");
        // Commands that are not pages, such as privacy, drop out, leaving 27 topics.
        topics.removeIf(link -> !link.endsWith(".html"));
        assertEquals(27, topics.size());
        for (String topic : topics) {
            for (String link : links(topic)) {
                // contents.html is skipped here and checked below, because it loads
                // sudoku_contents.html rather than ASSETS plus the link.
                if (link.endsWith(".html") && !link.equals("contents.html")) {
                    assertTrue(follow(link));
                    assertEquals(ASSETS + link, shown());
                }
            }
            // The inner loop left another page shown, so the topic is opened again.
            follow(topic);
            assertEquals(ASSETS + topic, shown());
            assertTrue(activity.showingHelpTopic);
            assertTrue(links(topic).contains("contents.html"));
            follow("contents.html");
            assertEquals(ASSETS + "sudoku_contents.html", shown());
            assertFalse(activity.showingHelpTopic);
        }
    }

    // privacy and moreapps open outside: the store search, else the web page, and moreapps only when
    // enabled. No other activity starts.
    @Test
    public void privacyAndMoreAppsSendTheirIntents() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(links("sudoku_contents.html").containsAll(List.of("privacy", "moreapps")));
        follow("privacy");
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https", privacy.getData().getScheme());
        assertTrue(privacy.getData().getHost().endsWith(".example"));
        follow("moreapps");
        assertNull(shadow.getNextStartedActivity());
        activity.moreAppsEnabled = true;
        follow("moreapps");
        // The store search carries the market scheme.
        assertEquals("market", shadow.getNextStartedActivity().getData().getScheme());
        // Without a store app the web page is opened instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appmaker.example/apps.html"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        follow("moreapps");
        assertEquals(web.getData(), shadow.getNextStartedActivity().getData());
        // That follow started exactly one activity.
        assertNull(shadow.getNextStartedActivity());
    }

    // A data= link of the EDIT page puts its puzzle into the grid, takes the help view away and
    // opens EDIT with the puzzle; INFO brings the help view back.
    @Test
    public void dataLinkLoadsItsPuzzleIntoEdit() throws Exception {
        String data = links("sudoku_edit.html").stream().filter(l -> l.startsWith("data=")).findFirst().get();
        // 86 is the 5 characters of "data=" plus one character for each of the 81 cells.
        assertEquals(86, data.length());
        follow(data);
        for (int i = 0; i < 81; i++) {
            // Cells run row by row: i = 10 is column 1, row 1; '1' to '9' become 0 to 8, so '7'
            // gives 6, and any other character gives -1.
            char c = data.charAt(5 + i);
            int value = c >= '1' && c <= '9' ? c - '1' : -1;
            assertEquals(value, MainActivity.grid[i % 9][i / 9]);
            assertEquals(value, MainActivity.editDigits[i % 9][i / 9]);
        }
        assertEquals(3, MainActivity.appState);
        assertTrue(MainActivity.editGridComplete);
        // The help view is taken out of the layout, not only hidden.
        assertNull(activity.helpScrollView.getParent());
        // Taps the middle of the second of seven toolbar slots; with a screen width of 700 that is
        // x = 150.
        activity.toolbarTouch(MainActivity.screenWidth / 7f * 1.5f);
        assertSame(MainActivity.rootLayout, activity.helpScrollView.getParent());
        assertEquals(View.VISIBLE, activity.helpScrollView.getVisibility());
    }

    // A command shorter than "data=", or one that names nothing, is taken and does nothing.
    @Test
    public void shortOrUnknownCommandsDoNothing() {
        // "", "dat" and "data" are shorter than "data=", and nothing.html names no page; each one
        // is still taken.
        for (String command : new String[] {"", "dat", "data", "nothing.html"})
            assertTrue(follow(command));
        // The page, the state and the started activities are all unchanged.
        assertEquals(ASSETS + "sudoku_contents.html", shown());
        assertEquals(1, MainActivity.appState);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
