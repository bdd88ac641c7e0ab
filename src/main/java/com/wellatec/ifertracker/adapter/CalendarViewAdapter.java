/*
 * Serves a fixed array of prebuilt views to a ViewPager without inflating anything:
 * instantiateItem attaches the view stored at a position and returns that same view as the page
 * key, destroyItem detaches it again, and isViewFromObject matches key and view by identity.
 */
package com.wellatec.ifertracker.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class CalendarViewAdapter<T extends View> extends PagerAdapter {
    public T[] views;
    private String type;
    private static final String TAG = "CalendarViewAdapter";

    public CalendarViewAdapter(T[] views) {
        this.views = views;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = views[position];
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null slot adds nothing and returns null as the key; a view that already has a parent
        // makes addView throw, so each slot needs its own detached view.
        View view = views[position];
        if (view != null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
