/*
 * Drives the help center screens under Robolectric against a StubServer that each test starts
 * fresh, with a stored account set up before the More tab is opened. Each test walks from the More
 * tab into one entry: the FAQ chain of category list, question list and answer page; the feedback
 * form and its checks; the looping user guide; the high-temperature mail sent straight through
 * FeedBackPresenter; and the website, call and WeChat entries under a Chinese locale. Results are
 * read back from what the server recorded, from preferences, and from the views and shadows of the
 * activities that were opened.
 */
package com.wellatec.ifertracker.ui.more.helpcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.ui.more.CommonWebViewActivity;
import com.wellatec.ifertracker.ui.more.helpcenter.common_problem.CommonProblemListBean;
import com.wellatec.ifertracker.ui.more.helpcenter.feedback.FeedBackPresenter;
import com.wellatec.ifertracker.ui.more.helpcenter.guide.ScrollAutoViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.StubServer;

import static com.wellatec.ifertracker.ui.more.MoreScreens.clickAgain;
import static com.wellatec.ifertracker.ui.more.MoreScreens.dialogShows;
import static com.wellatec.ifertracker.ui.more.MoreScreens.openFromMore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help center and the screens it opens, from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {
    /**
     * Started on port 0 in start(), so each test gets a free port, and baseUrl() is what the app
     * is pointed at.
     */
    private StubServer server;
    /**
     * The account stored on the server for this test; its uuid is what the feedback mail and the
     * log file name are checked against.
     */
    private StubServer.Account account;

    @Before
    public void start() throws Exception {
        // A new server per test, so the feedback and logs lists begin empty and index 0 is always
        // this test's first request.
        server = new StubServer();
        server.start(0);
        AppStart.prepare(server.baseUrl());
        // The account has to exist on the server and be stored locally before any screen opens,
        // because openFromMore starts the app as that user.
        account = AppStart.storeAccount(server, "13800000071", AppStart.profile(), 2);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void faqCategoriesTheirQuestionsAndTheAnswerComeFromTheServer() throws Exception {
        Activity help = openFromMore(server, R.id.more_help_center_tv);
        help.findViewById(R.id.help_center_common_problem_layout).performClick();
        Activity categories = AppStart.next(help);
        ListView categoryList = categories.findViewById(R.id.common_problem_list);
        // The lists are filled once the server answers, so the adapter is checked only after it
        // exists.
        AppStart.until(() -> categoryList.getAdapter() != null);
        // The server's categories, the last one first.
        assertEquals(2, categoryList.getAdapter().getCount());
        assertEquals("Account", shownText(categoryList, 0));
        assertEquals("Device", shownText(categoryList, 1));

        shadowOf(categoryList).performItemClick(1);
        Activity questions = AppStart.next(categories);
        ListView questionList = questions.findViewById(R.id.common_problem_list);
        AppStart.until(() -> questionList.getAdapter() != null);
        assertEquals("Device", ((TextView) questions.findViewById(R.id.common_problem_title)).getText().toString());
        assertEquals(1, questionList.getAdapter().getCount());
        // Rows are read through the adapter's item beans rather than views, so the test does not
        // depend on the row layout.
        assertEquals("How do I charge the thermometer?", ((CommonProblemListBean) questionList.getAdapter().getItem(0)).getTitle());

        shadowOf(questionList).performItemClick(0);
        Activity answer = AppStart.next(questions);
        // The answer is loaded as HTML data rather than as a URL, so its text is read from the
        // shadow's last loadDataWithBaseURL call.
        String page = shadowOf((WebView) answer.findViewById(R.id.base_web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Keep it in its box until the light is green"));
        assertEquals("How do I charge the thermometer?",
                ((TextView) answer.findViewById(R.id.base_web_view_title_tv)).getText().toString());
    }

    @Test
    public void feedbackIsMailedWithTheDeviceDetailsAndTheZippedLogIsUploaded() throws Exception {
        Activity help = openFromMore(server, R.id.more_help_center_tv);
        help.findViewById(R.id.help_center_feedback_layout).performClick();
        Activity feedback = AppStart.next(help);
        ((EditText) feedback.findViewById(R.id.feedback_advice_et)).setText("The light stays red");
        ((EditText) feedback.findViewById(R.id.feedback_phone_et)).setText("ann@example.com");
        feedback.findViewById(R.id.feedback_send_btn).performClick();

        // Sending one form produces two requests, the mail and the log upload, and both must have
        // reached the server before anything is checked.
        AppStart.until(() -> !server.feedback.isEmpty() && !server.logs.isEmpty());
        String mail = server.feedback.get(0).getString("content");
        // The mail body puts the contact line first, then "Content:" with no space before the
        // text, then the device details that follow.
        assertTrue(mail, mail.startsWith("Contact: ann@example.com\nContent:The light stays red\n"));
        assertTrue(mail, mail.contains("AccountUUID: " + account.uuid));
        assertTrue(dialogShows(feedback.getString(R.string.feedback_hint_send_success)));
        List<String> logFiles = new ArrayList<>();
        // The uploaded log is expected to be a zip; its entry names are gathered only to prove it
        // holds at least one file.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(server.logs.get(0).bytes))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                logFiles.add(entry.getName());
            }
        }
        assertFalse(logFiles.isEmpty());
        // The upload's name starts with the account uuid and an underscore, which ties the log to
        // the account on the server.
        assertTrue(server.logs.get(0).name, server.logs.get(0).name.startsWith(account.uuid + "_"));
    }

    @Test
    public void theUserGuideShowsItsPicturePagesWithTheirDots() throws Exception {
        Activity help = openFromMore(server, R.id.more_help_center_tv);
        help.findViewById(R.id.help_center_guide_layout).performClick();
        Activity guide = AppStart.next(help);
        ScrollAutoViewPager pages = guide.findViewById(R.id.guide_view_pager);
        ViewPager pager = pages.viewPager;
        int first = pager.getCurrentItem();
        // The pager starts on a multiple of seven so that it can be swiped both ways while still
        // mapping to dot 0.
        assertEquals(0, first % 7);
        // Seven pages round and round; the dot of the page shown is marked.
        assertEquals(7, guide.<android.view.ViewGroup>findViewById(R.id.viewGroup).getChildCount());
        pager.setCurrentItem(first + 1);
        // The dot update is posted through the page change callback, so the main looper is run
        // before the dots are read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.shape_help_center_guide_viewpager_circle_selected, dotShown(guide, 1));
        assertEquals(R.drawable.shape_help_center_guide_viewpager_circle_unselected, dotShown(guide, 0));
        // Seven pages ahead of the start maps to dot 0 again, for example (first + 7) % 7 == 0,
        // which is how the loop wraps.
        pager.setCurrentItem(first + 7);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.shape_help_center_guide_viewpager_circle_selected, dotShown(guide, 0));
    }

    @Test
    public void feedbackWithoutTextOrWithAnInvalidContactCannotBeSent() throws Exception {
        Activity help = openFromMore(server, R.id.more_help_center_tv);
        help.findViewById(R.id.help_center_feedback_layout).performClick();
        Activity feedback = AppStart.next(help);
        EditText advice = feedback.findViewById(R.id.feedback_advice_et);
        EditText contact = feedback.findViewById(R.id.feedback_phone_et);
        TextView send = feedback.findViewById(R.id.feedback_send_btn);
        contact.setText("ann@example.com");
        advice.setText("   ");
        // Text made only of spaces counts as empty, so a valid contact alone does not enable
        // sending.
        assertFalse(send.isEnabled());
        advice.setText("The light stays red");
        // An address whose domain has no dot is refused, while a plain phone number in the next
        // step is accepted.
        contact.setText("ann@example");
        assertFalse(send.isEnabled());
        contact.setText("13800138000");
        assertTrue(send.isEnabled());
        // Leaving with text asks first.
        clickAgain(feedback.findViewById(R.id.feedback_back_iv));
        assertTrue(dialogShows(feedback.getString(R.string.feedback_error_message)));
        // The back click shows a confirmation dialog instead of closing, so the activity must
        // still be alive.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void theHighTemperatureMailGoesTheSameWayAndIsTriedAgainWhenItFails() throws Exception {
        // The app is launched and moved past its first screen so that it is set up before the
        // presenter is used without any screen.
        AppStart.next(AppStart.launch(server.baseUrl()));
        new FeedBackPresenter().send1("Temperature 41.2", "iFertracker Superhigh temperature");
        AppStart.until(() -> !server.feedback.isEmpty());
        assertEquals("iFertracker Superhigh temperature", server.feedback.get(0).getString("title"));
        // A time above zero is how the test sees that the mail was sent successfully.
        AppStart.until(() -> AppPrefHelper.getInstance().getSendHighTempTime() > 0);
        assertTrue(AppPrefHelper.getInstance().getSendHighTempTime() > 0);

        server.stop();
        new FeedBackPresenter().send1("Temperature 41.3", "iFertracker Superhigh temperature");
        // With the server down the send fails and the stored time goes back to 0.
        AppStart.until(() -> AppPrefHelper.getInstance().getSendHighTempTime() == 0);
        assertEquals(0, AppPrefHelper.getInstance().getSendHighTempTime());
        // Restarted so that stop() after the test has a running server to stop, as in the other
        // tests.
        server.start(0);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChineseTheWebsitePhoneAndWeChatEntriesOpenTheirPages() throws Exception {
        // CALL_PHONE is granted beforehand so the call entry starts its ACTION_CALL intent instead
        // of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity help = openFromMore(server, R.id.more_help_center_tv);
        help.findViewById(R.id.help_center_official_website_container).performClick();
        Activity website = AppStart.next(help);
        assertTrue(website instanceof CommonWebViewActivity);
        assertEquals(ApiConfig.WEBSITE_URL, shadowOf((WebView) website.findViewById(R.id.base_web_view)).getLastLoadedUrl());
        assertEquals(help.getString(R.string.help_button_website),
                ((TextView) website.findViewById(R.id.base_web_view_title_tv)).getText().toString());

        clickAgain(help.findViewById(R.id.help_center_call_layout));
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        clickAgain(help.findViewById(R.id.help_center_weixin_container));
        // The WeChat entry is expected to show the no-WeChat toast rather than start another
        // screen.
        assertEquals(help.getString(R.string.help_hint_no_WeChat), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the drawable resource a dot's background was inflated from, read through its
     * Robolectric shadow, so selected and unselected dots can be told apart by id.
     */
    private static int dotShown(Activity guide, int index) {
        ImageView dot = (ImageView) guide.<android.view.ViewGroup>findViewById(R.id.viewGroup).getChildAt(index);
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    /**
     * Builds the row from the adapter instead of reading an on-screen child, so it works even
     * before the ListView has laid out its rows.
     */
    private static String shownText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.common_problem_category_title)).getText().toString();
    }
}
