/*
 * Shows local image files, one per page, in PhotoView widgets inside a flow; the paths array fixes
 * both the count and the order. Each path is turned into a file URI and loaded through the shared
 * ImageLoader with its default options.
 */
package com.wellatec.ifertracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellatec.ifertracker.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewFlowAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private String[] paths;
    /**
     * Reassigned on every getView call, so it only refers to the holder of the row bound last.
     */
    private com.wellatec.ifertracker.adapter.PhotoViewFlowAdapter.PhotoHolder holder;

    public PhotoViewFlowAdapter(Context context, String[] paths) {
        this.paths = paths;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new PhotoHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewflow, parent, false);
            holder.photoView = (PhotoView) convertView.findViewById(R.id.photo_view);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        // Prefixing the scheme turns the stored filesystem path into a URI the ImageLoader
        // accepts.
        String path = "file:///" + paths[position];

        imageLoader.displayImage(path, holder.photoView);
        return convertView;
    }

    private static class PhotoHolder {
        public PhotoView photoView;
    }

}
