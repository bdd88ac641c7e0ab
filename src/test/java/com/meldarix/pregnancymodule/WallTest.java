/*
 * Runs the pregnancy wall under Robolectric with zh-rCN resources, against a stub server that is
 * started fresh for each test. One test feeds a wall answer straight into the parser. The other
 * drives the app from the home card through the details page, the story editor with two gallery
 * photos, the share dialog, the refreshed list, the applause button and the photo pager.
 * Assertions read what the server recorded (wallImages, wallPosts, applause) and wait with
 * AppStart.until, because the app answers on other threads.
 */
package com.meldarix.pregnancymodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellatec.ifertracker.AppStart;
import com.meldarix.pulltorefresh3.WaterDropListView;
import com.meldarix.share_library2.ShareUtils;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.ui.widget.viewflow.ViewFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pregnancy wall, from the home card: publish a story with two photos, see it listed, applaud it, page its photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WallTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before each test and stopped after it, so uploads and posts
        // recorded by one test never reach the next.
        server = new StubServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aStoryWithoutPhotosDoesNotLoseTheWallList() {
        // The first post's shareImg is an empty string, while the second post's is an array of
        // image objects.
        JSONObject answer = JSONObject.parseObject("{\"value\":[{\"messageId\":1,\"shareImg\":\"\"},"
                + "{\"messageId\":2,\"shareImg\":[{\"url\":\"a.jpg\"}]}]}");
        java.util.List<com.meldarix.pregnancymodule.data.PregDataEntity> posts =
                com.meldarix.pregnancymodule.http.HandlePregnancyHttp.jsonObject2PregDataEntity(answer);
        // Both posts must survive the mismatched type, and only the url values of the second post
        // become its image list.
        assertEquals(2, posts.size());
        assertEquals("[a.jpg]", posts.get(1).listShareImage.toString());
    }

    @Test
    public void storyWithTwoPhotosIsPublishedListedAndApplaudedOnce() throws Exception {
        // Starts the app against the stub server, signed in with this account.
        Activity main = AppStart.launchWithAccount(server, "13800000021");
        // The home card is waited for before the click, because it appears only after the app's
        // start work finishes.
        assertTrue(AppStart.until(() -> main.findViewById(R.id.pregnancy_wall_root_view) != null));
        main.findViewById(R.id.pregnancy_wall_root_view).performClick();
        Activity wall = AppStart.next(main);
        // The cover opens the wall's details page.
        assertTrue(AppStart.until(() -> wall.findViewById(R.id.cover) != null));
        wall.findViewById(R.id.cover).performClick();
        Activity details = AppStart.next(wall);
        // Robolectric does not render the page; its WebView shadow only records the URL that was
        // loaded.
        assertEquals(ApiConfig.HELP_PAGE_109_URL, shadowOf((WebView) details.findViewById(R.id.web_wv)).getLastLoadedUrl());
        AppStart.screenshot(details, "wall-details");
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());
        // i_pregnancy opens the story editor, and its four label views must load before the test
        // goes on.
        wall.findViewById(R.id.i_pregnancy).performClick();
        Activity info = AppStart.next(wall);
        ViewGroup labels = info.findViewById(R.id.staggered_linear_layout);
        assertTrue(AppStart.until(() -> labels.getChildCount() == 4));
        for (int i = 0; i < 2; i++) {
            LinearLayout shots = info.findViewById(R.id.preg_image_layout);
            // The test always taps the last child of the photo row, so after each added photo the
            // control that adds the next one must remain last.
            shots.getChildAt(shots.getChildCount() - 1).findViewById(R.id.image2).performClick();
            // clickText is retried until the chooser with the gallery entry is shown and has been
            // clicked.
            assertTrue(AppStart.until(() -> clickText(info.getWindow().getDecorView(), info.getString(R.string.selected_gallery))));
            Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Answers the ACTION_GET_CONTENT request with a file URI, as a gallery would.
            shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(i))));
            // A final copy of i for the lambdas below, which cannot capture the changing loop
            // variable.
            int expected = i + 1;
            // There is one upload per chosen photo, so after photo i the server holds i + 1
            // images.
            assertTrue(AppStart.until(() -> server.wallImages.size() == expected));
            // The screen keeps the picture once the server's answer reaches it.
            assertTrue(AppStart.until(() -> ((java.util.List<?>) org.robolectric.util.ReflectionHelpers
                    .getField(info, "sharedScreenshot")).size() == expected));
        }
        // The second label, which the server must receive as "Finally pregnant".
        labels.getChildAt(1).performClick();
        ((EditText) info.findViewById(R.id.more_think)).setText("Two lines on the chart, then the good news");
        AppStart.screenshot(info, "wall-story");
        info.findViewById(R.id.submit_top).performClick();
        // Publishing goes through a confirmation dialog, and this button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_center_save_tv).performClick();
        assertTrue(AppStart.until(() -> server.wallPosts.size() == 1));
        JSONObject post = server.wallPosts.get(0);
        assertEquals(3, post.getIntValue("returnStatus"));
        assertEquals("Finally pregnant", post.getString("labels"));
        assertEquals(2, post.getJSONArray("shareImg").size());
        // A share dialog appears after publishing, and cancelling it closes the editor.
        assertTrue(AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof ShareUtils.MiddleShareDialog));
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(AppStart.until(info::isFinishing));

        // Back on the wall, a pull down shows the story.
        ((WaterDropListView) wall.findViewById(R.id.refresh_list_view)).handleRefresh();
        // handleRefresh reloads the list as a pull would. thumb_rl exists once a story row is
        // shown.
        assertTrue(AppStart.until(() -> wall.findViewById(R.id.thumb_rl) != null));
        AppStart.screenshot(wall, "wall-list");
        TextView count = wall.findViewById(R.id.thumb_count);
        // The count text before applauding, used to tell when the row has been redrawn.
        String none = count.getText().toString();
        wall.findViewById(R.id.thumb_rl).performClick();
        // The server updates the stored post object, so this same JSONObject shows the applause.
        assertTrue(AppStart.until(() -> post.getIntValue("applaudCount") == 1));
        AppStart.until(() -> !none.contentEquals(count.getText()));
        assertTrue(wall.findViewById(R.id.thumb).isSelected());
        // The app keeps what this user applauded: a second tap sends nothing.
        server.applause.clear();
        // With applause cleared, the second tap gets 300 ms of background time and a drained main
        // looper, after which the count must still be 1.
        wall.findViewById(R.id.thumb_rl).performClick();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, post.getIntValue("applaudCount"));

        // image0 on the row opens the photo pager.
        wall.findViewById(R.id.image0).performClick();
        Activity photos = AppStart.next(wall);
        ViewFlow flow = photos.findViewById(R.id.view_flow);
        // Both published photos become pages.
        assertEquals(2, flow.getViewsCount());
        AppStart.screenshot(photos, "wall-photos");
        // Kept so the view can be compared by identity after the swipe.
        View first = flow.getSelectedView();
        swipeLeft(flow);
        // The page settles as the view draws its scroll.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AppStart.screenshot(photos, "wall-photos");
        AppStart.screenshot(photos, "wall-photos-2");
        // A different selected view means the pager moved to the other photo.
        assertTrue(flow.getSelectedView() != first);
    }

    /**
     * Sends one down, two moves and one up at mid-height, with x going 900, 700, 400, 100. Each
     * event comes 10 ms after the previous one and all share the down time t, making an 800 px
     * drag to the left.
     */
    private static void swipeLeft(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float[] xs = {900, 700, 400, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, action, xs[i], y, 0));
        }
    }

    /**
     * Writes a 120 × 90 solid-colour PNG to the temp directory, with a different colour for each n
     * so the two uploads differ. The file is overwritten on every run.
     */
    private static File picture(int n) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(n == 0 ? Color.rgb(230, 160, 170) : Color.rgb(150, 190, 230));
        File file = new File(System.getProperty("java.io.tmpdir"), "wall-photo-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Searches the view tree depth-first. Only a TextView with exactly this text and a click
     * listener is clicked, and the search stops at the first click that performClick reports as
     * handled.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
