/*
 * Supplies one row per string in items, each row showing the text next to an icon, for an
 * AdapterView. The icon of the row at selectedPosition is put in the selected state and the others
 * are cleared. Both fields are public, so callers can change the selection or the list directly.
 */
package com.wellatec.ifertracker.ui.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.array.CollectionUtils;
import com.wellatec.ifertracker.R;

import java.util.ArrayList;

public class CycleSelectAdapter extends BaseAdapter {
    /**
     * Compared with each position in getView. A new value only appears on rows that are built
     * again afterwards.
     */
    public int selectedPosition = 0;
    public ArrayList<String> items;
    private ViewHolder holder;

    public CycleSelectAdapter(
            int position, ArrayList<String> i) {
        this.selectedPosition = position;
        this.items = i;
    }

    @Override
    public int getCount() {
        // Reporting 0 here means no row is ever requested while the list is empty.
        if (CollectionUtils.isEmpty(items))
            return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its ViewHolder in the view tag, so the child views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.select_cycle_item, null);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.icon);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and selection state are both set on every call, so a recycled row never keeps the
        // previous row's label or highlight.
        holder.titleText.setText(items.get(position));
        holder.iconView.setSelected(position == selectedPosition);

        return convertView;
    }

    private class ViewHolder {
        public ImageView iconView;
        public TextView titleText;
    }

}
