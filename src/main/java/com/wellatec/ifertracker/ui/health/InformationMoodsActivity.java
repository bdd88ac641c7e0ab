/*
 * A screen of five mood checkboxes that act as a single-choice group. Each checkbox click clears
 * all five and then checks the one clicked, so at most one stays checked. Cancel and confirm both
 * just close the screen: no selection is read, stored or returned as a result. Nothing is set up
 * before or after the views are bound.
 */
package com.wellatec.ifertracker.ui.health;

import android.view.View;
import android.widget.CheckBox;

import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

public class InformationMoodsActivity extends BaseActivity2 {
    private CheckBox moodCheckBox1;
    private CheckBox moodCheckBox2;
    private CheckBox moodCheckBox3;
    private CheckBox moodCheckBox4;
    private CheckBox moodCheckBox5;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_information_moods);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        findViewById(R.id.information_moods_cancell_tv).setOnClickListener(this);
        findViewById(R.id.information_moods_confirm_tv).setOnClickListener(this);
        moodCheckBox1 = findViewById(R.id.information_moods_cb_01);
        moodCheckBox2 = findViewById(R.id.information_moods_cb_02);
        moodCheckBox3 = findViewById(R.id.information_moods_cb_03);
        moodCheckBox4 = findViewById(R.id.information_moods_cb_04);
        moodCheckBox5 = findViewById(R.id.information_moods_cb_05);
        // The checkboxes also route clicks through onNoDoubleClick, which enforces the single
        // choice after the default toggle.
        moodCheckBox1.setOnClickListener(this);
        moodCheckBox2.setOnClickListener(this);
        moodCheckBox3.setOnClickListener(this);
        moodCheckBox4.setOnClickListener(this);
        moodCheckBox5.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.information_moods_cancell_tv:
                this.finish();
                break;
            // Clearing first and then checking means clicking a mood that is already checked
            // leaves it checked instead of toggling it off.
            case R.id.information_moods_cb_01:
                uncheckAllMoods();
                moodCheckBox1.setChecked(true);
                break;
            case R.id.information_moods_cb_02:
                uncheckAllMoods();
                moodCheckBox2.setChecked(true);
                break;
            case R.id.information_moods_cb_03:
                uncheckAllMoods();
                moodCheckBox3.setChecked(true);
                break;
            case R.id.information_moods_cb_04:
                uncheckAllMoods();
                moodCheckBox4.setChecked(true);
                break;
            case R.id.information_moods_cb_05:
                uncheckAllMoods();
                moodCheckBox5.setChecked(true);
                break;
            // Confirm behaves like cancel here; it is the last case, so the missing break has no
            // effect.
            case R.id.information_moods_confirm_tv:
                this.finish();
        }
    }

    /**
     * Sets every mood checkbox to unchecked; each mood case calls it before checking its own box.
     */
    private void uncheckAllMoods() {
        moodCheckBox1.setChecked(false);
        moodCheckBox2.setChecked(false);
        moodCheckBox3.setChecked(false);
        moodCheckBox4.setChecked(false);
        moodCheckBox5.setChecked(false);
    }
}
