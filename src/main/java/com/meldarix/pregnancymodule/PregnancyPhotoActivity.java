/*
 * Shows a swipeable image gallery whose list, starting index and indicator choice arrive as intent
 * extras under the constants below. dealLogicBeforeInitView reads the extras, and initView binds
 * the ViewFlow and its circle indicator. dealLogicAfterInitView then attaches a
 * PregnancyImageAdapter, decides on the indicator and jumps to the starting image.
 */
package com.meldarix.pregnancymodule;

import android.os.Bundle;
import android.view.View;

import com.meldarix.pregnancymodule.adapter.PregnancyImageAdapter;
import com.wellatec.ifertracker.ui.widget.viewflow.CircleFlowIndicator;
import com.wellatec.ifertracker.ui.widget.viewflow.ViewFlow;

import java.util.ArrayList;

/**
 * 查看图片组件
 */

public class PregnancyPhotoActivity extends BaseActivity {

    private static final String TAG = "PregnancyPhotoActivity";

    //进入画廊的关键字
    public static final String KEY_SCREEN_SHOT_LIST = "KeyScreenShotList";
    public static final String KEY_SCREEN_SHOT_POSITION = "KeyScreenShotPosition";
    public static final String IS_SHOW_INDICATOR = "isshowindicator";

    //图片列表
    private ArrayList<String> screenShotList;

    //图片下标
    private int screenShotPosition;
    private CircleFlowIndicator indicator;
    private ViewFlow viewFlow;

    /**
     * The field defaults to false, but the extra defaults to true when it is absent.
     */
    private boolean ishowIndicator;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pregnancy_photo);
    }

    @Override
    public void dealLogicBeforeInitView(Bundle saveInstanceState) {
        // Extras are read on every creation; the launching intent is kept across a restore, so
        // the list and starting position are available again after recreation.
        if (screenShotList == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing list stays null, which makes dealLogicAfterInitView return before
                // touching the views; a missing position reads as 0.
                screenShotList = bundle.getStringArrayList(KEY_SCREEN_SHOT_LIST);
                screenShotPosition = bundle.getInt(KEY_SCREEN_SHOT_POSITION);
                ishowIndicator = bundle.getBoolean(IS_SHOW_INDICATOR,true);
            }
        }
    }

    @Override
    public void initView() {
        viewFlow = (ViewFlow) findViewById(R.id.view_flow);
        indicator = (CircleFlowIndicator) findViewById(R.id.indicator);
    }

    @Override
    public void dealLogicAfterInitView() {

        if (screenShotList == null) {
            return;
        }
        PregnancyConfig.logCallback.logPreg(TAG, "图片集合为-->>" + screenShotList.toString());
        PregnancyConfig.logCallback.logPreg(TAG, "初始位置-->>" + screenShotPosition);

        PregnancyImageAdapter imageAdapter = new PregnancyImageAdapter(this, screenShotList);
        viewFlow.setAdapter(imageAdapter);
        // The side buffer is set to the list size, so a five-image gallery gets a buffer of five.
        viewFlow.setmSideBuffer(screenShotList.size());
        viewFlow.setFlowIndicator(indicator);
        // The indicator is hidden when the extra turns it off or when only one image is shown,
        // even if the extra leaves it on.
        if (!ishowIndicator){
            viewFlow.setFlowIndicator(null);
            indicator.setVisibility(View.GONE);
        }else {

            //只有一张图片时就不显示图集指示器了
            if (screenShotList.size() == 1) {
                viewFlow.setFlowIndicator(null);
                indicator.setVisibility(View.GONE);
            } else {
                viewFlow.setFlowIndicator(indicator);
            }
        }
        // The starting image is selected last, after the adapter and indicator are set.
        viewFlow.setSelection(screenShotPosition);
    }
}
