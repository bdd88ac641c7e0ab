package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the pickerview fork's dialog base: a plain dialog with cancel, title and confirm
 * on top and a row of android NumberPicker columns below. Confirm hands the choice to the
 * subclass; with the buttons hidden, closing the dialog does.
 */
public abstract class PickerDialog extends Dialog {
    protected final LinearLayout columns;
    private final TextView title;
    private final Button cancel;
    private final Button confirm;
    private boolean confirmOnDismiss;

    protected PickerDialog(Context context, String titleText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout bar = new LinearLayout(context);
        cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        title = new TextView(context);
        title.setText(titleText);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);
        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(columns);
        setContentView(root);
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            confirmed();
            dismiss();
        });
        setOnDismissListener(d -> {
            if (confirmOnDismiss) {
                confirmed();
            }
        });
    }

    /** Hands the shown choice to the listener. */
    protected abstract void confirmed();

    @Override
    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void hideCancelButton(boolean hide) {
        cancel.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /** Hides both buttons; the choice is then handed over when the dialog closes. */
    protected void hideButtons() {
        cancel.setVisibility(View.INVISIBLE);
        confirm.setVisibility(View.INVISIBLE);
        confirmOnDismiss = true;
    }

    /** Adds a column showing the labels, with the one at index selected. */
    protected NumberPicker column(String[] labels, int index) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        fill(picker, labels, index);
        columns.addView(picker);
        return picker;
    }

    protected void label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        columns.addView(view);
    }

    protected static void fill(NumberPicker picker, String[] labels, int index) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(index);
    }

    protected static String[] labels(List<?> items) {
        String[] labels = new String[items.size()];
        for (int n = 0; n < labels.length; n++) {
            labels[n] = String.valueOf(items.get(n));
        }
        return labels;
    }

    protected static String[] numbers(int from, int to) {
        String[] labels = new String[to - from + 1];
        for (int n = 0; n < labels.length; n++) {
            labels[n] = String.valueOf(from + n);
        }
        return labels;
    }
}
