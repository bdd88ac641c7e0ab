/*
 * Symptom picker. The constructor inflates the layout and binds a back button plus a row, label
 * and icon for each of 16 symptoms. Tapping a row sends that symptom's English name to an
 * externally supplied presenter through selectSymptom. The SymptomsView callbacks setState and
 * setSymptom take the same names and switch the matching row and icon to highlighted drawables on
 * the UI thread. The name strings in onClick and in setSymptom form one shared key set, so a
 * change to one must be made in both.
 */
package com.wellatec.ifertracker.ui.mvp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.mvp.main.presenter.SymptomsPresenter;
import com.wellatec.ifertracker.ui.mvp.main.view.SymptomsView;

import java.util.Set;

public class SymptomsSelectView extends BaseScrollLayout implements View.OnClickListener, SymptomsView {

    /**
     * 回退按钮
     */
    private TextView backText;

    /**
     * 敏感的R
     */
    private View tenderBreastsRow;

    /**
     * Label and icon of the tender breasts row. setSymptom changes only the icon's background,
     * never the label.
     */
    TextView tenderBreastsLabel;

    ImageView tenderBreastsIcon;

    /**
     * Bloating行
     */
    private View bloatingRow;

    /**
     * 提示
     */
    TextView bloatingLabel;

    /**
     * 图标
     */
    ImageView bloatingIcon;

    /**
     * Spotting行
     */
    private View spottingRow;

    /**
     * 提示
     */
    TextView spottingLabel;

    /**
     * 图标
     */
    ImageView spottingIcon;

    /**
     * Cramp行
     */
    private View crampsRow;

    /**
     * 提示
     */
    TextView crampsLabel;

    /**
     * 图标
     */
    ImageView crampsIcon;

    /**·
     * Acne行
     */
    private View acneRow;

    /**
     * 提示
     */
    TextView acneLabel;

    /**
     * 图标
     */
    ImageView acneIcon;

    /**
     * Headaches行
     */
    private View headachesRow;

    /**
     * 提示
     */
    TextView headachesLabel;

    /**
     * 图标
     */
    ImageView headachesIcon;

    /**
     * Insomnia行
     */
    private View insomniaRow;

    /**
     * 提示
     */
    TextView insomniaLabel;

    /**
     * 图标
     */
    ImageView insomniaIcon;

    /**
     * Nausea and Vomiting行
     */
    private View nauseaRow;

    /**
     * 提示
     */
    TextView nauseaLabel;

    /**
     * 图标
     */
    ImageView nauseaIcon;

    /**
     * Backache行
     */
    private View backachesRow;

    /**
     * 提示
     */
    TextView backachesLabel;

    /**
     * 图标
     */
    ImageView backachesIcon;

    /**
     * Fatigue行
     */
    private View fatigueRow;

    /**
     * 提示
     */
    TextView fatigueLabel;

    /**
     * 图标
     */
    ImageView fatigueIcon;

    /**
     * Dizziness行
     */
    private View dizzinessRow;

    /**
     * 提示
     */
    TextView dizzinessLabel;

    /**
     * 图标
     */
    ImageView dizzinessIcon;

    /**
     * Bodyaches行
     */
    private View bodyachesRow;

    /**
     * 提示
     */
    TextView bodyachesLabel;

    /**
     * 图标
     */
    ImageView bodyachesIcon;

    /**
     * Joint Pain行
     */
    private View jointPainRow;

    /**
     * 提示
     */
    TextView jointPainLabel;

    /**
     * 图标
     */
    ImageView jointPainIcon;

    /**
     * Indigestion行
     */

    private View indigestionRow;

    /**
     * 提示
     */
    TextView indigestionLabel;

    /**
     * 图标
     */
    ImageView indigestionIcon;

    /**
     * Constipation行
     */
    private View constipationRow;

    /**
     * 提示
     */
    TextView constipationLabel;

    /**
     * 图标
     */
    ImageView constipationIcon;


    /**
     * Neckaches行  （颈椎）
     */
    private View neckachesRow;

    /**
     * 提示
     */
    TextView neckachesLabel;

    /**
     * 图标
     */
    ImageView neckachesIcon;

    /**
     * Never assigned in this class, so whoever creates the view must set it before any symptom row
     * is tapped; onClick calls it without a null check.
     */
    public SymptomsPresenter presenter;

    public SymptomsSelectView(Context context) {
        this(context, null);
    }

