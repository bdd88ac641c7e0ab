/*
 * Shows the picture named by the "pic_path" extra inside a ClipImageLayout. OK returns the clipped
 * region to the caller as JPEG bytes, and cancel just closes the screen. initView looks the views
 * up, and loadImage and the listener binding in dealLogicAfterInitView dereference those fields,
 * so they must run after it.
 */
package com.wellatec.lemon.ui.more.personalcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.util.BitmapUtil;
import com.wellatec.lemon.ui.base.BaseActivity;
import com.wellatec.lemon.ui.more.personalcenter.crop.ClipImageLayout;

import java.io.ByteArrayOutputStream;

/****
 * 説明：裁剪图片
 ****/
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    private ClipImageLayout clipImageLayout;
    private TextView cancelView;
    private TextView okView;


    @Override
    public void setContentLayout() {

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_personal_center_edit_head_portrait_crop);

        cancelView = (TextView)findViewById(R.id.uitv_cancel_crop);
        okView = (TextView)findViewById(R.id.uitv_ok_crop);
        clipImageLayout = (ClipImageLayout)findViewById(R.id.uili_clip_image);
    }

    @Override
    public void dealLogicAfterInitView() {
        loadImage();
        bindClickListeners();
    }

    @Override
    public void onNoDoubleClick(View v) {

    }

    private void bindClickListeners(){
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    /**
     * Any exception while reading the extras or decoding the file is caught and dropped, and a
     * null bitmap is skipped. In both cases the screen stays open with an empty clip view.
     */
    private void loadImage(){

        try{
            Bundle bundle = getIntent().getExtras();
            String picturePath = bundle.getString("pic_path");
            final Bitmap bmp = BitmapUtil.getSmallBitmap(picturePath, this);
            if (bmp != null) {
                clipImageLayout.setZoomImageView(bmp);
            }
        }catch(Exception e){

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.uitv_ok_crop:
                Bitmap bitmap = clipImageLayout.clip();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Compresses at JPEG quality 10 of 100, so the returned bytes are heavily reduced.
                // The caller reads them back under the "bitmap" key with result code 10002.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
                final byte[] bitmapByte = baos.toByteArray();

                Bundle bundle = new Bundle();
                bundle.putByteArray("bitmap", bitmapByte);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(10002,intent);
                finish();
                break;

            case R.id.uitv_cancel_crop:
                finish();

                break;
        }
    }
}
