/*
 * Fills a CalendarEventPanel from event values by overriding the per-event callbacks of
 * HealthEventDispatcher. Most callbacks check an empty marker (0 or -1 depending on the event),
 * make their section layout visible and set an icon from HealthEventUtils.getImageViewResourceId,
 * a formatted time or text. It relies on CalendarEventPanel.cleanUI having hidden everything
 * first, since most callbacks only switch views on. Symptoms are decoded from a bit mask into an
 * ordered list of drawables, and renderSymptoms lays them out in rows.
 */
package com.wellatec.ifertracker.ui.calendar;

import android.view.View;
import android.widget.ImageView;

import com.meldarix.array.CollectionUtils;
import com.meldarix.array.date.DateUtils;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.app.WellatecApplication;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.health.HealthEventDispatcher;
import com.wellatec.ifertracker.ui.health.HealthEventUtils;
import com.wellatec.ifertracker.util.CommonUtils;
import com.wellatec.log.LogTag;

import java.util.ArrayList;

/**
 * 更新日历事件面板
 */
public class CalendarEventUpdater extends HealthEventDispatcher {

	/**
	 * The panel that created this updater; every callback writes straight into its view fields.
	 */
	private CalendarEventPanel panel;

	public CalendarEventUpdater(CalendarEventPanel panel) {
		this.panel = panel;
	}

	

	/**
	 * A value of 0 means no entry and leaves the section hidden; any other value is passed through
	 * unchanged to pick the icon.
	 */
	@Override
	public void updateSex(int value) {
		if (value == 0) {
			return;
		}
		
		panel.sexLayout.setVisibility(View.VISIBLE);
		
		int resId = HealthEventUtils.getImageViewResourceId(327683, value, true);
		panel.sexImage.setImageResource(resId);
	}

	/**
	 * Here the empty marker is -1, so a value of 0 is still drawn.
	 */
	@Override
	public void updateOvuTest(int value) {
		if (value == -1) {
			return;
		}
				
		panel.ovuTestLayout.setVisibility(View.VISIBLE);
		int resId = HealthEventUtils.getImageViewResourceId(65543, value, true);
		panel.ovuTestImage.setImageResource(resId);
	}

	@Override
	public void updateEarlyTest(int value) {
		if (value == -1) {
			return;
		}
		
		panel.earlyTestLayout.setVisibility(View.VISIBLE);
		int resId = HealthEventUtils.getImageViewResourceId(327684, value, true);
		panel.earlyTestImage.setImageResource(resId);
	}

	// 第二项用 value2 + 1000 取图片资源
	@Override
	public void updateCervical(int value1,int value2) {
		if (value1 != 0) {   // 0 则什么都不画
			panel.cervicalLayout.setVisibility(View.VISIBLE);
			int resId1 = HealthEventUtils.getImageViewResourceId(65542, value1, true);
			panel.cervicalImage0.setVisibility(View.VISIBLE);
			panel.cervicalImage0.setImageResource(resId1);	
		}

		
		// Either icon alone is enough to show cervicalLayout; for example, value1 0 and value2 2
		// shows only cervicalImage1, looked up with 1002.
		if (value2 != 0) {
			panel.cervicalLayout.setVisibility(View.VISIBLE);
			int resId2 = HealthEventUtils.getImageViewResourceId(65542, value2 + 1000, true);
			panel.cervicalImage1.setVisibility(View.VISIBLE);
			panel.cervicalImage1.setImageResource(resId2);	
		}

	}

