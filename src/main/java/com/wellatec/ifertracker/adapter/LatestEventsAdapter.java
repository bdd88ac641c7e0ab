/*
 * Binds a list of event items to rows that each show one rounded image loaded by the shared
 * ImageLoader. The caller owns the list: the constructor and setData only store its reference.
 * setData does not redraw, so notifyDataSetChanged must follow it. Each row view keeps a
 * LatestEventsHolder in its tag, created the first time that view is bound.
 */
package com.wellatec.ifertracker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.LatestEventItem;

import java.util.List;

public class LatestEventsAdapter extends BaseAdapter {

    private Context context;
    private List<LatestEventItem> items;
    private final DisplayImageOptions displayOptions;

    /**
     * round is handed to RoundedBitmapDisplayer as the corner radius. Images are cached in memory
     * and on disk, with one placeholder for loading, failure and an empty URL.
     */
    public LatestEventsAdapter(final Context context, List<LatestEventItem> items, int round) {
        this.context = context;
        this.items = items;
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.activity_photo_moren)
                .showImageOnFail(R.drawable.activity_photo_moren)
                .showImageForEmptyUri(R.drawable.activity_photo_moren)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(round))
                .build();
    }

    public void setData(List<LatestEventItem> items) {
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
            // Inflated without a parent view; later binds reuse the view passed back as
            // convertView.
            convertView = View.inflate(context, R.layout.adapter_latest_events_lv_item, null);
        }
        if (null != items && items.size() > 0) {
            LatestEventsHolder holder = LatestEventsHolder.getHolder(convertView);
            ImageLoader.getInstance().displayImage(items.get(position).getImg_url(), holder.imageView, displayOptions);

        }
        return convertView;
    }

    static class LatestEventsHolder {

        ImageView imageView;

        private LatestEventsHolder(View itemView) {
            // 初始化布局的控件
            imageView = (ImageView) itemView.findViewById(R.id.latest_events_iv);
        }

        /**
         * Returns the holder stored in the view's tag and creates it only on first use, so
         * findViewById runs once per inflated row.
         */
        public static LatestEventsHolder getHolder(View itemView) {
            LatestEventsHolder holder = (LatestEventsHolder) itemView.getTag();
            if (holder == null) {
                holder = new LatestEventsHolder(itemView);
                itemView.setTag(holder);
            }
            return holder;
        }
    }

}
