/*
 * Shows sixteen symptom rows for the selected calendar day and forwards taps on them to a symptoms
 * presenter. The constructor inflates the layout into this frame, binds each row with its label
 * and icon, then creates the presenter from the host activity. A tap on a row reaches onClick,
 * which maps the row id to a fixed label and passes it to the presenter. A tap on the login hint
 * detaches the view instead. State comes back through setState, which posts a SymptomsStateUpdater
 * to the UI thread, and horizontal scrolling is driven through computeScroll by the inherited
 * cycleView.
 */
package com.wellatec.ifertracker.ui.mvp.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.util.AppUtil;

import java.util.Set;

/**
 * 日历界面点击当前日期后，显示身体自我感觉情况选择view
 */
public class CalendarSymptomsSelectView extends ScrollableFrameLayout implements View.OnClickListener {
    /**
     * Host activity, taken by casting the constructor's context; both the presenter and the
     * UI-thread posting in setState use it.
     */
    private CalendarActivity3 activity;
    /**
     * Public, and created once in the constructor, after the views are bound.
     */
    public SymptomsPresenter presenter;
    /**
     * Per-row label and icon views are package-private, so other classes in this package can reach
     * them through a reference to this view.
     */
    TextView tenderBreastsText;
    ImageView tenderBreastsIcon;
    TextView spottingText;
    ImageView spottingIcon;
    TextView crampsText;
    ImageView crampsIcon;
    TextView acneText;
    ImageView acneIcon;
    TextView headachesText;
    ImageView headachesIcon;
    TextView insomniaText;
    ImageView insomniaIcon;
    TextView nauseaText;
    ImageView nauseaIcon;
    TextView backachesText;
    ImageView backachesIcon;
    TextView bloatingText;
    ImageView bloatingIcon;
    TextView fatigueText;
    ImageView fatigueIcon;
    TextView dizzinessText;
    ImageView dizzinessIcon;
    TextView bodyachesText;
    ImageView bodyachesIcon;
    TextView jointPainText;
    ImageView jointPainIcon;
    TextView indigestionText;
    ImageView indigestionIcon;
    TextView constipationText;
    ImageView constipationIcon;
    TextView neckachesText;
    ImageView neckachesIcon;
    private TextView loginHintText;
    /**
     * Whole-row containers; these, not the labels or icons, carry the click listener, so a tap
     * anywhere in a row reaches onClick.
     */
    private View tenderBreastsView;
    private View spottingView;
    private View crampsView;
    private View acneView;
    private View headachesView;
    private View insomniaView;
    private View nauseaView;
    private View backachesView;
    private View bloatingView;
    private View fatigueView;
    private View dizzinessView;
    private View bodyachesView;
    private View jointPainView;
    private View indigestionView;
    private View constipationView;
    private View neckachesView;

    public CalendarSymptomsSelectView(Context context) {
        this(context, null);
    }