	/**
	 * The three parts are handled independently. Start and end are shown unless they are 0 or -1,
	 * quality is shown unless it is 0, and any part that passes makes sleepLayout visible. A part
	 * that fails is set INVISIBLE explicitly, matching cleanUI, so the row keeps its layout.
	 */
	@Override	
	public void updateSleep(long startTime, long endTime, int qualityLevel) {
		if (startTime != 0L && startTime != -1L) {
			// The time text comes from DateUtils.getTimeFormat4 using the application context.
			String start = DateUtils.getTimeFormat4(WellatecApplication.appContext, startTime);
			
			panel.sleepLayout.setVisibility(View.VISIBLE);
			panel.sleepStartTime.setVisibility(View.VISIBLE);
			panel.sleepStartTimeHint.setVisibility(View.VISIBLE);
			panel.sleepStartTime.setText(start);
		}else {
			panel.sleepStartTimeHint.setVisibility(View.INVISIBLE);
			panel.sleepStartTime.setVisibility(View.INVISIBLE);
		}
		
		if (endTime != 0L && endTime != -1L) {
			String end = DateUtils.getTimeFormat4(WellatecApplication.appContext, endTime);
			
			
			panel.sleepLayout.setVisibility(View.VISIBLE);
			panel.sleepEndTimeHint.setVisibility(View.VISIBLE);
			panel.sleepEndTime.setVisibility(View.VISIBLE);
			panel.sleepEndTime.setText(end);
		}else {
			panel.sleepEndTimeHint.setVisibility(View.INVISIBLE);
			panel.sleepEndTime.setVisibility(View.INVISIBLE);
		}
		
		
		if (qualityLevel != 0) {
			
			panel.sleepLayout.setVisibility(View.VISIBLE);
			int resId = HealthEventUtils.getImageViewResourceId(131075, qualityLevel, true);
			panel.sleepImage.setVisibility(View.VISIBLE);
			panel.sleepImage.setImageResource(resId);	
		}else {
			panel.sleepImage.setVisibility(View.INVISIBLE);
		}

		
		
	}

	@Override
	public void updateSport(int level) {
		if (0 == level) {
			return;
		}
		
		panel.sportLayout.setVisibility(View.VISIBLE);
		int resId = HealthEventUtils.getImageViewResourceId(131076, level, true);
		panel.sportImage.setImageResource(resId);
	}

	@Override
	public void updateSmoking(int level) {
		if (0 == level) {
			return;
		}
		
		panel.smokingLayout.setVisibility(View.VISIBLE);
		int resId = HealthEventUtils.getImageViewResourceId(131077, level, true);
		panel.smokingImage.setImageResource(resId);	
		
	}

	@Override
	public void updateDrinking(int level) {
		if (0 == level) {
			return;
		}
		
		panel.drinkingLayout.setVisibility(View.VISIBLE);

		int resId = HealthEventUtils.getImageViewResourceId(131078, level, true);
		panel.drinkingImage.setImageResource(resId);
	}

	/**
	 * There is no empty check here, so the weight section is shown whenever this is called,
	 * including for a weight of 0.
	 */
	@Override 
	public void updateWeight(int weight) {
		panel.weightLayout.setVisibility(View.VISIBLE);
		// The text comes from CommonUtils.g2kgOrLbs, chosen by the stored weight-unit preference.
		boolean weightUnit = UnitPreferences.getWeightUnit();
		String text = CommonUtils.g2kgOrLbs(weight,weightUnit);
		
		panel.weightText.setText(text);
		
	}

	@Override
	public void updateStress(int level) {
		if (0 == level) {
			return;
		}
		
		panel.stressLayout.setVisibility(View.VISIBLE);
		
		int resId = HealthEventUtils.getImageViewResourceId(196609, level, true);
		panel.stressImage.setImageResource(resId);
	}

	@Override
	public void updateEmotion(int level) {
		if (0 == level) {
			return;
		}
		
		panel.emotionLayout.setVisibility(View.VISIBLE);
		
		int resId = HealthEventUtils.getImageViewResourceId(196610, level, true);
		panel.emotionImage.setImageResource(resId);
	}

	

