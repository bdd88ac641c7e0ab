/*
 * Shows five mood check boxes that behave as a single choice: each handled click on a box clears
 * all five and then checks the clicked one, so one box is left checked. The cancel and confirm
 * buttons both just finish the activity, and no selection is read, stored or returned.
 */
package com.wellatec.lemon.ui.health;

import android.view.View;
import android.widget.CheckBox;

import com.wellatec.ifertracker.R;
import com.wellatec.lemon.ui.base.BaseActivity;

public class InformationMoodsActivity extends BaseActivity {

    /**
     * Bound in initView; uncheckAll and the click handler dereference them, so both need initView
     * to have run first.
     */
    private CheckBox moodBox1, moodBox2, moodBox3, moodBox4, moodBox5;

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

        moodBox1 = (CheckBox) findViewById(R.id.information_moods_cb_01);
        moodBox2 = (CheckBox) findViewById(R.id.information_moods_cb_02);
        moodBox3 = (CheckBox) findViewById(R.id.information_moods_cb_03);
        moodBox4 = (CheckBox) findViewById(R.id.information_moods_cb_04);
        moodBox5 = (CheckBox) findViewById(R.id.information_moods_cb_05);

        moodBox1.setOnClickListener(this);
        moodBox2.setOnClickListener(this);
        moodBox3.setOnClickListener(this);
        moodBox4.setOnClickListener(this);
        moodBox5.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onNoDoubleClick(View paramView) {
        // Dispatches on the clicked view's id for the two buttons and five boxes registered in
        // initView; any other id is ignored.
        switch (paramView.getId()) {
            case R.id.information_moods_cancell_tv: // 取消
                finish();
                break;
            case R.id.information_moods_confirm_tv: // 保存
                finish();
                break;
            case R.id.information_moods_cb_01:
                // Clearing first and then checking means that clicking an already-checked box
                // leaves it checked whenever this handler runs, rather than toggling it off.
                uncheckAll();
                moodBox1.setChecked(true);
                break;

            case R.id.information_moods_cb_02:
                uncheckAll();
                moodBox2.setChecked(true);
                break;

            case R.id.information_moods_cb_03:
                uncheckAll();
                moodBox3.setChecked(true);
                break;

            case R.id.information_moods_cb_04:
                uncheckAll();
                moodBox4.setChecked(true);
                break;
            case R.id.information_moods_cb_05:
                uncheckAll();
                moodBox5.setChecked(true);
                break;
        }
    }

    /**
     * Resets all five boxes; it is called only right before one box is checked again.
     */
    private void uncheckAll() {
        moodBox1.setChecked(false);
        moodBox2.setChecked(false);
        moodBox3.setChecked(false);
        moodBox4.setChecked(false);
        moodBox5.setChecked(false);
    }
}
