/*
 * Holds references to every event section of a calendar day's event panel and resets them before
 * each redraw. initUi must run first. It looks up all views under the given root, creates the
 * CalendarEventUpdater bound to this panel, and fills symptomItems with sixteen icon slots in
 * order. updateEventUI then hides everything through cleanUI and hands the events to the updater,
 * which shows the sections that have data. The fields here are the shared state that both classes
 * write to.
 */
package com.wellatec.ifertracker.ui.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldarix.array.CollectionUtils;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.ifertracker.R;
import com.wellatec.log.LogTag;

import java.util.ArrayList;

/**
 * 日历中显示事件的控件
 *
 */
public class CalendarEventPanel {
	
	/**
	 * Created in initUi with a back-reference to this panel and null until then, so initUi has to
	 * run before any updateEventUI call that carries events.
	 */
	public CalendarEventUpdater updater;
	
	// 控件
	public ViewGroup rootView;
	/**
	 * Each section layout is hidden with GONE by cleanUI and made visible again only by the
	 * matching callback in CalendarEventUpdater.
	 */
	public ViewGroup sexLayout;
	public ViewGroup ovuTestLayout;
	public ViewGroup earlyTestLayout;
	public ViewGroup cervicalLayout;
	public ViewGroup sleepLayout;
	public ViewGroup sportLayout;
	public ViewGroup smokingLayout;
	public ViewGroup drinkingLayout;
	public ViewGroup weightLayout;
	public ViewGroup stressLayout;
	public ViewGroup emotionLayout;
	public ViewGroup symptomLayout;
	public ViewGroup customLayout;

	// 内容控件
	public ImageView sexImage;
	public ImageView ovuTestImage;
	public ImageView earlyTestImage;
	/**
	 * The two cervical icons are independent: cleanUI hides both, and updateCervical shows each
	 * one on its own, so either can appear without the other.
	 */
	public ImageView cervicalImage0;
	public ImageView cervicalImage1;
	public ImageView sleepImage;
	/**
	 * The start and end times each pair with a hint label, and updateSleep shows or hides each
	 * pair together.
	 */
	public TextView sleepStartTimeHint;
	public TextView sleepStartTime;
	public TextView sleepEndTimeHint;
	public TextView sleepEndTime;
	public ImageView sportImage;
	public ImageView smokingImage;
	public ImageView drinkingImage;
	public TextView weightText;
	public ImageView stressImage;
	public ImageView emotionImage;
	public TextView customText;

	/**
	 * Rows that hold the symptom icons; renderSymptoms shows as many of them as the symptom count
	 * needs.
	 */
	public ViewGroup line0;
	public ViewGroup line1;
	public ViewGroup line2;
	public ViewGroup line3;
	/**
	 * Filled by initUi with sixteen views in index order, and its size caps how many symptom icons
	 * renderSymptoms will draw. Each initUi call appends another sixteen entries.
	 */
	public ArrayList<ImageView> symptomItems = new ArrayList<>();
	
