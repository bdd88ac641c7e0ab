/*
 * Adapts the question list of one category to ListView rows, each showing a question's title. The
 * list passed in is held and later refilled in place by setData. A holder cached in each row's tag
 * keeps the text view of recycled rows.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatec.ifertracker.R;

import java.util.List;

/**
 * Function: helpcenter页面的子页面的adapter
 */

public class CommonProblemListAdapter extends BaseAdapter {

    private Context context;
    private List<CommonProblemListBean> items;

    public CommonProblemListAdapter(Context context, List<CommonProblemListBean> items) {
        this.context = context;
        // items must not be null, since getCount and setData use it directly; the activity returns
        // before building this adapter when it receives a null list.
        this.items = items;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_common_problem_list_item, null);
        }
        ListViewHolder holder = ListViewHolder.getHolder(convertView);
        if (items != null && items.size() > 0) {
            CommonProblemListBean bean = items.get(position);
            if (bean != null) {
                holder.descriptionView.setText(bean.getTitle());
            }
        } else {
            return convertView;
        }
        return convertView;
    }

    /**
     * 清空当前数据，重新添加全部数据
     */
    public void setData(List<CommonProblemListBean> list) {
        // The held list must allow clear and addAll because it is emptied and refilled in place;
        // the ListView is then told to redraw.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    static class ListViewHolder {
        TextView descriptionView;

        private ListViewHolder(View convertView) {
            descriptionView = (TextView) convertView.findViewById(R.id.common_problem_description);
        }

        public static ListViewHolder getHolder(View convertView) {
            // The tag holds the row's holder; an untagged new row gets one created and stored.
            ListViewHolder holder = (ListViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ListViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

    }
}