	/**
	 * Tests sixteen fixed bits of the mask in a fixed order and adds one drawable for each set
	 * bit, so icon order follows this list rather than bit position. For example, a mask with bits
	 * 0 and 43 set yields symptom1 first, then symptom5. A mask with none of these bits set yields
	 * an empty list.
	 */
	@Override
	public void updateSymptom(long symptom) {

		ArrayList<Integer> resIds = new ArrayList<>();
		if ((symptom & 1L << 43) != 0) {
			resIds.add(R.drawable.health_button_symptom1_select);
		}
		if ((symptom & 1L << 39) != 0) {
			resIds.add(R.drawable.health_button_symptom2_select);
		}
		if ((symptom & 1L << 40) != 0) {
			resIds.add(R.drawable.health_button_symptom3_select);
		}
		if ((symptom & 1L << 47) != 0) {
			resIds.add(R.drawable.health_button_symptom4_select);
		}
		if ((symptom & 1L << 0) != 0) {
			resIds.add(R.drawable.health_button_symptom5_select);
		}
		if ((symptom & 1L << 2) != 0) {
			resIds.add(R.drawable.health_button_symptom6_select);
		}
		if ((symptom & 1L << 3) != 0) {
			resIds.add(R.drawable.health_button_symptom7_select);
		}
		if ((symptom & 1L << 4) != 0) {
			resIds.add(R.drawable.health_button_symptom8_select);
		}
		if ((symptom & 1L << 6) != 0) {
			resIds.add(R.drawable.health_button_symptom9_select);
		}
		if ((symptom & 1L << 11) != 0) {
			resIds.add(R.drawable.health_button_symptom10_select);
		}
		if ((symptom & 1L << 12) != 0) {
			resIds.add(R.drawable.health_button_symptom11_select);
		}
		if ((symptom & 1L << 13) != 0) {
			resIds.add(R.drawable.health_button_symptom12_select);
		}
		if ((symptom & 1L << 29) != 0) {
			resIds.add(R.drawable.health_button_symptom13_select);
		}
		if ((symptom & 1L << 26) != 0) {
			resIds.add(R.drawable.health_button_symptom14_select);
		}
		if ((symptom & 1L << 27) != 0) {
			resIds.add(R.drawable.health_button_symptom15_select);
		}
		if ((symptom & 1L << 41) != 0) {
			resIds.add(R.drawable.health_button_symptom16_select);
		}
		
		renderSymptoms(resIds);
	}

	/**
	 * 按行显示症状图标
	 */
	private void renderSymptoms(ArrayList<Integer> resIds) {
		// An empty list logs an error and returns with symptomLayout still hidden.
		if (CollectionUtils.isEmpty(resIds)) {
			LogTag.error("没有症状事件,请检查代码!!!! 异常");
			return;
		}
		// More icons than slots is rejected outright rather than drawn in part; with sixteen
		// checks above and sixteen slots, the shown callers stay within the limit.
		if (resIds.size() > panel.symptomItems.size()) {
			LogTag.debug("请检查代码!!!! 异常");
			return;
		}
		
		panel.symptomLayout.setVisibility(View.VISIBLE);
		
		int size = resIds.size();
		
		// 每行显示四个症状
		if (size > 0) {
			panel.line0.setVisibility(View.VISIBLE);
		}
		
		// Rows appear by count: 1 to 4 uses line0, 5 to 8 adds line1, 9 to 12 adds line2 and 13 to
		// 16 adds line3, so 9 symptoms shows three rows.
		if (size > 4) {
			panel.line1.setVisibility(View.VISIBLE);
		}
		
		if (size >= 9) {
			panel.line2.setVisibility(View.VISIBLE);
		}
		
		if (size > 12) {
			panel.line3.setVisibility(View.VISIBLE);
		}
		
		// Slots are filled from index 0 upward and the icon is set as the background, not the
		// image. Slots past size stay hidden from cleanUI.
		for (int i = 0; i < size; i++) {
			ImageView view = panel.symptomItems.get(i);
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(resIds.get(i));
		}
	}

	/**
	 * There is no empty check, so the custom section is shown on every call, whatever the text.
	 */
	@Override
	public void updateCustom(String text) {
		panel.customLayout.setVisibility(View.VISIBLE);
		panel.customText.setText(text);
	}

	/**
	 * Left empty, so this callback changes nothing on the panel.
	 */
	@Override
	public void exception() {
		
	}

	
}
