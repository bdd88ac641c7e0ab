/*
 * Feeds a ViewFlow carousel of activity images that appears to loop without end. getCount reports
 * Integer.MAX_VALUE, and every position is folded back onto the real list with position %
 * items.size(). refreshData replaces the list in place and passes the real item count to the
 * ViewFlow before redrawing. getView loads each image through the shared ImageLoader with one set
 * of options built in the constructor, and a tap opens the item's web page in
 * CommonWebViewActivity.
 */
package com.wellatec.ifertracker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.HotActivityEntity;
import com.wellatec.ifertracker.ui.MainActivity;
import com.wellatec.ifertracker.ui.more.CommonWebViewActivity;
import com.wellatec.ifertracker.ui.widget.viewflow.ViewFlow;
import com.wellatec.ifertracker.util.ActivityNavigator;
import com.wellatec.ifertracker.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DayStatusImageAdapter extends BaseAdapter {

    private static final String TAG = "DayStatusImageAdapter";
    /**
     * Only changed in place by refreshData, so getView and the click listeners always read the
     * current contents.
     */
    private List<HotActivityEntity> items;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;

    public DayStatusImageAdapter() {
        items = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
        // Built once and shared by every row. RGB_565 uses two bytes per pixel instead of four,
        // and one placeholder drawable covers loading, failure and an empty URI.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.activity_photo_moren)
                .showImageOnFail(R.drawable.activity_photo_moren)
                .showImageOnLoading(R.drawable.activity_photo_moren)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(AppUtils.dip2px(4.0f)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void refreshData(List<HotActivityEntity> data, ViewFlow viewFlow) {
        // Without a ViewFlow the list is left untouched, so the old images stay.
        if (viewFlow == null) {
            Log.e(TAG, "viewFlow ==null");
            return;
        }
        Log.d(TAG, " 最新活动图片的size-->>" + data.size() + ", 内容-->>" + data);
        this.items.clear();
        this.items.addAll(data);
        // getCount reports a virtual size, so the flow gets the real item count here, after the
        // list has been replaced.
        viewFlow.setmSideBuffer(getBitmapSize());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A virtual count lets the flow scroll without reaching an end; for example, position 7
        // over 3 items shows item 7 % 3 = 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        position = position % items.size();
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DayStatusHolder holder;
        if (convertView == null) {
            holder = new DayStatusHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_iv);
            convertView.setTag(holder);
        } else {
            holder = (DayStatusHolder) convertView.getTag();
        }

        if (items != null && items.size() > 0) {
            // A null entity falls back to an empty URL, which the options turn into the
            // placeholder drawable.
            HotActivityEntity itemEntity = items.get(position % items.size());
            String imgUrl = itemEntity == null ? "" : itemEntity.getImg_url();
            imageLoader.displayImage(imgUrl, holder.imageView, displayOptions);
        } else {
            imageLoader.displayImage("", holder.imageView, displayOptions);
        }

        // The listener is replaced on each bind so it captures this row's position. The modulo is
        // taken again at click time, against the list size at that moment.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick");
                if (items != null && items.size() > 0) {
                    setItemClickListener(position % items.size(), parent.getContext());
                }
            }
        });

        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch unconsumed, so the click listener and the
                // flow's own gesture handling still receive it.
                return false;
            }
        });
        return convertView;
    }

    /**
     * Opens the entry's web page under its title, or under a default title string when it has
     * none; entries without a web URL do nothing. The context must be a MainActivity, since it is
     * cast before navigating.
     */
    public void setItemClickListener(int position, Context mContext) {
        HotActivityEntity webUrlEntity = items.get(position);
        if (webUrlEntity != null) {
            String webUrl = webUrlEntity.getWeb_url();
            if (TextUtils.isEmpty(webUrl)) {
                return;
            }
            String title = TextUtils.isEmpty(webUrlEntity.getTitle()) ?
                    mContext.getResources().getString(R.string.daily_text_activity) : webUrlEntity.getTitle();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", webUrl);
            ActivityNavigator.skip((MainActivity) mContext, CommonWebViewActivity.class, bundle);
        }

    }

    private static class DayStatusHolder {
        ImageView imageView;
    }


    public int getBitmapSize() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }
}
