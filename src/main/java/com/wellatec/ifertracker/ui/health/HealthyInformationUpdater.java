/*
 * Fills in the health information screen from parsed events by implementing the dispatcher's hooks
 * against a HealthyInformationActivity. For most selectable kinds, the value picks an ImageView
 * out of the activity's selectableViews map (by event type, then value), that view gets its
 * selected icon from HealthEventUtils and is marked selected, the same icon is copied to the
 * kind's summary ImageView, and the value is stored in an activity field. Sleep times, weight and
 * custom text go to TextViews instead. The activity's fields and maps are read and written
 * directly, so its views must exist before any hook runs.
 */
package com.wellatec.ifertracker.ui.health;

import android.widget.ImageView;

import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.util.CommonUtils;

/**
 * Holds the activity whose views and selection fields every hook writes.
 */
public class HealthyInformationUpdater extends HealthEventDispatcher{
    private HealthyInformationActivity activity;

    public HealthyInformationUpdater(HealthyInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateSex(int sexType) {
        // 0 means no selection for this kind, so nothing changes; any other value must be a key in
        // the inner map for this type.
        if(sexType == 0) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(327683).get(sexType);
        int res = HealthEventUtils.getImageViewResourceId(327683, sexType, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.loveIv.setImageResource(res);
        activity.loveSelected = sexType;
    }

    @Override
    public void updateOvuTest(int testResult) {
        // For the test-result kinds the no-result value is -1 rather than 0, so 0 here is treated
        // as a real value with its own view.
        if(testResult == -1) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(65543).get(testResult);
        int res = HealthEventUtils.getImageViewResourceId(65543, testResult, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.testPaperIv.setImageResource(res);
        activity.testPaperSelected = testResult;
    }

    @Override
    public void updateEarlyTest(int testResult) {
        if(testResult == -1) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(327684).get(testResult);
        int res = HealthEventUtils.getImageViewResourceId(327684, testResult, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.earlyPregnantIv.setImageResource(res);
        activity.earlyPregnantSelected = testResult;
    }

    @Override
    public void updateCervical(int property, int quantity) {
        //先更新第一份数据即property
        if(property != 0) {
            //先获取imageview并改变其图标根据selected属性,最后更新当前的值
            ImageView iv = activity.selectableViews.get(65542).get(property);
            int res = HealthEventUtils.getImageViewResourceId(65542, property, true);
            iv.setImageResource(res);
            iv.setSelected(true);
            //更新当前的图标
            activity.cervicalMucusIv.setImageResource(res);
            activity.cervicalMucusSelected = property;
        }
        //再更新第二份数据即quantity,记得先加1000
        if(quantity != 0) {
            //先获取imageview并改变其图标根据selected属性,最后更新当前的值
            ImageView iv = activity.selectableViews.get(65542).get(quantity + 1000);
            iv.setImageResource(HealthEventUtils.getImageViewResourceId(65542, quantity + 1000, true));
            iv.setSelected(true);
            activity.cervicalMucusAltSelected = quantity;
        }
    }

    @Override
    public void updateSleep(long sleepTime, long wakeUpTime, int sleepQuality) {
        // The long times are narrowed to int for the activity's fields; the text below is
        // formatted from the original long values.
        activity.sleepStartTime = (int)sleepTime;
        activity.wakeupTime = (int)wakeUpTime;
        //第一份数据是sleep_time,转换为字符串显示
        String sleepHint = WellatecApplication.appContext.getResources().getString(R.string.no_content);
        // 0 and -1 both mean no time recorded and show the no_content string as a hint; any other
        // value is formatted by DateUtils.getTimeFormat4.
        if(sleepTime == 0 || sleepTime == -1) {
            activity.sleepStartTv.setHint(sleepHint);
        } else {
            String sleepStartTime = DateUtils.getTimeFormat4(activity, sleepTime);
            activity.sleepStartTv.setText(sleepStartTime);
        }
        sleepHint = WellatecApplication.appContext.getResources().getString(R.string.no_content);
        //第二份数据是wake_up_time,转换为字符串显示
        if(wakeUpTime == 0 || wakeUpTime == -1) {
            activity.wakeupTv.setHint(sleepHint);
        } else {
            String wakeUpTimeStr = DateUtils.getTimeFormat4(activity, wakeUpTime);
            activity.wakeupTv.setText(wakeUpTimeStr);
        }
        // Times are shown even when quality is 0, which only skips the icon update.
        if(sleepQuality == 0) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(131075).get(sleepQuality);
        int res = HealthEventUtils.getImageViewResourceId(131075, sleepQuality, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.sleepIv.setImageResource(res);
        activity.sleepSelected = sleepQuality;
    }

    @Override
    public void updateSport(int length) {
        if(length == 0) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(131076).get(length);
        int res = HealthEventUtils.getImageViewResourceId(131076, length, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.sportIv.setImageResource(res);
        activity.sportSelected = length;
    }

    @Override
    public void updateSmoking(int tobacco) {
        if(tobacco == 0) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(131077).get(tobacco);
        int res = HealthEventUtils.getImageViewResourceId(131077, tobacco, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.smokeIv.setImageResource(res);
        activity.smokeSelected = tobacco;
    }

    @Override
    public void updateDrinking(int alcohol) {
        if(alcohol == 0) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(131078).get(alcohol);
        int res = HealthEventUtils.getImageViewResourceId(131078, alcohol, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.drinkIv.setImageResource(res);
        activity.drinkSelected = alcohol;
    }

    @Override
    public void updateWeight(int weightKg) {
        // weightValue keeps the raw number; only the displayed text is converted, using the unit
        // flag from UnitPreferences.
        activity.weightValue = weightKg;
        //单位
        boolean weightUnit = UnitPreferences.getWeightUnit();
        activity.weightTv.setText(CommonUtils.g2kgOrLbs(weightKg, weightUnit));
    }

    @Override
    public void updateStress(int stressLevel) {
        if(stressLevel == 0) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(196609).get(stressLevel);
        int res = HealthEventUtils.getImageViewResourceId(196609, stressLevel, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.pressureIv.setImageResource(res);
        activity.pressureSelected = stressLevel;
    }

    @Override
    public void updateEmotion(int emotionType) {
        if(emotionType == 0) {
            return;
        }
        //先获取imageview并改变其图标根据selected属性,最后更新当前的值
        ImageView iv = activity.selectableViews.get(196610).get(emotionType);
        int res = HealthEventUtils.getImageViewResourceId(196610, emotionType, true);
        iv.setImageResource(res);
        iv.setSelected(true);
        //更新当前的图标
        activity.moodsIv.setImageResource(res);
        activity.moodsSelected = emotionType;
    }

    @Override
    public void updateCustom(String detail) {
        // There is no empty check here, so an empty detail leaves the TextView showing nothing.
        activity.definedText = detail;
        activity.definedTv.setText(detail);
    }

    @Override
    public void updateSymptom(long symptomTypeH) {

    }

    @Override
    public void exception() {

    }
}
