/*
 * Shows the "more events" entry panel. Rows one to four and six to eight show a check mark, and a
 * mark's visibility is that row's checked state. Rows one to four toggle through the main
 * MoreEventPresenter, while the cervical-mucus, symptom, ovulation-test and emotion rows open
 * selector sub-views. Each selector gets its own presenter, wired to the host MainActivity3's
 * controller and shared mainData. Weight and drug text inputs are handed to presenter.saveInput
 * when the panel closes. Every setter the presenters call posts its update through
 * powerManager.runOnUiThread. initViews must run before initPresenters, because the presenters are
 * assigned into selector views that initViews looks up.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.AppUtil;
import com.wellatec.ifertracker.ui.mvp.main.contract.MoreEventPresenter;
import com.wellatec.ifertracker.ui.mvp.main.presenter.MoreEventPresenterImpl;
import com.wellatec.ifertracker.ui.mvp.main.presenter.CervicalMucusPresenter;
import com.wellatec.ifertracker.ui.mvp.main.presenter.EmotionsPresenter;
import com.wellatec.ifertracker.ui.mvp.main.presenter.SymptomsPresenter;
import com.wellatec.ifertracker.ui.mvp.main.presenter.TestPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.MoreEventView;

public class MyMoreEventView extends BaseScrollLayout implements View.OnClickListener, MoreEventView {

	private TextView backText;
	/**
	 * Clickable row containers; onClick tells them apart by id.
	 */
	private View rowOne, rowTwo, rowThree, rowFour, rowFive, rowSixRow, rowSevenRow, rowEightRow, hospitalRow, weightRow, drugRow;
	private ImageView rowFiveIcon, hospitalRowIcon, weightRowIcon;
	
	ImageView rowOneIcon, rowTwoIcon, rowThreeIcon, rowFourIcon, rowSixIcon, rowSevenIcon, rowEightIcon, drugRowIcon;
	
	/**
	 * The visibility of each toggle image is its row's checked state: VISIBLE means checked, GONE
	 * means unchecked.
	 */
	ImageView rowOneToggle, rowTwoToggle, rowThreeToggle, rowFourToggle, drugRowToggle, rowSixToggle, rowSevenToggle, rowEightToggle;
	
	private TextView rowOneTitle, rowTwoTitle, rowThreeTitle, rowFourTitle, hospitalRowTitle, weightRowTitle, drugRowTitle,
	rowSixTitle, rowSevenTitle, rowEightTitle;
	
	TextView rowFiveTitle;
	
	/**
	 * Free-text inputs; close passes their current text to presenter.saveInput.
	 */
	EditText weightInput, drugInput;
	
	public CervicalMucusSelectView cervicalMucusSelect;  // 宫颈粘液选择的View
	public EmotionsSelectView emotionsSelect;     // 情绪选择框
	public SymptomsSelectView symptomsSelect;     // 更多症状 选择框
	public TestSelectView testSelect;             //排卵试纸
    
	/**
	 * Built from the host activity, its controller, this view and the shared mainData.
	 */
	public MoreEventPresenter presenter;
	
	
	private TextView hospitalRowValue;

	public MyMoreEventView(Context context) {
		this(context, null);
	}

	public MyMoreEventView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyMoreEventView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.ui_data_add_more_view, this, true);
		// Order matters here: initPresenters writes into the selector views found by initViews,
		// and they would be null if it ran first.
		initViews();
		initPresenters();
	}

	private void initPresenters() {
		
		// Each of the four selectors below receives its own presenter. Each is given this panel,
		// the host's controller, the selector itself and the shared mainData.
		presenter = new MoreEventPresenterImpl((MainActivity3)getContext(),((MainActivity3) getContext()).controller, this,((MainActivity3) getContext()).mainData);
		//宫颈液
		cervicalMucusSelect.presenter = new CervicalMucusPresenter(this, ((MainActivity3) getContext()).controller, cervicalMucusSelect,((MainActivity3) getContext()).mainData);
		//情绪选择
		emotionsSelect.presenter = new EmotionsPresenter(this,((MainActivity3) getContext()).controller, emotionsSelect,((MainActivity3) getContext()).mainData);
		//更多症状的选择
		symptomsSelect.presenter = new SymptomsPresenter(this,((MainActivity3) getContext()).controller, symptomsSelect,((MainActivity3) getContext()).mainData);
		//排卵试纸
		testSelect.presenter = new TestPresenter(this,((MainActivity3) getContext()).controller, testSelect,((MainActivity3) getContext()).mainData);
		
	}

	private void initViews() {
		// 头部返回的文字
		backText = (TextView) findViewById(R.id.ui_more_back_text);
		backText.setOnClickListener(this);

		rowOne = findViewById(R.id.ui_more_row_one);
		rowOne.setOnClickListener(this);
		rowOneIcon = (ImageView) findViewById(R.id.ui_more_row_one_icon);
		rowOneToggle = (ImageView) findViewById(R.id.ui_more_row_one_toggle);
		rowOneTitle = (TextView)  findViewById(R.id.ui_more_row_one_title);
		

		rowTwo = findViewById(R.id.ui_more_row_two);
		rowTwo.setOnClickListener(this);
		rowTwoIcon = (ImageView) findViewById(R.id.ui_more_row_two_icon);
		rowTwoToggle = (ImageView) findViewById(R.id.ui_more_row_two_toggle);
		rowTwoTitle = (TextView) findViewById(R.id.ui_more_row_two_title);

		rowThree = findViewById(R.id.ui_more_row_three);
		rowThree.setOnClickListener(this);
		rowThreeIcon = (ImageView) findViewById(R.id.ui_more_row_three_icon);
		rowThreeToggle = (ImageView) findViewById(R.id.ui_more_row_three_toggle);
		rowThreeTitle = (TextView) findViewById(R.id.ui_more_row_three_title);
		
		rowFour = findViewById(R.id.ui_more_row_four);
		rowFour.setOnClickListener(this);
		rowFourIcon = (ImageView) findViewById(R.id.ui_more_row_four_icon);
		rowFourToggle = (ImageView) findViewById(R.id.ui_more_row_four_toggle);
		rowFourTitle = (TextView) findViewById(R.id.ui_more_row_four_title);

		rowFive = findViewById(R.id.ui_more_row_five);
		rowFive.setOnClickListener(this);
		rowFiveIcon = (ImageView) findViewById(R.id.ui_more_row_five_icon);
		rowFiveTitle = (TextView) findViewById(R.id.ui_more_row_five_text2);
		hospitalRowTitle = (TextView) findViewById(R.id.ui_more_row_five_title);
		
		hospitalRow = findViewById(R.id.ui_more_hospital_row);
		hospitalRow.setOnClickListener(this);
		hospitalRowIcon = (ImageView) findViewById(R.id.ui_more_hospital_row_icon);
		weightInput = (EditText) findViewById(R.id.ui_more_row_six_text2);
		weightRowTitle = (TextView) findViewById(R.id.ui_more_weight_row_title);
		weightRow = findViewById(R.id.ui_more_weight_row);
		weightRow.setOnClickListener(this);
		weightRowIcon = (ImageView) findViewById(R.id.ui_more_weight_row_icon);
		drugInput = (EditText) findViewById(R.id.ui_more_row_eleven_text2);
		drugRowTitle = (TextView) findViewById(R.id.ui_more_row_eleven_title);
		
		// 宫颈粘液那个选项
		rowSixRow = findViewById(R.id.ui_more_row_six);
		rowSixRow.setOnClickListener(this);
		rowSixIcon = (ImageView) findViewById(R.id.ui_more_row_six_icon);
		rowSixToggle = (ImageView) findViewById(R.id.ui_more_row_six_toggle);
		rowSixTitle = (TextView) findViewById(R.id.ui_more_row_six_title);
		// The selector views are found here but only get their presenters in initPresenters.
		cervicalMucusSelect = (CervicalMucusSelectView) findViewById(R.id.ui_more_row_cervical_mucus_select);

		drugRow = findViewById(R.id.ui_more_row_eleven);
		drugRow.setOnClickListener(this);
		drugRowIcon = (ImageView) findViewById(R.id.ui_more_row_eleven_icon);
		drugRowToggle = (ImageView) findViewById(2131428082);
		hospitalRowValue = (TextView) findViewById(R.id.ui_more_row_ten_text2);
		
		//情绪选择框
		emotionsSelect = (EmotionsSelectView) findViewById(R.id.ui_more_row_data_emotions_select);
		
		//症状选择框
		rowEightRow = findViewById(R.id.ui_more_row_eight);
		rowEightRow.setOnClickListener(this);
		rowEightIcon = (ImageView) findViewById(R.id.ui_more_row_eight_icon);
		rowEightToggle = (ImageView) findViewById(R.id.ui_more_row_eight_toggle);
		rowEightTitle = (TextView) findViewById(R.id.ui_more_row_eight_title);
		symptomsSelect= (SymptomsSelectView) findViewById(R.id.ui_more_row_data_symptoms_select);
		
		//排卵试纸
		rowSevenRow = findViewById(R.id.ui_more_row_seven);
		rowSevenRow.setOnClickListener(this);
		rowSevenIcon = (ImageView) findViewById(R.id.ui_more_row_seven_icon);
		rowSevenToggle = (ImageView) findViewById(R.id.ui_more_row_seven_toggle);
		rowSevenTitle = (TextView) findViewById(R.id.ui_more_row_seven_title);
		testSelect = (TestSelectView) findViewById(R.id.ui_more_row_data_test_select);
	}

	@Override
	public void computeScroll() {
		// While the inherited cycleView is still running, each frame scrolls horizontally to its
		// current x and posts another redraw.
		if (cycleView.computeScrollOffset()) {
			scrollTo(cycleView.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public void close() {
		// The base close runs first, and the inputs are read afterwards, so whatever text the
		// fields hold at that moment is saved. The back text reaches this path too.
		super.close();
		presenter.saveInput(weightInput.getText().toString(), drugInput.getText().toString());
	}

	// 每一个ROW的点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_more_back_text:
			close();  //保存数据并退出
			break;
			
		case R.id.ui_more_row_one:
			// The current state is read back from the mark's visibility, so a visible mark sends
			// false and a hidden one sends true. The mark itself changes only when
			// setRowOneChecked runs. Rows one to four skip the fast-click guard, so every rapid
			// tap reaches the presenter.
			presenter.toggleRowOne(!((rowOneToggle.getVisibility()) == VISIBLE));
			break;
			
		case R.id.ui_more_row_two: 
			presenter.toggleRowTwo(!((rowTwoToggle.getVisibility()) == VISIBLE));
			break;
			
		case R.id.ui_more_row_three:
			presenter.toggleRowThree(!((rowThreeToggle.getVisibility()) == VISIBLE));
			break;
			
		case R.id.ui_more_row_four:
			presenter.toggleRowFour(!((rowFourToggle.getVisibility()) == VISIBLE));
			break;
			
		case R.id.ui_more_row_six:  //宫颈粘液选择
			if (AppUtil.isFastClick()) {
				return;
			}
			// The selector rows are throttled by isFastClick and then show their sub-panel.
			cervicalMucusSelect.show();
			break;
			
		case R.id.ui_more_row_eight:  //症状选择
			if (AppUtil.isFastClick()) {
				return;
			}
			symptomsSelect.show();
			break;
			
		case R.id.ui_more_row_seven: //排卵试纸那个
			if (AppUtil.isFastClick()) {
				return;
			}
			testSelect.show();
			break;
			
		case R.id.ui_more_row_five:
			if (AppUtil.isFastClick()) {
				return;
			}
			// 设置弹出键盘
			AppUtil.toggleSoftInput(powerManager, true);
			
			// The keyboard is toggled first, then the presenter shows its picker for the host
			// activity.
			presenter.showPicker((MainActivity3) getContext());
			
			break;
			
		// The row held in drugRow opens the emotions selector.
		case R.id.ui_more_row_eleven: //情绪选择
			if (AppUtil.isFastClick()) {
				return;
			}
			emotionsSelect.show();
			break;
			
		case R.id.ui_more_hospital_row:
			if (AppUtil.isFastClick()) {
				return;
			}
			weightInput.requestFocus();
			// 设置弹出键盘
			AppUtil.toggleSoftInputFor(powerManager, drugInput, true);
			break;
			
		case R.id.ui_more_weight_row:
			if (AppUtil.isFastClick()) {
				return;
			}
			drugInput.requestFocus();
			// 设置弹出键盘
			AppUtil.toggleSoftInputFor(powerManager, drugInput, true);
			break;
		}
	}

	@Override
	public void setRowOneChecked(final boolean isChecked) {
		// Posted through powerManager.runOnUiThread so presenters can call this from any thread.
		// Every setter below follows the same pattern.
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isChecked) {
					rowOneToggle.setVisibility(VISIBLE);
				} else {
					rowOneToggle.setVisibility(GONE);
				}
			}
		});
	}

	@Override
	public void setRowTwoChecked(final boolean isChecked) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isChecked) {
					rowTwoToggle.setVisibility(VISIBLE);
				} else {
					rowTwoToggle.setVisibility(GONE);
				}
			}
		});
	}

	@Override
	public void setRowThreeChecked(final boolean isChecked) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isChecked) {
					rowThreeToggle.setVisibility(VISIBLE);
				} else {
					rowThreeToggle.setVisibility(GONE);
				}
			}
		});
	}

	@Override
	public void setRowFourChecked(final boolean isChecked) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isChecked) {
					rowFourToggle.setVisibility(VISIBLE);
				} else {
					rowFourToggle.setVisibility(GONE);
				}
			}
		});
	}

	@Override
	public void setWeight(final String weight) {
		
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Text from the presenter replaces whatever the user typed, and close later saves
				// whatever the field then holds.
				weightInput.setText(weight);
			}
		});
	}

	@Override
	public void setDrug(final String drug) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				drugInput.setText(drug);
			}
		});
	}

	@Override
	public void setIll(final String ill) {
		
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// The ill text goes into the hospital row's title, while setHintText writes that
				// row's value text.
				hospitalRowTitle.setText(ill);
			}
		});
	}
	

	@Override
	public void setHintText(final String hintText) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hospitalRowValue.setText(hintText);
			}
		});
	}

	@Override
	public void setRowFiveChecked(final boolean isChecked) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
	            
				if (isChecked) {
					
					// Row five shows fixed text ("oral contraceptive: yes" or "no") instead of a
					// check mark.
					rowFiveTitle.setText("口服避孕药：是");
					
				} else {
					
					rowFiveTitle.setText("口服避孕药：否");
					
				}
			}
		});
	}

	@Override
	public void setRowSixChecked(final boolean isChecked) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				if (isChecked) {
					// Uses the same rule as rows one to four: VISIBLE means checked, and GONE also
					// gives up the mark's layout space.
					rowSixToggle.setVisibility(VISIBLE);
				} else {
					rowSixToggle.setVisibility(GONE);
				}
			}
		});
	}

	@Override
	public void setRowSevenChecked(final boolean isChecked) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isChecked) {
					// Ovulation-test row mark; uses the same VISIBLE/GONE rule.
					rowSevenToggle.setVisibility(VISIBLE);
				} else {
					rowSevenToggle.setVisibility(GONE);
				}
			}
		});
	}

	@Override
	public void setRowEightChecked(boolean isChecked) {
		powerManager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isChecked) {
					// Symptom row mark; uses the same VISIBLE/GONE rule as the other toggled rows.
					rowEightToggle.setVisibility(VISIBLE);
				} else {
					rowEightToggle.setVisibility(GONE);
				}
			}
		});
	}
}
