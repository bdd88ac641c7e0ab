package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for TakePhoto's implementation: starts ACTION_IMAGE_CAPTURE (into the given file Uri)
 * or ACTION_GET_CONTENT for images; on the result copies a gallery image into the cache, crops it
 * centred to the CropOptions when asked (into the given Uri), turns it upright by EXIF when
 * asked, compresses it under CompressConfig's size, and hands the paths to takeSuccess. A
 * cancelled pick reaches takeCancel, a failed one takeFail.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int RC_CAPTURE = 0x3001;
    private static final int RC_GALLERY = 0x3002;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outUri;
    private Uri captureUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outUri = savedInstanceState.getParcelable("outUri");
            captureUri = savedInstanceState.getParcelable("captureUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
            takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takePhotoOptions");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outUri", outUri);
        outState.putParcelable("captureUri", captureUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putSerializable("takePhotoOptions", takePhotoOptions);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // The showCompressDialog argument is ignored in this stub, while TakePhoto uses it to show
        // a progress dialog during compression.
        compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        pick(null, null, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        pick(outPutUri, null, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), RC_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // The camera writes into the cache; the crop then goes to outPutUri.
        captureUri = Uri.fromFile(cacheFile("capture_" + System.currentTimeMillis() + ".jpg"));
        pick(outPutUri, options, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, captureUri), RC_CAPTURE);
    }

    private void pick(Uri outPutUri, CropOptions options, Intent intent, int requestCode) {
        outUri = outPutUri;
        cropOptions = options;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        String originalPath = null;
        try {
            File original;
            if (requestCode == RC_GALLERY) {
                original = copy(data.getData());
            } else {
                original = new File((cropOptions == null ? outUri : captureUri).getPath());
            }
            originalPath = original.getPath();
            File picked = original;
            if (cropOptions != null) {
                picked = new File(outUri.getPath());
                write(crop(decode(original)), picked, 100);
            }
            String compressPath = compressConfig == null ? null : compress(picked).getPath();
            listener.takeSuccess(TResult.of(new TImage(picked.getPath(), compressPath)));
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(new TImage(originalPath, null)), e.toString());
        }
    }

    private File copy(Uri uri) throws IOException {
        File file = cacheFile("pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private Bitmap decode(File file) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) {
            int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }

    private Bitmap crop(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            if (width * cropOptions.getAspectY() > height * cropOptions.getAspectX()) {
                width = height * cropOptions.getAspectX() / cropOptions.getAspectY();
            } else {
                height = width * cropOptions.getAspectY() / cropOptions.getAspectX();
            }
        }
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
        }
        return bitmap;
    }

    /** Scales the longest side down to maxPixel, then lowers the JPEG quality until under maxSize. */
    private File compress(File file) throws IOException {
        Bitmap bitmap = decode(file);
        float scale = (float) compressConfig.getMaxPixel() / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig.isEnableQualityCompress() && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File compressed = cacheFile("compress_" + file.getName());
        try (OutputStream out = new FileOutputStream(compressed)) {
            bytes.writeTo(out);
        }
        return compressed;
    }

    private static void write(Bitmap bitmap, File file, int quality) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    private File cacheFile(String name) {
        File root = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File dir = new File(root, "takephoto_cache");
        dir.mkdirs();
        return new File(dir, name);
    }
}