    public CalendarSymptomsSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Because of the cast, this view can only be built inside a CalendarActivity3; any other
     * context throws ClassCastException here. The layout must be inflated before bindViews, or
     * findViewById finds nothing and the setOnClickListener calls fail with NullPointerException.
     */
    public CalendarSymptomsSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (CalendarActivity3) context;
        // Attaching to this frame makes the layout's children descendants of this view, which is
        // where findViewById in bindViews searches.
        LayoutInflater.from(context).inflate(R.layout.calendar_symptom_select, this, true);
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new SymptomsPresenterImpl(activity);
    }

    private void bindViews() {
        // Each row below follows the same three steps: find the row, register this view as its
        // click listener, then keep its label and icon. A new symptom needs all three steps here
        // plus a matching case in onClick.
        loginHintText = (TextView) findViewById(R.id.calendar_symptom_select_login_hint);
        loginHintText.setOnClickListener(this);

        tenderBreastsView = findViewById(R.id.item_symptom_tender_breasts);
        tenderBreastsView.setOnClickListener(this);
        tenderBreastsText = (TextView) findViewById(R.id.item_symptom_tender_breasts_text);
        tenderBreastsIcon = (ImageView) findViewById(R.id.item_symptom_tender_breasts_icon);

        spottingView = findViewById(R.id.item_symptom_spotting);
        spottingView.setOnClickListener(this);
        spottingText = (TextView) findViewById(R.id.item_symptom_spotting_text);
        spottingIcon = (ImageView)findViewById(R.id.item_symptom_spotting_icon);

        crampsView = findViewById(R.id.item_symptom_cramps);
        crampsView.setOnClickListener(this);
        crampsText = (TextView) findViewById(R.id.item_symptom_cramps_text);
        crampsIcon = (ImageView) findViewById(R.id.item_symptom_cramps_icon);

        acneView = findViewById(R.id.item_symptom_acne);
        acneView.setOnClickListener(this);
        acneText = (TextView) findViewById(R.id.item_symptom_acne_text);
        acneIcon = (ImageView) findViewById(R.id.item_symptom_acne_icon);

        headachesView = findViewById(R.id.item_symptom_headaches);
        headachesView.setOnClickListener(this);
        headachesText = (TextView) findViewById(R.id.item_symptom_headaches_text);
        headachesIcon = (ImageView) findViewById(R.id.item_symptom_headaches_icon);

        insomniaView = findViewById(R.id.item_symptom_insomnia);
        insomniaView.setOnClickListener(this);
        insomniaText = (TextView) findViewById(R.id.item_symptom_insomnia_text);
        insomniaIcon = (ImageView) findViewById(R.id.item_symptom_insomnia_icon);

        nauseaView = findViewById(R.id.item_symptom_nausea);
        nauseaView.setOnClickListener(this);
        nauseaText = (TextView) findViewById(R.id.item_symptom_nausea_text);
        nauseaIcon = (ImageView) findViewById(R.id.item_symptom_nausea_icon);

        backachesView = findViewById(R.id.item_symptom_backaches);
        backachesView.setOnClickListener(this);
        backachesText = (TextView) findViewById(R.id.item_symptom_backaches_text);
        backachesIcon = (ImageView) findViewById(R.id.item_symptom_backaches_icon);

        bloatingView = findViewById(R.id.item_symptom_bloating);
        bloatingView.setOnClickListener(this);
        bloatingText = (TextView) findViewById(R.id.item_symptom_bloating_text);
        bloatingIcon = (ImageView) findViewById(R.id.item_symptom_bloating_icon);

        fatigueView = findViewById(R.id.item_symptom_fatigue);
        fatigueView.setOnClickListener(this);
        fatigueText = (TextView) findViewById(R.id.item_symptom_fatigue_text);
        fatigueIcon = (ImageView) findViewById(R.id.item_symptom_fatigue_icon);

        dizzinessView = findViewById(R.id.item_symptom_dizziness);
        dizzinessView.setOnClickListener(this);
        dizzinessText = (TextView) findViewById(R.id.item_symptom_dizziness_text);
        dizzinessIcon = (ImageView) findViewById(R.id.item_symptom_dizziness_icon);

        bodyachesView = findViewById(R.id.item_symptom_bodyaches);
        bodyachesView.setOnClickListener(this);
        bodyachesText = (TextView) findViewById(R.id.item_symptom_bodyaches_text);
        bodyachesIcon = (ImageView) findViewById(R.id.item_symptom_bodyaches_icon);

        jointPainView = findViewById(R.id.item_symptom_joint_pain);
        jointPainView.setOnClickListener(this);
        jointPainText = (TextView) findViewById(R.id.item_symptom_joint_pain_text);
        jointPainIcon = (ImageView) findViewById(R.id.item_symptom_joint_pain_icon);

        indigestionView = findViewById(R.id.item_symptom_indigestion);
        indigestionView.setOnClickListener(this);
        indigestionText = (TextView) findViewById(R.id.item_symptom_indigestion_text);
        indigestionIcon = (ImageView) findViewById(R.id.item_symptom_indigestion_icon);

        constipationView = findViewById(R.id.item_symptom_constipation);
        constipationView.setOnClickListener(this);
        constipationText = (TextView) findViewById(R.id.item_symptom_constipation_text);
        constipationIcon = (ImageView) findViewById(R.id.item_symptom_constipation_icon);

        neckachesView = findViewById(R.id.item_symptom_neckaches);
        neckachesView.setOnClickListener(this);
        neckachesText = (TextView) findViewById(R.id.item_symptom_neckaches_text);
        neckachesIcon = (ImageView) findViewById(R.id.item_symptom_neckaches_icon);
    }

    @Override
    public void computeScroll() {
        // While the scroll animation is still running, the view jumps to the current x offset and
        // asks for another redraw, which calls computeScroll again; the loop ends once
        // computeScrollOffset returns false. Only x moves, and y is held at 0.
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; an id not listed matches no case, so the click is
        // ignored.
        switch (v.getId()) {
            case R.id.calendar_symptom_select_login_hint:
                // Detaches only when AppUtil.isFastDoubleClick returns false; otherwise the tap
                // does nothing and the view stays in place.
                if (!AppUtil.isFastDoubleClick()) {
                    onDetachFromActivity(activity);
                }
                break;
            // Each row sends a fixed English label rather than its id, so changing a label changes
            // what the presenter receives. For example, tapping the cramps row sends "Cramps".
            case R.id.item_symptom_tender_breasts:
                presenter.onSymptomClick("Tender Breasts");
                break;
            case R.id.item_symptom_spotting:
                presenter.onSymptomClick("Spotting");
                break;
            case R.id.item_symptom_cramps:
                presenter.onSymptomClick("Cramps");
                break;
            case R.id.item_symptom_acne:
                presenter.onSymptomClick("Acne");
                break;
            case R.id.item_symptom_headaches:
                presenter.onSymptomClick("Headaches");
                break;
            case R.id.item_symptom_insomnia:
                presenter.onSymptomClick("Insomnia");
                break;
            case R.id.item_symptom_nausea:
                presenter.onSymptomClick("Nausea");
                break;
            case R.id.item_symptom_backaches:
                presenter.onSymptomClick("Backaches");
                break;
            case R.id.item_symptom_bloating:
                presenter.onSymptomClick("Bloating");
                break;
            case R.id.item_symptom_fatigue:
                presenter.onSymptomClick("Fatigue");
                break;
            case R.id.item_symptom_dizziness:
                presenter.onSymptomClick("Dizziness");
                break;
            case R.id.item_symptom_bodyaches:
                presenter.onSymptomClick("Bodyaches");
                break;
            case R.id.item_symptom_joint_pain:
                presenter.onSymptomClick("Joint Pain");
                break;
            case R.id.item_symptom_indigestion:
                presenter.onSymptomClick("Indigestion");
                break;
            case R.id.item_symptom_constipation:
                presenter.onSymptomClick("Constipation");
                break;
            case R.id.item_symptom_neckaches:
                presenter.onSymptomClick("Neckaches");
                break;
        }
    }

    /**
     * The set's element type is not declared, and the set is handed unchanged to the updater.
     * Through runOnUiThread this can be called from any thread: on the UI thread the updater runs
     * at once, otherwise it is queued there.
     */
    public void setState(Set actionSet) {
        activity.runOnUiThread(new SymptomsStateUpdater(this, actionSet));
    }
}
