package com.wellatec.ifertracker.ui.mvp.shared;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.f.a.b.ImageLoader;
import com.f.a.b.ImageLoaderConfiguration;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览图
 */
public class SharedPreviewActivity extends Activity {

    private PhotoView photoView;
    private String pictureName;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureName = getIntent().getStringExtra("pictureName");
        setContentView(R.layout.activity_previewimage_layout);
        // Without the extra, string concatenation puts the text null at the end of the path.
        String imagePath = "file://" + ShareStorage.pictureDir + File.separator + pictureName;
        IfertrackerApp.logger.debug("BBTCardView-->>查看图片的路径-->>" + imagePath);
        imageLoader = ImageLoader.getInstance();
        // The loader is given a default configuration built from the base context every time this
        // activity is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
        // loadImageSync blocks the main thread until the file is decoded.
        Bitmap bitmap = imageLoader.loadImageSync(imagePath);
        photoView = ((PhotoView) findViewById(R.id.previewimage));
        photoView.setImageBitmap(bitmap);
    }
}
