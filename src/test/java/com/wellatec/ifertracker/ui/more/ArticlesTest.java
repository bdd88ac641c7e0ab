package com.wellatec.ifertracker.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;
import com.wellatec.ifertracker.ui.more.pregnancyknowledge.PregnancyKnowledgeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Latest events, the pregnancy knowledge list and articles, and sharing one, from the main screen's More tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ArticlesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        server.start(0);
        long date = System.currentTimeMillis() / 1000;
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
        assertTrue(AppStart.until(() -> listView.getAdapter().getCount() == 7 + 2));
        assertEquals("The fertile window", ((PregnancyKnowledgeItem) listView.getAdapter().getItem(6)).getTitle());

        listView.performItemClick(null, 2, 2);
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals(106, intent.getIntExtra("articleId", 0));
        Activity detail = AppStart.next(list);
        assertTrue(detail instanceof PregnancyKnowledgeDetailActivity);
        assertTrue(AppStart.until(() -> shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview_wv))
                .getLastLoadData() != null));
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview_wv))
                .getLastLoadData().data.contains("Topic 6"));
        AppStart.screenshot(detail, "articles-knowledge-detail");

        detail.findViewById(R.id.share_click_iv).performClick();
        AlertDialog platforms = (AlertDialog) ShadowDialog.getLatestDialog();
        AppStart.screenshot(detail, "articles-share");
        shadowOf(platforms).clickOnItem(0);
        AppStart.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(detail.getString(R.string.share_fail)));
    }
}
