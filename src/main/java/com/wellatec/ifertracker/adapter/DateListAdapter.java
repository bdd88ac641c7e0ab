/*
 * Shows a list of strings as single-choice rows with checkboxes. setData must be followed by
 * prepareAfterSetData before the list is drawn, because getView reads checkedStates at each
 * position. Clicks on either the checkbox or the row container land in onClick, which takes the
 * position from the clicked view's tag, unchecks the previous selection, checks the new one and
 * redraws.
 */
package com.wellatec.ifertracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatec.ifertracker.R;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<String> items;
    private ArrayList<Boolean> checkedStates;
    private static final int NO_POSITION = -1;
    private int selectedPosition = NO_POSITION;
    private Context context;

    public DateListAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setData(List<String> items) {
        this.items = items;
    }

    /**
     * Builds one false entry per item, so it has to run again whenever setData swaps the list, or
     * checkedStates and items differ in length.
     */
    public void prepareAfterSetData() {
        checkedStates = new ArrayList<Boolean>();
        for (int i = 0; i < items.size(); i++) {
            checkedStates.add(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OtherCycleViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new OtherCycleViewHolder();
            // Inflating against the parent without attaching keeps the item root's layout params.
            view = LayoutInflater.from(context).inflate(
                    R.layout.activity_choose_other_cycle_lv_item, parent,
                    false);
            viewHolder.checkBox = (CheckBox) view
                    .findViewById(R.id.choose_other_cycle_lv_item_cb);
            viewHolder.label = (TextView) view.findViewById(R.id.choose_other_cycle_lv_item_tv);
            viewHolder.container = (LinearLayout) view.findViewById(R.id.choose_other_cycle_lv_item_container);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (OtherCycleViewHolder) view.getTag();
        }

        // Every field is rebound on each call because a recycled convertView may have shown
        // another position.
        viewHolder.checkBox.setChecked(checkedStates.get(position));
        viewHolder.label.setText(items.get(position));
        // The boxed position stored as a tag is what onClick later unboxes to find the row.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnClickListener(this);
        viewHolder.container.setOnClickListener(this);
        viewHolder.container.setTag(position);

        return view;
    }

    @Override
    public void onClick(View v) {

        int pos = v.getTag() != null ? (int) v.getTag() : NO_POSITION;
        switch (v.getId()) {
            case R.id.choose_other_cycle_lv_item_cb:
                // Only one entry stays true: with position 2 selected, clicking row 5 sets index 2
                // false, index 5 true and selectedPosition 5; clicking the selected row again
                // leaves it checked.
                if (selectedPosition != NO_POSITION) {
                    checkedStates.set(selectedPosition, false);
                }

                checkedStates.set(pos, true);
                selectedPosition = pos;
                notifyDataSetChanged();
                break;
            case R.id.choose_other_cycle_lv_item_container:
                if (selectedPosition != NO_POSITION) {
                    checkedStates.set(selectedPosition, false);
                }

                checkedStates.set(pos, true);
                selectedPosition = pos;
                notifyDataSetChanged();
                break;

        }

    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class OtherCycleViewHolder {

        CheckBox checkBox;

        TextView label;
        LinearLayout container;
    }

}
