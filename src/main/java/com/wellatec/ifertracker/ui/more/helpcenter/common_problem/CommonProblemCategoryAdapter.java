/*
 * Adapts the category list to rows of the help center ListView, each row showing one category's
 * title. Rows are inflated once and then recycled. A holder cached in each row's tag keeps the
 * title view, so the lookup runs only for a new row.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatec.ifertracker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 帮助中心适配器
 */

public class CommonProblemCategoryAdapter extends BaseAdapter {
    private List<CommonProblemCategory> categories;
    private Context context;

    public CommonProblemCategoryAdapter(Context context, List<CommonProblemCategory> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.categories = list == null ? new ArrayList<CommonProblemCategory>() : list;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; the presenter looks up the tapped category through
        // getItem by position, not by this value.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_common_problem_category_item, null);
        }
        CategoryViewHolder holder = CategoryViewHolder.getHolder(convertView);
        if (categories != null && categories.size() > 0) {
            CommonProblemCategory category = categories.get(position);
            // A null entry shows as an empty title rather than keeping the recycled row's old
            // text.
            holder.titleView.setText(category == null ? "" : category.getTitle());
        }else {
            return convertView;
        }
        return convertView;
    }

    static class CategoryViewHolder {
        TextView titleView;

        private CategoryViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.common_problem_category_title);
        }

        public static CategoryViewHolder getHolder(View view) {
            // A view with no tag gets a new holder stored in its tag; recycled views return the
            // holder already there.
            CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
            if (holder == null) {
                holder = new CategoryViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }


}
