/*
 * Binds pregnancy-knowledge entries to list rows that each show an image, a title and a
 * description. The list reference comes from the caller through the constructor or setData.
 * Neither of these redraws, so notifyDataSetChanged must follow a setData call. Rows cache their
 * three child views in a PregnancyHolder kept in the view's tag.
 */
package com.wellatec.ifertracker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.PregnancyKnowledgeItem;

import java.util.List;

public class PregnancyKnowledgeAdapter extends BaseAdapter {

    private List<PregnancyKnowledgeItem> items;
    private DisplayImageOptions displayOptions;
    private Context context;

    public PregnancyKnowledgeAdapter(final Context context, List<PregnancyKnowledgeItem> items, int round) {
        this.context = context;
        this.items = items;
        // Images are cached only in memory. One drawable stands in while loading, on failure and
        // for an empty URL, and no displayer is set.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pregnancy_load_fail)
                .showImageOnFail(R.drawable.pregnancy_load_fail)
                .showImageForEmptyUri(R.drawable.pregnancy_load_fail)
                .cacheInMemory(true)
                .build();
    }

    public void setData(List<PregnancyKnowledgeItem> items) {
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
            convertView = View.inflate(context, R.layout.adapter_pregnancyknowledge_lv_item, null);
        }
        // Every bind overwrites the image, title and description, so a reused row never keeps the
        // previous entry's content.
        if (null != items && items.size() > 0) {
            PregnancyHolder holder = PregnancyHolder.getHolder(convertView);

            ImageLoader.getInstance().displayImage(items.get(position).getImg_url(), holder.imageView, displayOptions);
            holder.titleView.setText(items.get(position).getTitle());
            holder.contentView.setText(items.get(position).getDescription());

        }
        return convertView;
    }

    static class PregnancyHolder {

        ImageView imageView;
        TextView titleView;
        TextView contentView;

        private PregnancyHolder(View itemView) {
            // 初始化布局的控件
            imageView = (ImageView) itemView.findViewById(R.id.pregnancy_lv_item_iv);
            titleView = (TextView) itemView.findViewById(R.id.pregnancy_lv_item_title_tv);
            contentView = (TextView) itemView.findViewById(R.id.pregnancy_lv_item_content_tv);
        }

        /**
         * Reuses the holder stored in the tag, or builds one and stores it, so the three
         * findViewById lookups run once per inflated view.
         */
        public static PregnancyHolder getHolder(View itemView) {
            PregnancyHolder holder = (PregnancyHolder) itemView.getTag();
            if (holder == null) {
                holder = new PregnancyHolder(itemView);
                itemView.setTag(holder);
            }
            return holder;
        }
    }
}
