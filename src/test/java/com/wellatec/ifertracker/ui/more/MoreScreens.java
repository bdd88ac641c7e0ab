/*
 * Static helpers for tests of the More tab's screens. openFromMore marks the guides as seen and
 * starts the app on the stub server's address. It then opens the More tab and one of its entries,
 * and returns that screen. The other helpers click again after a wait past a double-click guard,
 * set and confirm a picker dialog, tap a view by its text, and check the dialogs shown for a text.
 * They all share the views tree walk, which does not look inside a NumberPicker.
 */
package com.wellatec.ifertracker.ui.more;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.AppPreferences;
import com.wellatec.ifertracker.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The More tab's screens, opened from a start with a stored account whose guides were seen. */
public final class MoreScreens {

    private MoreScreens() {
    }

    /** Starts the app, which opens the main screen, and opens the More tab's entry. */
    public static Activity openFromMore(StubServer server, int entryId) throws Exception {
        // Both guide states are saved before launch, so the screens are reached without the guide
        // pages.
        AppPreferences.saveShowGuidancePageState_1_2_3_4(true);
        AppPreferences.saveShowGuidancePageState_5_6_7(true);
        Activity main = AppStart.next(AppStart.launch(server.baseUrl()));
        // On failure the message is the activity that did open.
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        main.findViewById(R.id.main_more_rb).performClick();
        // Runs the main looper's pending tasks so the More tab's entries exist before one is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(entryId).performClick();
        return AppStart.next(main);
    }

    /** Clicks a view of a screen that was clicked less than its double-click guard (500 ms) ago. */
    public static void clickAgain(View view) throws InterruptedException {
        // 510 ms is just over the 500 ms guard, so the second click is not ignored.
        Thread.sleep(510);
        view.performClick();
    }

    /** Sets the first column of the picker dialog on top to the index and confirms it. */
    public static void pick(int index) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Takes the first picker in tree order; it throws if the dialog has none.
        views(root, NumberPicker.class).get(0).setValue(index);
        tap(root, root.getContext().getString(android.R.string.ok));
    }

    /** Clicks the view showing the text. */
    public static void tap(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // contentEquals compares with any CharSequence the view holds, such as styled text.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Whether one of the dialogs shown shows the text. */
    public static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            for (TextView view : views(dialog.getWindow().getDecorView(), TextView.class)) {
                // Robolectric's list keeps dialogs that were shown, including closed ones, so
                // isShowing limits the match to open dialogs.
                if (dialog.isShowing() && text.contentEquals(view.getText())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // Does not descend into a NumberPicker, so its own child views never match a search, such
        // as a TextView search for a text.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
