/*
 * Shows a list of image URIs as zoomable PhotoView pages, one per position, and loads each image
 * through the Universal Image Loader singleton. The constructor configures that singleton with
 * default display options. getView then reuses or inflates the item layout, starts loading the URI
 * for its position, and sets a tap listener. A confirmed single tap closes the hosting
 * PregnancyPhotoActivity.
 */
package com.meldarix.pregnancymodule.adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.PregnancyPhotoActivity;
import com.meldarix.pregnancymodule.R;
import com.meldarix.pregnancymodule.constant.ImageLoaderTestOptions;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class PregnancyImageAdapter extends BaseAdapter {
    public  static final String TAG = "PregnancyImageAdapter";

    private ImageLoader mImageLoader;
    private ArrayList<String> screenShotList;

    /**
     * constructor
     * @param context
     * @param screenShotList url list
     */
    public PregnancyImageAdapter(Context context , ArrayList<String> screenShotList) {
        // The list is kept by reference, so getCount and getView read whatever the caller puts
        // into it later.
        this.screenShotList = screenShotList;
        // getInstance returns a process-wide loader, so the init below configures the same object
        // that other adapters use.
        mImageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.defaultDisplayImageOptions(ImageLoaderTestOptions.getListOptions(context));

        //init ImageLoader
        mImageLoader.init(builder.build());
    }

    @Override
    public int getCount() {
        return screenShotList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the URI; code that needs the URI has to index
        // screenShotList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, final ViewGroup parent) {
        ViewHolder viewHolder;
        View convertView;
        if (converView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root means layout params on the item XML's root element are
            // not applied to the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pregnancy_photo, null);
            viewHolder.photoView = (PhotoView) convertView.findViewById(R.id.photo_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
            convertView = converView;
        }
        final String uri = screenShotList.get(position);
        // For position 2 this loads screenShotList.get(2) into the reused PhotoView. The options
        // are passed on each call as well as being the loader defaults.
        mImageLoader.displayImage(uri, viewHolder.photoView, ImageLoaderTestOptions.getListOptions(convertView.getContext()));

        // A new listener is set on every bind, so a recycled view always captures its current
        // position and parent.
        viewHolder.photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                PregnancyConfig.logCallback.logPreg(TAG, "onSingleTapConfirmed,单击了-->>>" + position);
                // The cast needs the list to be hosted in a PregnancyPhotoActivity; any other host
                // throws ClassCastException on the first single tap.
                PregnancyPhotoActivity pregnancyPhotoActivity = (PregnancyPhotoActivity) parent.getContext();
                pregnancyPhotoActivity.finish();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {


                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public PhotoView photoView;
    }

}
