/*
 * Shows a bottom menu of buttons from a Fragment that has no view of its own. onCreateView builds
 * the menu, attaches it straight to the window's decor view and then returns the default view.
 * Builder collects titles and flags into the argument bundle, keeps the listener in a field and
 * adds the fragment by tag. A tap on any button, or on the dimmed background when that is enabled,
 * calls dismiss, which removes the fragment. onDestroyView then detaches the menu and reports
 * whether it ended by cancel.
 */
package com.meldarix.actionsheetlibrary;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选择菜单: 以Fragment加入Activity, 菜单视图盖在窗口内容之上
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

    private static final String ARG_TITLE = "text_title";
    private static final String ARG_CANCEL_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_TITLES = "other_button_titles";
    private static final String ARG_OUTSIDE = "cancelable_ontouchoutside";
    /**
     * The background and the cancel button share this tag. Other buttons carry their zero-based
     * position, so onClick can tell them apart by tag alone.
     */
    private static final int CANCEL_INDEX = -1;

    private ActionSheetListener listener;
    private ViewGroup decorView;
    private View sheetView;
    /**
     * Set by the first dismiss, so repeated taps don't queue a second remove transaction.
     */
    private boolean dismissed;
    /**
     * Starts true and is cleared only by a tap on an other button. Any other way of closing, such
     * as the background or removing the fragment, reports a cancel.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        View background = new View(context);
        background.setBackgroundColor(0x88000000);
        background.setTag(CANCEL_INDEX);
        // The flag reads as false when the builder never set it.
        if (args.getBoolean(ARG_OUTSIDE)) {
            background.setOnClickListener(this);
        } else {
            // Without a listener the background is still clickable, so taps on the dimmed area are
            // consumed instead of reaching the window content beneath.
            background.setClickable(true);
        }
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // The 8 dp gap serves as the panel padding and as the cancel button's top margin.
        int gap = dp(8);
        panel.setPadding(gap, gap, gap, gap);
        String title = args.getString(ARG_TITLE);
        if (title != null) {
            TextView titleView = createItem(context, title, Color.GRAY);
            panel.addView(titleView, itemParams(0));
        }
        String[] others = args.getStringArray(ARG_OTHER_TITLES);
        if (others != null) {
            for (int i = 0; i < others.length; i++) {
                TextView item = createItem(context, others[i], 0xFF007AFF);
                // Tag i is the index later passed to onOtherButtonClick.
                item.setTag(i);
                item.setOnClickListener(this);
                // A 1 px top margin lets the dimmed background show as a thin line between the
                // white items.
                panel.addView(item, itemParams(1));
            }
        }
        String cancelTitle = args.getString(ARG_CANCEL_TITLE);
        if (cancelTitle != null) {
            TextView cancel = createItem(context, cancelTitle, 0xFF007AFF);
            cancel.setTag(CANCEL_INDEX);
            cancel.setOnClickListener(this);
            panel.addView(cancel, itemParams(gap));
        }
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        sheetView = root;
        // The decor view spans the whole window, so the menu covers all content. The view is kept
        // so onDestroyView can remove the menu.
        decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(sheetView);
        // For this Fragment class the default returns null, so the fragment adds nothing to a
        // container.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private TextView createItem(Context context, String text, int color) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(color);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        item.setGravity(Gravity.CENTER);
        item.setBackgroundColor(Color.WHITE);
        item.setMinHeight(dp(48));
        return item;
    }

    private LinearLayout.LayoutParams itemParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int dp(int value) {
        // Converts dp to whole pixels, truncating. getResources needs the fragment to be attached
        // to its host.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // Every clickable view here got an Integer tag in onCreateView, so the unboxing always has
        // a value.
        int index = (Integer) v.getTag();
        if (index != CANCEL_INDEX) {
            isCancel = false;
            if (listener != null) {
                listener.onOtherButtonClick(this, index);
            }
        }
        // Runs for cancel too. It comes after the listener, so onOtherButtonClick still sees the
        // sheet open.
        dismiss();
    }

    /**
     * 关闭菜单, 移除Fragment后回调onDismiss
     */
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // These null checks cover teardown before onCreateView has run.
        if (decorView != null && sheetView != null) {
            decorView.removeView(sheetView);
        }
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
        super.onDestroyView();
    }

    public static class Builder {

        private final Context context;
        private final FragmentManager fragmentManager;
        /**
         * The setters fill these arguments and show hands them to the fragment. Keys missing here
         * leave that element out of the menu.
         */
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        public Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTextTitle(String title) {
            args.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString(ARG_CANCEL_TITLE, title);
            return this;
        }

        public Builder setCancelButtonTitle(int strId) {
            // The string resource is resolved now, with the builder's context.
            return setCancelButtonTitle(context.getString(strId));
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray(ARG_OTHER_TITLES, titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean(ARG_OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            // The listener is set directly on the field, not through the bundle.
            actionSheet.listener = listener;
            // Added without a container id, because the view is placed on the decor view instead.
            fragmentManager.beginTransaction().add(actionSheet, "actionSheet").commitAllowingStateLoss();
            return actionSheet;
        }
    }

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
