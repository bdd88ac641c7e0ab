/*
 * Checks the More tab's pregnancy knowledge list, article page and share, the latest events list,
 * and the home tab's card and banner, against a stub server. setUp adds four knowledge articles to
 * the server's list before each test, and both list tests end by calling reopenWithServerDown.
 * That method stops the server, backdates the saved list and reopens the screen, so the cached
 * copy is shown with a failed-refresh dialog. The helpers at the bottom find the home banner, tell
 * a loaded picture from a placeholder, and check an activity's web page. The last test calls
 * HtmlImageUtils directly on one HTML string.
 */
package com.wellatec.ifertracker.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.prefs.LatestActivityPreferences;
import com.wellatec.ifertracker.prefs.PregnancyKnowledgePrefs;
import com.wellatec.ifertracker.ui.more.pregnancyknowledge.PregnancyKnowledgeDetailActivity;
import com.wellatec.ifertracker.ui.widget.viewflow.ViewFlow;
import com.wellatec.ifertracker.util.HtmlImageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BiConsumer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Latest events, the pregnancy knowledge list and articles, and sharing one, from the main screen's More tab; the
 * home tab's banner of hot activities. A phone's screen, so that the screenshots show it as the phone would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
public class ArticlesTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start(0);
        // In seconds, the same unit reopenWithServerDown uses for the saved list's time.
        long date = System.currentTimeMillis() / 1000;
        // Adds ids 104 to 107 with titles "Knowledge 4" to "Knowledge 7", all with the same date,
        // period 1 and no image.
        for (int i = 4; i <= 7; i++) {
            server.articles.add(new JSONObject().fluentPut("id", 100 + i).fluentPut("kind", "knowledge")
                    .fluentPut("title", "Knowledge " + i).fluentPut("description", "About topic " + i)
                    .fluentPut("content", "<p>Topic " + i + "</p>").fluentPut("imgUrl", "").fluentPut("date", date)
                    .fluentPut("period", 1).fluentPut("author", "Editorial team"));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void knowledgeListPagesOpensTheChosenArticleAndItsShareEndsWithoutSuccess() throws Exception {
        Activity main = AppStart.launchWithAccount(server, "13800000011");
        // The home card: the server's knowledge article for the cycle's period; a tap opens it.
        JSONObject[] shown = new JSONObject[1];
        // The lambda also stores the server article whose title the home card shows in shown[0],
        // so the checks below use that article; the wait ends only when such a match is found.
        assertTrue(AppStart.until(() -> main.findViewById(R.id.day_status_lore_item_title_tv) != null
                && (shown[0] = server.articles.stream().filter(a -> a.getString("title").equals(
                ((TextView) main.findViewById(R.id.day_status_lore_item_title_tv)).getText().toString())).findFirst().orElse(null)) != null));
        assertEquals("knowledge", shown[0].getString("kind"));
        main.findViewById(R.id.lore_more_item_layout).performClick();
        // getNextStartedActivity takes the started intent off the shadow's queue, so the article
        // page is not opened here.
        assertEquals(shown[0].getIntValue("id"), shadowOf(main).getNextStartedActivity().getIntExtra("articleId", 0));
        main.findViewById(R.id.main_more_rb).performClick();
        AppStart.until(() -> main.findViewById(R.id.more_pregnancy_knowledge_tv) != null);
        main.findViewById(R.id.more_pregnancy_knowledge_tv).performClick();
        Activity list = AppStart.next(main);
        ListView listView = list.findViewById(R.id.pull_refresh_lv);
        // One page of five, newest first, then the next page below it.
        assertTrue(AppStart.until(() -> listView.getAdapter().getCount() >= 5 + 2));
        assertEquals("Knowledge 7", ((PregnancyKnowledgeItem) listView.getAdapter().getItem(1)).getTitle());
        AppStart.screenshot(list, "articles-knowledge-list");
        ((RefreshListView) listView).getFooterView().performClick();
        // 7 + 2: the second page brings the total to seven articles.
        assertTrue(AppStart.until(() -> listView.getAdapter().getCount() == 7 + 2));
        // This title is not one added in setUp, so it comes from articles the stub server already
        // holds.
        assertEquals("The fertile window", ((PregnancyKnowledgeItem) listView.getAdapter().getItem(6)).getTitle());

        // Position 2 is the second article after Knowledge 7, that is Knowledge 6 with id 106.
        listView.performItemClick(null, 2, 2);
        // peekNextStartedActivity leaves the intent queued, so AppStart.next can still open it.
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals(106, intent.getIntExtra("articleId", 0));
        Activity detail = AppStart.next(list);
        assertTrue(detail instanceof PregnancyKnowledgeDetailActivity);
        // The article is loaded as HTML data with a base URL, not from a URL, so that call is what
        // is waited for.
        assertTrue(AppStart.until(() -> shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview_wv))
                .getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview_wv))
                .getLastLoadDataWithBaseURL().data.contains("Topic 6"));
        AppStart.screenshot(detail, "articles-knowledge-detail");

        detail.findViewById(R.id.share_click_iv).performClick();
        AlertDialog platforms = (AlertDialog) ShadowDialog.getLatestDialog();
        AppStart.screenshot(detail, "articles-share");
        // Chooses the first platform in the share dialog; the toast text must end with the
        // share-failure string.
        shadowOf(platforms).clickOnItem(0);
        AppStart.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(detail.getString(R.string.share_fail)));

        // With the server down, the list saved over two hours ago shows again, its first page only, and the
        // refresh it tries fails.
        ListView cached = reopenWithServerDown(main, R.id.more_pregnancy_knowledge_tv, (uuid, time) ->
                PregnancyKnowledgePrefs.savePregnancyKnowledgeList(uuid, time,
                        PregnancyKnowledgePrefs.getPregnancyKnowledgeListContent(uuid))).findViewById(
                R.id.pull_refresh_lv);
        // Only the first page was cached: five articles plus the two extra rows.
        assertEquals(5 + 2, cached.getAdapter().getCount());
        assertEquals("Knowledge 7", ((PregnancyKnowledgeItem) cached.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void hotAndLatestActivitiesShowTheServersBannersOpenTheirPagesAndStayWithTheServerDown() throws Exception {
        // A second stored account, different from the other test's.
        Activity main = AppStart.launchWithAccount(server, "13800000012");
        // The home tab's banner: the server's hot activity, its picture loaded from the server.
        assertTrue(AppStart.until(() -> showsBanner(homeBanner(main), R.id.image_iv)));
        AppStart.screenshot(main, "articles-home-banner");
        homeBanner(main).findViewById(R.id.image_iv).performClick();
        // The home banner opens the web page of activity 1.
        assertOpensPage(AppStart.next(main), "Spring check-up week", 1);

        main.findViewById(R.id.main_more_rb).performClick();
        AppStart.until(() -> main.findViewById(R.id.more_latest_tv) != null);
        main.findViewById(R.id.more_latest_tv).performClick();
        Activity list = AppStart.next(main);
        ListView listView = list.findViewById(R.id.latest_events_lv);
        // Both activities, newest first, below the list's header, each shown as its picture.
        assertTrue(AppStart.until(() -> listView.getAdapter().getCount() == 2 + 1
                && showsBanner(listView.getChildAt(1), R.id.latest_events_iv)
                && showsBanner(listView.getChildAt(2), R.id.latest_events_iv)));
        AppStart.screenshot(list, "articles-latest-events");
        // Row 1 is the newest activity, which is activity 2.
        listView.performItemClick(null, 1, 1);
        Activity page = AppStart.next(list);
        assertOpensPage(page, "Temperature diary challenge", 2);
        AppStart.screenshot(page, "articles-activity-page");

        // With the server down, the list saved over two hours ago shows again and the refresh it tries fails.
        ListView cached = reopenWithServerDown(main, R.id.more_latest_tv, (uuid, time) -> LatestActivityPreferences
                .saveLatestEventList(uuid, time, LatestActivityPreferences.getLatestEventListContent(uuid)))
                .findViewById(R.id.latest_events_lv);
        // Two activities plus the header row, from the cache alone.
        assertEquals(2 + 1, cached.getAdapter().getCount());
    }

    @Test
    public void anArticlesPictureWithAnUnquotedWidthIsFittedAndKeepsTheTagsEnd() {
        // The unquoted width=640 and height=480 are replaced by one quoted width of 312 placed
        // before src, and the text after the tag is kept.
        assertEquals("<p>a</p><img width=\"312\" src=\"p.png\"><p>b</p>", HtmlImageUtils.handleHtmlImage(
                "<p>a</p><img src=\"p.png\" width=640 height=480><p>b</p>", 312, true));
    }

    /**
     * Stops the server, dates the screen's saved list ({@code save}: uuid, time) three hours back, past the two hours
     * it is kept, opens the screen again from the More tab and waits until it tells that its refresh failed.
     */
    private Activity reopenWithServerDown(Activity main, int entry, BiConsumer<String, Long> save)
            throws InterruptedException {
        // The server is stopped first, so the refresh the screen tries cannot succeed.
        server.stop();
        // 3 * 3600 = 10800 seconds back, under the account's UUID, which save uses to read and
        // rewrite its own stored content.
        save.accept(AppPrefHelper.getInstance().getUUID(), System.currentTimeMillis() / 1000 - 3 * 3600);
        main.findViewById(entry).performClick();
        Activity screen = AppStart.next(main);
        // Returns only once a dialog's tips_tv shows hint_failUpdate; the assert fails if
        // AppStart.until gives up first.
        assertTrue(AppStart.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_tv)).getText().toString()
                .equals(screen.getString(R.string.hint_failUpdate))));
        return screen;
    }

    private static View homeBanner(Activity main) {
        ViewFlow flow = main.findViewById(R.id.day_status_activity_viewflow);
        // Null until the home tab's view flow is inflated, so showsBanner returns false and the
        // caller's wait keeps polling.
        return flow == null ? null : flow.getSelectedView();
    }

    /** Whether the row shows a picture the image loader fetched, not its placeholder. */
    private static boolean showsBanner(View row, int imageId) {
        ImageView image = row == null ? null : row.findViewById(imageId);
        // A RoundedBitmapDisplayer.RoundedDrawable is taken to be a fetched picture, and any other
        // drawable a placeholder.
        return image != null && image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
    }

    private void assertOpensPage(Activity page, String title, int id) {
        assertTrue(page instanceof CommonWebViewActivity);
        assertEquals(title, ((TextView) page.findViewById(R.id.base_web_view_title_tv)).getText().toString());
        // The page's URL is the stub server's address followed by "page/activity/" and the id.
        assertEquals(server.baseUrl() + "page/activity/" + id,
                shadowOf((WebView) page.findViewById(R.id.base_web_view)).getLastLoadedUrl());
    }
}