    public SymptomsSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only inflates and binds; no presenter or initial highlight state is set here.
     */
    public SymptomsSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.symptoms_select_layout3, this, true);
        bindViews();
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        // The back button shares this view as click listener, so onClick handles it alongside the
        // rows.
        backText = (TextView) findViewById(R.id.symptom_back_btn);
        backText.setOnClickListener(this);

        // Each symptom follows one pattern: the row is clickable and handled in onClick, and its
        // label and icon are bound for later use. A row id here without a matching case in onClick
        // would make taps do nothing.
        tenderBreastsRow = findViewById(R.id.tender_breasts_row);
        tenderBreastsRow.setOnClickListener(this);
        tenderBreastsLabel = (TextView) findViewById(R.id.tender_breasts_label);
        tenderBreastsIcon = (ImageView) findViewById(R.id.tender_breasts_icon);

        spottingRow = findViewById(R.id.spotting_row);
        spottingRow.setOnClickListener(this);
        spottingLabel = (TextView) findViewById(R.id.spotting_label);
        spottingIcon = (ImageView) findViewById(R.id.spotting_icon);

        crampsRow = findViewById(R.id.cramps_row);
        crampsRow.setOnClickListener(this);
        crampsLabel = (TextView) findViewById(R.id.cramps_label);
        crampsIcon = (ImageView) findViewById(R.id.cramps_icon);

        acneRow = findViewById(R.id.acne_row);
        acneRow.setOnClickListener(this);
        acneLabel = (TextView) findViewById(R.id.acne_label);
        acneIcon = (ImageView) findViewById(R.id.acne_icon);

        headachesRow = findViewById(R.id.headaches_row);
        headachesRow.setOnClickListener(this);
        headachesLabel = (TextView) findViewById(R.id.headaches_label);
        headachesIcon = (ImageView) findViewById(R.id.headaches_icon);

        insomniaRow = findViewById(R.id.insomnia_row);
        insomniaRow.setOnClickListener(this);
        insomniaLabel = (TextView) findViewById(R.id.insomnia_label);
        insomniaIcon = (ImageView) findViewById(R.id.isomnia_icon);

        nauseaRow = findViewById(R.id.nausea_row);
        nauseaRow.setOnClickListener(this);
        nauseaLabel = (TextView) findViewById(R.id.nausea_label);
        nauseaIcon = (ImageView) findViewById(R.id.nausea_icon);

        backachesRow = findViewById(R.id.backaches_row);
        backachesRow.setOnClickListener(this);
        backachesLabel = (TextView) findViewById(R.id.backaches_label);
        backachesIcon = (ImageView) findViewById(R.id.backaches_icon);

        // Bloating is bound after backaches, although its field is declared earlier; binding order
        // has no effect on behaviour.
        bloatingRow = findViewById(R.id.bloating_row);
        bloatingRow.setOnClickListener(this);
        bloatingLabel = (TextView) findViewById(R.id.bloating_label);
        bloatingIcon = (ImageView) findViewById(R.id.bloating_icon);

        fatigueRow = findViewById(R.id.fatigue_row);
        fatigueRow.setOnClickListener(this);
        fatigueLabel = (TextView) findViewById(R.id.fatigue_label);
        fatigueIcon = (ImageView) findViewById(R.id.fatigue_icon);

        dizzinessRow = findViewById(R.id.dizziness_row);
        dizzinessRow.setOnClickListener(this);
        dizzinessLabel = (TextView) findViewById(R.id.dizziness_label);
        dizzinessIcon = (ImageView) findViewById(R.id.dizziness_icon);

        bodyachesRow = findViewById(R.id.bodyaches_row);
        bodyachesRow.setOnClickListener(this);
        bodyachesLabel = (TextView) findViewById(R.id.bodyaches_label);
        bodyachesIcon = (ImageView) findViewById(R.id.bodyaches_icon);

        jointPainRow = findViewById(R.id.joint_pain_row);
        jointPainRow.setOnClickListener(this);
        jointPainLabel = (TextView) findViewById(R.id.joint_pain_label);
        jointPainIcon = (ImageView) findViewById(R.id.joint_pain_icon);

        indigestionRow = findViewById(R.id.indigestion_row);
        indigestionRow.setOnClickListener(this);
        indigestionLabel = (TextView) findViewById(R.id.indigestion_label);
        indigestionIcon = (ImageView) findViewById(R.id.indigestion_icon);

        constipationRow = findViewById(R.id.constipation_row);
        constipationRow.setOnClickListener(this);
        constipationLabel = (TextView) findViewById(R.id.constipation_label);
        constipationIcon = (ImageView) findViewById(R.id.constipation_icon);

        neckachesRow = findViewById(R.id.neckaches_row);
        neckachesRow.setOnClickListener(this);
        neckachesLabel = (TextView) findViewById(R.id.neckaches_label);
        neckachesIcon = (ImageView) findViewById(R.id.neckaches_icon);
    }

    @Override
    public void computeScroll() {
        // Each postInvalidate leads to another computeScroll, so the inherited scroller is stepped
        // until computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.symptom_back_btn:
            // Back goes straight to the inherited onBack, with no tap guard here.
            onBack();
            break;
        // These strings are the keys setSymptom matches exactly. The nausea row sends "Nausea",
        // even though its field comment reads Nausea and Vomiting.
        case R.id.tender_breasts_row:
            presenter.selectSymptom("Tender Breasts");
            break;
        case R.id.spotting_row:
            presenter.selectSymptom("Spotting");
            break;
        case R.id.cramps_row:
            presenter.selectSymptom("Cramps");
            break;
        case R.id.acne_row:
            presenter.selectSymptom("Acne");
            break;
        case R.id.headaches_row:
            presenter.selectSymptom("Headaches");
            break;
        case R.id.insomnia_row:
            presenter.selectSymptom("Insomnia");
            break;
        case R.id.nausea_row:
            presenter.selectSymptom("Nausea");
            break;
        case R.id.backaches_row:
            presenter.selectSymptom("Backaches");
            break;
        case R.id.bloating_row:
            presenter.selectSymptom("Bloating");
            break;
        case R.id.fatigue_row:
            presenter.selectSymptom("Fatigue");
            break;
        case R.id.dizziness_row:
            presenter.selectSymptom("Dizziness");
            break;
        case R.id.bodyaches_row:
            presenter.selectSymptom("Bodyaches");
            break;
        case R.id.joint_pain_row:
            presenter.selectSymptom("Joint Pain");
            break;
        case R.id.indigestion_row:
            presenter.selectSymptom("Indigestion");
            break;
        case R.id.constipation_row:
            presenter.selectSymptom("Constipation");
            break;
        case R.id.neckaches_row:
            presenter.selectSymptom("Neckaches");
            break;
        default:
            break;
        }
    }

	/**
	 * A null or empty set changes nothing. Each key goes to setSymptom, which posts its own UI
	 * task, so highlights are applied one key at a time after this outer task runs. Rows whose
	 * keys are absent from the set are not cleared, so earlier highlights stay.
	 */
	@Override
	public void setState(final Set<String> s) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (null != s && !s.isEmpty()) {
					for (String key : s) {
						setSymptom(key);
					}
				}
			}
		});
	}
    
	/**
	 * Compares key exactly, case and spaces included, against the 16 names and gives the matching
	 * row and icon their _hl backgrounds; a null or unknown key matches nothing. No branch here
	 * sets a row back to plain drawables. The work runs through runOnUiThread, so it is safe to
	 * call from any thread.
	 */
	@Override
	public void setSymptom(final String key) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Plain temporaries for the chosen drawables; every branch assigns both before
				// using them.
				int backRes;
				int iconRes;
				if ("Tender Breasts".equals(
						key)) {
					backRes = R.drawable.symptom_item_tender_breast_hl;
					iconRes = R.drawable.symptom_icon_tender_breast_hl;
					// Both the row background and the icon background change, while
					// tenderBreastsLabel keeps its look.
					tenderBreastsRow.setBackgroundResource(backRes);
					tenderBreastsIcon
							.setBackgroundResource(iconRes);
				}else if ("Spotting".equals(
								key)) {
					backRes = R.drawable.symptom_item_spotting_hl;
					iconRes = R.drawable.symptom_icon_spotting_hl;
				spottingRow.setBackgroundResource(backRes);
				spottingIcon
						.setBackgroundResource(iconRes);
				}else if ("Cramps"
						.equals(key)) {
					backRes = R.drawable.symptom_item_cramp_hl;
					iconRes = R.drawable.symptom_icon_cramp_hl;
					crampsRow.setBackgroundResource(backRes);
					crampsIcon
							.setBackgroundResource(iconRes);
				}else if ("Acne".equals(
						key)) {
					backRes = R.drawable.symptom_item_acne_hl;
					iconRes = R.drawable.symptom_icon_acne_hl;
					acneRow.setBackgroundResource(backRes);
					acneIcon
							.setBackgroundResource(iconRes);
				}else if ("Headaches"
						.equals(key)) {
					backRes = R.drawable.symptom_item_headache_hl;
					iconRes = R.drawable.symptom_icon_headache_hl;
					headachesRow.setBackgroundResource(backRes);
					headachesIcon
							.setBackgroundResource(iconRes);
				}else if ("Insomnia"
						.equals(key)) {
					backRes = R.drawable.symptom_item_insomia_hl;
					iconRes = R.drawable.symptom_icon_insomia_hl;
					insomniaRow.setBackgroundResource(backRes);
					insomniaIcon
							.setBackgroundResource(iconRes);
				}else if ("Nausea".equals(
						key)) {
					backRes = R.drawable.symptom_item_nausea_hl;
					iconRes = R.drawable.symptom_icon_nausea_hl;
					nauseaRow.setBackgroundResource(backRes);
					nauseaIcon
							.setBackgroundResource(iconRes);
				}else if ("Bloating".equals(
						key)) {
					// Bloating is tested before Backaches here, the reverse of onClick's order;
					// with exact string matches the order has no effect.
					backRes = R.drawable.symptom_item_bloat_hl;
					iconRes = R.drawable.symptom_icon_bloat_hl;
					bloatingRow.setBackgroundResource(backRes);
					bloatingIcon
							.setBackgroundResource(iconRes);
				}else if ("Backaches"
						.equals(key)) {
					backRes = R.drawable.symptom_item_back_ache_hl;
					iconRes = R.drawable.symptom_icon_back_ache_hl;
					backachesRow.setBackgroundResource(backRes);
					backachesIcon
							.setBackgroundResource(iconRes);
				}else if ("Fatigue"
						.equals(key)) {
					backRes = R.drawable.symptom_item_fatigue_hl;
					iconRes = R.drawable.symptom_icon_fatigue_hl;
					fatigueRow.setBackgroundResource(backRes);
					fatigueIcon
							.setBackgroundResource(iconRes);
				}else if ("Dizziness"
						.equals(key)) {
					backRes = R.drawable.symptom_item_dizziness_hl;
					iconRes = R.drawable.symptom_icon_dizziness_hl;
					dizzinessRow.setBackgroundResource(backRes);
					dizzinessIcon
							.setBackgroundResource(iconRes);
				}else if ("Bodyaches"
						.equals(key)) {
					backRes = R.drawable.symptom_item_body_ache_hl;
					iconRes = R.drawable.symptom_icon_body_ache_hl;
					bodyachesRow.setBackgroundResource(backRes);
					bodyachesIcon
							.setBackgroundResource(iconRes);
				}else if ("Joint Pain"
						.equals(key)) {
					backRes = R.drawable.symptom_item_joint_pain_hl;
					iconRes = R.drawable.symptom_icon_joint_pain_hl;
					jointPainRow.setBackgroundResource(backRes);
					jointPainIcon
							.setBackgroundResource(iconRes);
				}else if ("Indigestion"
						.equals(key)) {
					backRes = R.drawable.symptom_item_indigestion_hl;
					iconRes = R.drawable.symptom_icon_indigestion_hl;
					indigestionRow.setBackgroundResource(backRes);
					indigestionIcon
							.setBackgroundResource(iconRes);
				}else if ("Constipation"
						.equals(key)) {
					backRes = R.drawable.symptom_item_constipation_hl;
					iconRes = R.drawable.symptom_icon_constipation_hl;
					constipationRow.setBackgroundResource(backRes);
					constipationIcon
							.setBackgroundResource(iconRes);
				}else if ("Neckaches"
						.equals(key)) {
					// This is the last test and has no else, so a key that reaches here without
					// matching leaves every row as it was.
					backRes = R.drawable.symptom_item_neck_ache_hl;
					iconRes = R.drawable.symptom_icon_neck_ache_hl;
					neckachesRow.setBackgroundResource(backRes);
					neckachesIcon
							.setBackgroundResource(iconRes);
				}
				
			}
			
			
		});
	}
    
    
}
