/*
 * Callbacks through which health record results reach the display, one per kind of record;
 * showSymptomResult is overloaded for a single value or a list of selected values.
 */
package com.wellatec.ifertracker.ui.health;

import java.util.ArrayList;

/**
 * description : 健康记录结果显示的View回调接口
 */

public interface HealthResultView {

    void showResult(int eventType, int eventValue, int dayMax, int dayMin);

    void showSymptomResult(int eventValue);

    void showSymptomResult(ArrayList<Integer> selectedList);

    void showSleepTimeResult(int position, int eventValue, String text);

    void showWeightResult(int weightValue, int position, String text);

    void showDefinedResult(String content);

}
