/*
 * Shows the in-app guide as a row of seven full-screen images the user swipes through. initView
 * turns each drawable into its own page layout and gives the list to ScrollAutoViewPager with no
 * click listener and indicator style 0, which gives round indicators. It then jumps to a
 * far-middle position so the user can swipe either way from the first image.
 * dealLogicAfterInitView uses the backView found in initView, so it must run after initView. It
 * wires the back button and hides the system bars again each time their visibility changes.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

import java.io.InputStream;
import java.util.ArrayList;

public class GuideActivity extends BaseActivity2 {

    private ArrayList<LinearLayout> guideLayouts;
    private ImageView backView;
    private ArrayList<ImageView> imageViews;

    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_guide);
    }


    @Override
    public void initView() {
        ScrollAutoViewPager viewPager = (ScrollAutoViewPager) findViewById(R.id.guide_view_pager);
        backView = (ImageView) findViewById(R.id.guide_back_iv);
        initLayouts();
        viewPager.setImageResources(guideLayouts, null, 0);
        // Picks a position near the middle of the adapter's Integer.MAX_VALUE count that is an
        // exact multiple of the page count, so it maps to page 0. With 7 pages: 2147483647 / 2 =
        // 1073741823, and 1073741823 % 7 = 0, so i = 1073741823 and the first image shows.
        int i = (Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % guideLayouts.size();
        viewPager.viewPager.setCurrentItem(i);


    }


    /**
     * Builds guideLayouts in the same order as getGuideImages, and initView needs that list before
     * it hands it to the pager.
     */
    private void initLayouts() {

        guideLayouts = new ArrayList<>();
        int[] images = getGuideImages();
        LinearLayout pageView = null;

        for (int imageRes : images) {
            pageView = createGuidePage(imageRes);
            guideLayouts.add(pageView);
        }

    }

    /**
     * Decodes the raw resource as RGB_565, which uses two bytes per pixel and drops alpha, to keep
     * the memory cost of seven full-screen images lower.
     */
    public static Bitmap readBitMap(Context context, int resId){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片  
        InputStream is = context.getResources().openRawResource(resId);  
        return BitmapFactory.decodeStream(is,null,opt);
    }

    /**
     * 创建一个引导页图片，直接用纯代码实现
     *
     * @param layout 需要显示的引导页图片
     */
    private LinearLayout createGuidePage(int layout) {

        // Each page is a wrapper layout holding one image that FIT_XY stretches to fill it, so the
        // image's aspect ratio is not kept.
        LinearLayout layout1 = new LinearLayout(GuideActivity.this);
        layout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(GuideActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setImageBitmap(readBitMap(GuideActivity.this, layout));

        layout1.addView(imageView);
        return layout1;

    }

    /**
     * 获取引导页图片
     *
     * @return 引导页图片
     */
    private int[] getGuideImages() {
        return new int[]{R.drawable.help_app_1, R.drawable.help_app_2, R.drawable.help_app_3
                , R.drawable.help_app_4, R.drawable.help_app_5, R.drawable.help_app_6,
                R.drawable.help_app_7};
    }


    @Override
    public void dealLogicBeforeInitView() {

    }

    /**
     * The visibility listener hides the bars again whenever the system shows them, for example
     * after the user reveals them with a swipe.
     */
    @Override
    public void dealLogicAfterInitView() {

        backView.setOnClickListener(this);

        setHideVirtualKey(getWindow());
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
setHideVirtualKey(getWindow());
            }
        });
    }


    /**
     * 隐藏虚拟按键
     */
    public void setHideVirtualKey(Window window) {
        int v = Build.VERSION.SDK_INT;
        // From SDK 19 on, the decor view gets one combined raw flag value. Older versions get
        // low-profile plus hide-navigation.
        if (v >= 19) {
            window.getDecorView().setSystemUiVisibility(0x00001002);
        } else {
            //低版本sdk
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }



    /**
     * Only the back image's id is handled, and it closes the guide. Any other view id does
     * nothing.
     */
    @Override
    public void onNoDoubleClick(View v) {

        int id = v.getId();
        if (id == R.id.guide_back_iv) {
            finish();
        }

    }

}
