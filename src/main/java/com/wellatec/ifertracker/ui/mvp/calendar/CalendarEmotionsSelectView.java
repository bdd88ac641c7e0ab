/*
 * Multi-select list of sixteen emotions, each shown as a row with a text and an icon. Tapping a
 * row sends that emotion's name to IEmotionsPresenter.toggleEmotion, and setState takes a set of
 * names and marks the matching rows on the UI thread. onClick and setState share these names as
 * plain strings, so both lists must stay in step. The header slides the list out. The host context
 * must be CalendarActivity3, because both the constructor and the slide-out cast to it.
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

public class CalendarEmotionsSelectView extends ScrollableFrameLayout implements View.OnClickListener{

    /**
     * Created in initPresenter from the host activity; it is public, so code outside this view can
     * reach it.
     */
    public IEmotionsPresenter presenter;
    /**
     * Set in the constructor from its context; setState uses it for runOnUiThread.
     */
    private CalendarActivity3 activity;

    /**
     * Tapping the header closes the list and does not toggle an emotion.
     */
    public TextView headerText;
    /**
     * Each emotion has three public fields: the row layout that receives the tap, a text whose
     * selected state setState turns on, and an icon that setState makes visible. The layout is
     * typed as View, so only the text and icon casts depend on widget types.
     */
    public View angryLayout;
    public TextView angryText;
    public ImageView angryIcon;

    public View anxiousLayout;
    public TextView anxiousText;
    public ImageView anxiousIcon;

    public View confidentLayout;
    public TextView confidentText;
    public ImageView confidentIcon;

    public View energizedLayout;
    public TextView energizedText;
    public ImageView energizedIcon;

    public View forgetfulLayout;
    public TextView forgetfulText;
    public ImageView forgetfulIcon;

    public View confusedLayout;
    public TextView confusedText;
    public ImageView confusedIcon;

    /**
     * The in-love row is keyed by the two-word name "In Love", with a space, both when it is
     * toggled and when setState matches it.
     */
    public View inLoveLayout;
    public TextView inLoveText;
    public ImageView inLoveIcon;

    public View flirtyLayout;
    public TextView flirtyText;
    public ImageView flirtyIcon;

    public View calmLayout;
    public TextView calmText;
    public ImageView calmIcon;

    public View frustratedLayout;
    public TextView frustratedText;
    public ImageView frustratedIcon;

    public View happyLayout;
    public TextView happyText;
    public ImageView happyIcon;

    public View hungryLayout;
    public TextView hungryText;
    public ImageView hungryIcon;

    public View impatientLayout;
    public TextView impatientText;
    public ImageView impatientIcon;

    public View nervousLayout;
    public TextView nervousText;
    public ImageView nervousIcon;

    public View stressedLayout;
    public TextView stressedText;
    public ImageView stressedIcon;

    public View depressedLayout;
    public TextView depressedText;
    public ImageView depressedIcon;


    public CalendarEmotionsSelectView(Context context) {
        this(context, null);
    }

    public CalendarEmotionsSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Inflates with attachToRoot true so the widgets become children of this view, then binds them
     * before creating the presenter. Throws ClassCastException unless the context is
     * CalendarActivity3.
     */
    public CalendarEmotionsSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        activity = (CalendarActivity3)context;
        LayoutInflater.from(context).inflate(R.layout.calendar_emotions_select_view, this, true);

        bindViews();
        initPresenter();

    }

    /**
     * The presenter is built from the activity, not from this view. Calling this again replaces
     * the presenter used by later taps.
     */
    public void initPresenter() {

        presenter = new EmotionsPresenter(activity);

    }

    /**
     * Looks up every widget and registers this view as the listener on the header and the sixteen
     * row layouts; the texts and icons take no clicks. Each id must exist in the inflated layout:
     * a missing row id makes findViewById return null, and the setOnClickListener call then
     * throws.
     */
    public void bindViews() {
        headerText = (TextView)findViewById(R.id.view_emotions_header);
        headerText.setOnClickListener(this);

        angryLayout = (View)findViewById(R.id.view_emotions_angry);
        angryLayout.setOnClickListener(this);
        angryText = (TextView)findViewById(R.id.view_emotions_angry_text);
        angryIcon = (ImageView)findViewById(R.id.view_emotions_angry_icon);

        anxiousLayout = (View)findViewById(R.id.view_emotions_anxious);
        anxiousLayout.setOnClickListener(this);
        anxiousText = (TextView)findViewById(R.id.view_emotions_anxious_text);
        anxiousIcon = (ImageView)findViewById(R.id.view_emotions_anxious_icon);

        confidentLayout = (View)findViewById(R.id.view_emotions_confident);
        confidentLayout.setOnClickListener(this);
        confidentText = (TextView)findViewById(R.id.view_emotions_confident_text);
        confidentIcon = (ImageView)findViewById(R.id.view_emotions_confident_icon);

        energizedLayout = (View)findViewById(R.id.view_emotions_energized);
        energizedLayout.setOnClickListener(this);
        energizedText = (TextView)findViewById(R.id.view_emotions_energized_text);
        energizedIcon = (ImageView)findViewById(R.id.view_emotions_energized_icon);

        forgetfulLayout = (View)findViewById(R.id.view_emotions_forgetful);
        forgetfulLayout.setOnClickListener(this);
        forgetfulText = (TextView)findViewById(R.id.view_emotions_forgetful_text);
        forgetfulIcon = (ImageView)findViewById(R.id.view_emotions_forgetful_icon);

        confusedLayout = (View)findViewById(R.id.view_emotions_confused);
        confusedLayout.setOnClickListener(this);
        confusedText = (TextView)findViewById(R.id.view_emotions_confused_text);
        confusedIcon = (ImageView)findViewById(R.id.view_emotions_confused_icon);

        inLoveLayout = (View)findViewById(R.id.view_emotions_in_love);
        inLoveLayout.setOnClickListener(this);
        inLoveText = (TextView)findViewById(R.id.view_emotions_in_love_text);
        inLoveIcon = (ImageView)findViewById(R.id.view_emotions_in_love_icon);

        flirtyLayout = (View)findViewById(R.id.view_emotions_flirty);
        flirtyLayout.setOnClickListener(this);
        flirtyText = (TextView)findViewById(R.id.view_emotions_flirty_text);
        flirtyIcon = (ImageView)findViewById(R.id.view_emotions_flirty_icon);

        calmLayout = (View)findViewById(R.id.view_emotions_calm);
        calmLayout.setOnClickListener(this);
        calmText = (TextView)findViewById(R.id.view_emotions_calm_text);
        calmIcon = (ImageView)findViewById(R.id.view_emotions_calm_icon);

        frustratedLayout = (View)findViewById(R.id.view_emotions_frustrated);
        frustratedLayout.setOnClickListener(this);
        frustratedText = (TextView)findViewById(R.id.view_emotions_frustrated_text);
        frustratedIcon = (ImageView)findViewById(R.id.view_emotions_frustrated_icon);

        happyLayout = (View)findViewById(R.id.view_emotions_happy);
        happyLayout.setOnClickListener(this);
        happyText = (TextView)findViewById(R.id.view_emotions_happy_text);
        happyIcon = (ImageView)findViewById(R.id.view_emotions_happy_icon);

        hungryLayout = (View)findViewById(R.id.view_emotions_hungry);
        hungryLayout.setOnClickListener(this);
        hungryText = (TextView)findViewById(R.id.view_emotions_hungry_text);
        hungryIcon = (ImageView)findViewById(R.id.view_emotions_hungry_icon);

        impatientLayout = (View)findViewById(R.id.view_emotions_impatient);
        impatientLayout.setOnClickListener(this);
        impatientText = (TextView)findViewById(R.id.view_emotions_impatient_text);
        impatientIcon = (ImageView)findViewById(R.id.view_emotions_impatient_icon);

        nervousLayout = (View)findViewById(R.id.view_emotions_nervous);
        nervousLayout.setOnClickListener(this);
        nervousText = (TextView)findViewById(R.id.view_emotions_nervous_text);
        nervousIcon = (ImageView)findViewById(R.id.view_emotions_nervous_icon);

        stressedLayout = (View)findViewById(R.id.view_emotions_stressed);
        stressedLayout.setOnClickListener(this);
        stressedText = (TextView)findViewById(R.id.view_emotions_stressed_text);
        stressedIcon = (ImageView)findViewById(R.id.view_emotions_stressed_icon);

        depressedLayout = (View)findViewById(R.id.view_emotions_depressed);
        depressedLayout.setOnClickListener(this);
        depressedText = (TextView)findViewById(R.id.view_emotions_depressed_text);
        depressedIcon = (ImageView)findViewById(R.id.view_emotions_depressed_icon);

    }

    /**
     * Draw hook for the slide animation: while the inherited cycleView reports an active scroll,
     * this moves to its current x with y at 0 and posts another redraw.
     */
    @Override
    public void computeScroll() {
        if (cycleView.computeScrollOffset()) {
            scrollTo(cycleView.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {

        // Each row id maps to one fixed emotion name. The switch has no default branch, so clicks
        // from any other view are ignored.
        switch (v.getId()) {
            case R.id.view_emotions_header:

                // Only the header tap is filtered through AppUtil.isFastDoubleClick. The emotion
                // rows are not filtered, so two quick taps on one row send two toggles for the
                // same name.
                if (!AppUtil.isFastDoubleClick()) {
                    slideOut((CalendarActivity3)getContext());
                }

                break;

            // The name sent here must equal, ignoring case, the one setState compares against;
            // otherwise the emotion can be toggled but will not show as selected.
            case R.id.view_emotions_angry:
                presenter.toggleEmotion("Angry");
                break;

            case R.id.view_emotions_anxious:
                presenter.toggleEmotion("Anxious");
                break;

            case R.id.view_emotions_confident:
                presenter.toggleEmotion("Confident");
                break;

            case R.id.view_emotions_energized:
                presenter.toggleEmotion("Energized");
                break;

            case R.id.view_emotions_forgetful:
                presenter.toggleEmotion("Forgetful");
                break;

            case R.id.view_emotions_confused:
                presenter.toggleEmotion("Confused");
                break;

            // Two words with a space, matching the "In Love" branch in setState.
            case R.id.view_emotions_in_love:
                presenter.toggleEmotion("In Love");
                break;

            case R.id.view_emotions_flirty:
                presenter.toggleEmotion("Flirty");
                break;

            case R.id.view_emotions_calm:
                presenter.toggleEmotion("Calm");
                break;

            case R.id.view_emotions_frustrated:
                presenter.toggleEmotion("Frustrated");
                break;

            case R.id.view_emotions_happy:
                presenter.toggleEmotion("Happy");
                break;

            case R.id.view_emotions_hungry:
                presenter.toggleEmotion("Hungry");
                break;

            case R.id.view_emotions_impatient:
                presenter.toggleEmotion("Impatient");
                break;

            case R.id.view_emotions_nervous:
                presenter.toggleEmotion("Nervous");
                break;

            case R.id.view_emotions_stressed:
                presenter.toggleEmotion("Stressed");
                break;

            case R.id.view_emotions_depressed:
                presenter.toggleEmotion("Depressed");
                break;

        }

    }

    /**
     * Runs its work through runOnUiThread, so it may be called from any thread. The set is read
     * when the runnable executes, not at call time. It only turns rows on: a row whose name is not
     * in the set keeps whatever look it already had. Elements must be strings, because each is
     * cast to String, and a null element makes equalsIgnoreCase throw NullPointerException.
     */
    public void setState(final Set factors) {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Example: a set holding "happy" and "in love" selects the Happy and In Love rows,
                // because matching ignores case. "Sad" matches no branch and is skipped, and an
                // empty set changes nothing.
                for (Object factor : factors) {
                    // The else-if chain stops at the first match. The sixteen names are all
                    // different, so each element selects at most one row.
                    if (((String) factor).equalsIgnoreCase("Angry")) {
                        angryText.setSelected(true);
                        angryIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Anxious")) {
                        anxiousText.setSelected(true);
                        anxiousIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Confident")) {
                        confidentText.setSelected(true);
                        confidentIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Energized")) {
                        energizedText.setSelected(true);
                        energizedIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Forgetful")) {
                        forgetfulText.setSelected(true);
                        forgetfulIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Confused")) {
                        confusedText.setSelected(true);
                        confusedIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("In Love")) {
                        inLoveText.setSelected(true);
                        inLoveIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Flirty")) {
                        flirtyText.setSelected(true);
                        flirtyIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Calm")) {
                        calmText.setSelected(true);
                        calmIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Frustrated")) {
                        frustratedText.setSelected(true);
                        frustratedIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Happy")) {
                        happyText.setSelected(true);
                        happyIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Hungry")) {
                        hungryText.setSelected(true);
                        hungryIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Impatient")) {
                        impatientText.setSelected(true);
                        impatientIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Nervous")) {
                        nervousText.setSelected(true);
                        nervousIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Stressed")) {
                        stressedText.setSelected(true);
                        stressedIcon.setVisibility(View.VISIBLE);
                    } else if (((String) factor).equalsIgnoreCase("Depressed")) {
                        // Depressed is the last branch. A name added to onClick also needs a
                        // branch like this one, or it will not show as selected.
                        depressedText.setSelected(true);
                        depressedIcon.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }
}
