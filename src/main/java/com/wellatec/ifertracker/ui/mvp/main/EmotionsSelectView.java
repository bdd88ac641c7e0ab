/*
 * Lists sixteen emotion rows, each with a text and an icon, and turns a tap on a row into a
 * presenter call carrying a fixed English label for that emotion. The constructor calls initViews
 * right after inflation, so views are bound once. The presenter field is public and must be
 * assigned from outside before any row is tapped. The presenter reports the chosen set through
 * setState, which is posted to the UI thread through powerManager and applied there by
 * SetStateRunnable. Horizontal sliding uses the inherited cycleView.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.application.IfertrackerApp;
import com.wellatec.ifertracker.ui.mvp.guide.widget.ToastHelper;
import com.wellatec.ifertracker.ui.mvp.main.presenter.EmotionsPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.EmotionsView;

import java.util.Set;

public class EmotionsSelectView extends BaseScrollLayout implements View.OnClickListener, EmotionsView {

	// views
	public TextView backText;
	/**
	 * Rows are typed as plain View, since only their id and click listener are used. The angry row
	 * is held in angryRowAlias while its text and icon keep the plain angry names.
	 */
	public View happyRow,hungryRow,impatientRow,nervousRow,stressedRow,depressedRow,calmRow,frustratedRow,angryRowAlias,anxiousRow,confidentRow,energizedRow,forgetfulRow,confusedRow,inLoveRow,flirtyRow;
	/**
	 * Text views pair with the rows above by emotion name and keep the same order of emotions.
	 */
	public TextView happyText,hungryText,impatientText,nervousText,stressedText,depressedText,calmText,frustratedText,angryText,anxiousText,confidentText,energizedText,forgetfulText,confusedText,inLoveText,flirtyText;
	/**
	 * Nothing in this class changes these icons' visibility.
	 */
	public ImageView happyIcon,hungryIcon,impatientIcon,nervousIcon,stressedIcon,depressedIcon,calmIcon,frustratedIcon,angryIcon,anxiousIcon,confidentIcon,energizedIcon,forgetfulIcon,confusedIcon,inLoveIcon,flirtyIcon;
	
	public EmotionsPresenter presenter;
	
	public EmotionsSelectView(Context context) {
		this(context, null);
	}

	public EmotionsSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EmotionsSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// The layout is attached to this view so initViews can find every row by id. Calling
		// initViews before this would leave the rows null, and the first setOnClickListener would
		// throw.
		LayoutInflater.from(context).inflate(R.layout.layout_emotions_select, this, true);
		initViews();
	}

	/**
	 * Each of the sixteen blocks follows one pattern: find the row, register this class as its
	 * listener, then bind its text and icon. Text and icon ids carry "Tapped" in their names while
	 * row ids do not. Block order does not matter, because each block touches only its own fields.
	 */
	public void initViews() {
		backText = (TextView) findViewById(R.id.goBack);
		backText.setOnClickListener(this);
		
		// Every row id must exist in the layout. findViewById returns null for a missing id, and
		// the next line would then throw NullPointerException.
		angryRowAlias = findViewById(R.id.emotionsSelectAngry);
		angryRowAlias.setOnClickListener(this);
		angryText = (TextView) findViewById(R.id.emotionsSelectTappedAngryText);
		angryIcon = (ImageView) findViewById(R.id.emotionsSelectTappedAngryIcon);
		
		anxiousRow = findViewById(R.id.emotionsSelectAnxious);
		anxiousRow.setOnClickListener(this);
		anxiousText = (TextView) findViewById(R.id.emotionsSelectTappedAnxiousText);
		anxiousIcon = (ImageView) findViewById(R.id.emotionsSelectTappedAnxiousIcon);
		
		confidentRow = findViewById(R.id.emotionsSelectConfident);
		confidentRow.setOnClickListener(this);
		confidentText = (TextView) findViewById(R.id.emotionsSelectTappedConfidentText);
		confidentIcon = (ImageView) findViewById(R.id.emotionsSelectTappedConfidentIcon);
		
		energizedRow = findViewById(R.id.emotionsSelectEnergized);
		energizedRow.setOnClickListener(this);
		energizedText = (TextView) findViewById(R.id.emotionsSelectTappedEnergizedText);
		energizedIcon = (ImageView) findViewById(R.id.emotionsSelectTappedEnergizedIcon);
		
		forgetfulRow = findViewById(R.id.emotionsSelectForgetful);
		forgetfulRow.setOnClickListener(this);
		forgetfulText = (TextView) findViewById(R.id.emotionsSelectTappedForgetfulText);
		forgetfulIcon = (ImageView) findViewById(R.id.emotionsSelectTappedForgetfulIcon);
		
		confusedRow = findViewById(R.id.emotionsSelectConfused);
		confusedRow.setOnClickListener(this);
		confusedText = (TextView) findViewById(R.id.emotionsSelectTappedConfusedText);
		confusedIcon = (ImageView) findViewById(R.id.emotionsSelectTappedConfusedIcon);
		
		inLoveRow = findViewById(R.id.emotionsSelectInLove);
		inLoveRow.setOnClickListener(this);
		inLoveText = (TextView) findViewById(R.id.emotionsSelectTappedInLoveText);
		inLoveIcon = (ImageView) findViewById(R.id.emotionsSelectTappedInLoveIcon);
		
		flirtyRow = findViewById(R.id.emotionsSelectFlirty);
		flirtyRow.setOnClickListener(this);
		flirtyText = (TextView) findViewById(R.id.emotionsSelectTappedFlirtyText);
		flirtyIcon = (ImageView) findViewById(R.id.emotionsSelectTappedFlirtyIcon);
		
		calmRow = findViewById(R.id.emotionsSelectCalm);
		calmRow.setOnClickListener(this);
		calmText = (TextView) findViewById(R.id.emotionsSelectTappedCalmText);
		calmIcon = (ImageView) findViewById(R.id.emotionsSelectTappedCalmIcon);
		
		frustratedRow = findViewById(R.id.emotionsSelectFrustrated);
		frustratedRow.setOnClickListener(this);
		frustratedText = (TextView) findViewById(R.id.emotionsSelectTappedFrustratedText);
		frustratedIcon = (ImageView) findViewById(R.id.emotionsSelectTappedFrustratedIcon);
		
		happyRow = findViewById(R.id.emotionsSelectHappy);
		happyRow.setOnClickListener(this);
		happyText = (TextView) findViewById(R.id.emotionsSelectTappedHappyText);
		happyIcon = (ImageView) findViewById(R.id.emotionsSelectTappedHappyIcon);
		
		hungryRow = findViewById(R.id.emotionsSelectHungry);
		hungryRow.setOnClickListener(this);
		hungryText = (TextView) findViewById(R.id.emotionsSelectTappedHungryText);
		hungryIcon = (ImageView) findViewById(R.id.emotionsSelectTappedHungryIcon);
		
		impatientRow = findViewById(R.id.emotionsSelectImpatient);
		impatientRow.setOnClickListener(this);
		impatientText = (TextView) findViewById(R.id.emotionsSelectTappedImpatientText);
		impatientIcon = (ImageView) findViewById(R.id.emotionsSelectTappedImpatientIcon);
		
		nervousRow = findViewById(R.id.emotionsSelectNervous);
		nervousRow.setOnClickListener(this);
		nervousText = (TextView) findViewById(R.id.emotionsSelectTappedNervousText);
		nervousIcon = (ImageView) findViewById(R.id.emotionsSelectTappedNervousIcon);
		
		stressedRow = findViewById(R.id.emotionsSelectStressed);
		stressedRow.setOnClickListener(this);
		stressedText = (TextView) findViewById(R.id.emotionsSelectTappedStressedText);
		stressedIcon = (ImageView) findViewById(R.id.emotionsSelectTappedStressedIcon);
		
		depressedRow = findViewById(R.id.emotionsSelectDepressed);
		depressedRow.setOnClickListener(this);
		depressedText = (TextView) findViewById(R.id.emotionsSelectTappedDepressedText);
		depressedIcon = (ImageView) findViewById(R.id.emotionsSelectTappedDepressedIcon);
	}
	
	/**
	 * 滑动相关
	 */
	@Override
	public void computeScroll() {
		// Same frame loop as the other sliding views: scroll to cycleView's current x with y at 0,
		// and request another frame while the animation runs.
		if (cycleView.computeScrollOffset()) {
		    scrollTo(cycleView.getCurrX(), 0);
		    postInvalidate();
		}
	}

	@Override
	public void onClick(View v) {
		// A row tap sends a label, not the row id, so the presenter sees only these strings. An id
		// without a case here does nothing.
		switch (v.getId()) {
		case R.id.goBack:
			goBack();
			break;
		case R.id.emotionsSelectHappy:
			presenter.selectEmotion("Happy");
			break;
		case R.id.emotionsSelectHungry:
			presenter.selectEmotion("Hungry");
			break;
		case R.id.emotionsSelectImpatient:
			presenter.selectEmotion("Impatient");
			break;
		case R.id.emotionsSelectNervous:
			presenter.selectEmotion("Nervous");
			break;
		case R.id.emotionsSelectStressed:
			presenter.selectEmotion("Stressed");
			break;
		case R.id.emotionsSelectDepressed:
			presenter.selectEmotion("Depressed");
			break;
		case R.id.emotionsSelectCalm:
			presenter.selectEmotion("Calm");
			break;
		case R.id.emotionsSelectFrustrated:
			presenter.selectEmotion("Frustrated");
			break;
		case R.id.emotionsSelectAngry:
			presenter.selectEmotion("Angry");
			break;
		case R.id.emotionsSelectAnxious:
			presenter.selectEmotion("Anxious");
			break;
		case R.id.emotionsSelectConfident:
			presenter.selectEmotion("Confident");
			break;
		case R.id.emotionsSelectEnergized:
			presenter.selectEmotion("Energized");
			break;
		case R.id.emotionsSelectForgetful:
			presenter.selectEmotion("Forgetful");
			break;
		case R.id.emotionsSelectConfused:
			presenter.selectEmotion("Confused");
			break;
		case R.id.emotionsSelectInLove:
			// The only label with a space in it.
			presenter.selectEmotion("In Love");
			break;
		case R.id.emotionsSelectFlirty:
			presenter.selectEmotion("Flirty");
			break;
		default:
			break;
		}
	}

	@Override
	public void setState(Set emotions) {
		// The raw Set is handed to SetStateRunnable and run on the UI thread, so the presenter may
		// call this from any thread. Its element type is not checked here.
		powerManager.runOnUiThread(new SetStateRunnable(this, emotions));
	}
	
	@Override
	public void showToast(String msg) {
		// Shown directly with the application context and a duration of 1000, without being posted
		// the way setState is.
		ToastHelper.show(IfertrackerApp.appContext, msg, 1000);
	}
	
}