	/**
	 * Every cast assumes the layout under rootView holds these ids with these view types; a
	 * missing id leaves the field null, and a wrong type throws ClassCastException here.
	 */
	public void initUi(ViewGroup rootView) {
		updater = new CalendarEventUpdater(this);
		this.rootView = rootView;
		sexLayout = (ViewGroup) rootView.findViewById(R.id.event_sex_layout);
		ovuTestLayout =  (ViewGroup) rootView.findViewById(R.id.event_ovu_test_layout);
		earlyTestLayout =  (ViewGroup) rootView.findViewById(R.id.event_early_test_layout);
		cervicalLayout =  (ViewGroup) rootView.findViewById(R.id.event_cervical_layout);
		sleepLayout =  (ViewGroup) rootView.findViewById(R.id.event_sleep_layout);
		sportLayout =  (ViewGroup) rootView.findViewById(R.id.event_sport_layout);
		smokingLayout =  (ViewGroup) rootView.findViewById(R.id.event_smoking_layout);
		drinkingLayout =  (ViewGroup) rootView.findViewById(R.id.event_drinking_layout);
		weightLayout =  (ViewGroup) rootView.findViewById(R.id.event_weight_layout);
		stressLayout =  (ViewGroup) rootView.findViewById(R.id.event_stress_layout);
		emotionLayout =  (ViewGroup) rootView.findViewById(R.id.event_emotion_layout);
		symptomLayout =  (ViewGroup) rootView.findViewById(R.id.event_symptom_layout);
		customLayout =  (ViewGroup) rootView.findViewById(R.id.event_custom_layout);
		
		sexImage =  (ImageView) rootView.findViewById(R.id.event_sex_image);
		ovuTestImage =  (ImageView) rootView.findViewById(R.id.event_ovu_test_image);
		earlyTestImage =  (ImageView) rootView.findViewById(R.id.event_early_test_image);
		cervicalImage0 =  (ImageView) rootView.findViewById(R.id.event_cervical_image0);
		cervicalImage1 =  (ImageView) rootView.findViewById(R.id.event_cervical_image1);
		sleepImage =  (ImageView) rootView.findViewById(R.id.event_sleep_image);
		sleepStartTime =  (TextView) rootView.findViewById(R.id.sleep_start_time);
		sleepStartTimeHint =  (TextView) rootView.findViewById(R.id.sleep_start_time_hint);
		sleepEndTime =  (TextView) rootView.findViewById(R.id.sleep_end_time);
		sleepEndTimeHint =  (TextView) rootView.findViewById(R.id.sleep_end_time_hint);
		sportImage =  (ImageView) rootView.findViewById(R.id.event_sport_image);
		smokingImage =  (ImageView) rootView.findViewById(R.id.event_smoking_image);
		drinkingImage =  (ImageView) rootView.findViewById(R.id.event_drinking_image);
		weightText =  (TextView) rootView.findViewById(R.id.event_weight_text);
		stressImage =  (ImageView) rootView.findViewById(R.id.event_stress_image);
		emotionImage =  (ImageView) rootView.findViewById(R.id.event_emotion_image);
		customText =  (TextView) rootView.findViewById(R.id.event_custom_text);

		line0 =  (ViewGroup) rootView.findViewById(R.id.line0);
		line1 =  (ViewGroup) rootView.findViewById(R.id.line1);
		line2 =  (ViewGroup) rootView.findViewById(R.id.line2);
		line3 =  (ViewGroup) rootView.findViewById(R.id.line3);
		
		// Order matters: the slot at index i is the one renderSymptoms fills with the i-th symptom
		// it collected.
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item0));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item1));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item2));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item3));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item4));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item5));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item6));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item7));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item8));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item9));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item10));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item11));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item12));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item13));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item14));
		symptomItems.add((ImageView) rootView.findViewById(R.id.event_symptom_item15));
	}

	/**
	 * Puts the panel back in its empty state so a previous day's sections don't linger. Most
	 * updater callbacks only switch views on, so this reset is what switches them off.
	 */
	public void cleanUI() {
		sexLayout.setVisibility(View.GONE);
		ovuTestLayout.setVisibility(View.GONE);
		earlyTestLayout.setVisibility(View.GONE);
		cervicalLayout.setVisibility(View.GONE);
		cervicalImage0.setVisibility(View.GONE);
		cervicalImage1.setVisibility(View.GONE);
		sleepLayout.setVisibility(View.GONE);
		
		// Unlike the other sections, the sleep icon and time views are set INVISIBLE rather than
		// GONE, so they keep their space inside the sleep row; sleepLayout itself is still GONE.
		sleepImage.setVisibility(View.INVISIBLE); // 睡眠比较特殊处理
		sleepStartTimeHint.setVisibility(View.INVISIBLE);
		sleepStartTime.setVisibility(View.INVISIBLE);
		sleepEndTime.setVisibility(View.INVISIBLE);
		sleepEndTimeHint.setVisibility(View.INVISIBLE);
		

		sportLayout.setVisibility(View.GONE);
		smokingLayout.setVisibility(View.GONE);
		drinkingLayout.setVisibility(View.GONE);
		weightLayout.setVisibility(View.GONE);
		stressLayout.setVisibility(View.GONE);
		emotionLayout.setVisibility(View.GONE);
		customLayout.setVisibility(View.GONE);
		symptomLayout.setVisibility(View.GONE);
		
		// All four symptom rows are hidden so renderSymptoms can re-show only the rows the new
		// count needs.
		line0.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		
		// Every slot is hidden; otherwise a day with fewer symptoms than the previous one would
		// keep the old extra icons.
		for (ImageView item : symptomItems) {
			item.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Redraws the panel for one set of events by clearing first and then letting the updater show
	 * sections. When CollectionUtils.isEmpty reports no events, it logs and returns before
	 * cleanUI, so whatever was last drawn stays on screen.
	 */
	public void updateEventUI(ArrayList<UserEventEntity> events) {
		if (CollectionUtils.isEmpty(events)) {
			LogTag.error("没有事件!!! 检查代码");
			return;
		}
		
		cleanUI();
		// Inherited from HealthEventDispatcher; the overrides in CalendarEventUpdater are how
		// per-event values reach this panel's fields.
		updater.updateEventUI(events);
	}
}
