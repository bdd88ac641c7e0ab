/*
 * Edits a set of symptom flags stored as one long bitmask for a given timestamp. loadArguments
 * requires the unixTime and flag extras, initView maps sixteen single-bit values to sixteen check
 * boxes, and applyFlags ticks each box whose bit is set in the incoming mask. On confirm,
 * saveFlags ORs the bits of the checked boxes into a new mask, converts it with FlagJsonConverter
 * and writes it through HealthyEventHelper before the screen finishes; cancel finishes without
 * writing. flagCheckBoxes is the shared link between loading, display and saving.
 */
package com.wellatec.lemon.ui.health;

import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellatec.ifertracker.R;
import com.wellatec.database.event.json.FlagJsonConverter;
import com.wellatec.lemon.ui.base.BaseActivity;

public class SymptomActivity extends BaseActivity {

    private static final String TAG = "SymptomActivity";

    public static final String EXTRA_FLAG_BINARY_DATA = "flag_binary_data";
    /**
     * Timestamp from the unixTime extra, passed unchanged to the save call.
     */
    private long unixTime; // 时间戳

    /**
     * Bits outside the sixteen mapped ones are never shown and are dropped on save, because
     * saveFlags rebuilds the mask from the boxes alone.
     */
    private long flagBinaryData; // 症状二进制标志位

    /**
     * Keyed by single-bit value and filled in initView; applyFlags and saveFlags assume every key
     * is present and would throw a NullPointerException on a missing one.
     */
    private LongSparseArray<CheckBox> flagCheckBoxes = new LongSparseArray<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_symptom);
    }

    @Override
    public void dealLogicBeforeInitView() {
        loadArguments();
    }

    /**
     * 获取数据
     */
    private void loadArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            throw new RuntimeException("必须传bundle数据");
        } else {
            unixTime = bundle.getLong("unixTime", Long.MAX_VALUE);
            flagBinaryData = bundle.getLong(EXTRA_FLAG_BINARY_DATA, Long.MAX_VALUE);
            // Logs the mask in binary, for example 5 prints as 101 (bits 0 and 2).
            Log.d(TAG, "flagBinaryData-->>" + Long.toBinaryString(flagBinaryData));
            // Long.MAX_VALUE marks a missing extra for either value, so a mask with all lower 63
            // bits set cannot be passed in.
            if (flagBinaryData == Long.MAX_VALUE || unixTime == Long.MAX_VALUE) {
                throw new RuntimeException("参数不对,flagBinaryData-->>" + flagBinaryData + ", unixTime-->>" + unixTime);
            }
        }
    }

    @Override
    public void initView() {
        TextView cancel = (TextView) findViewById(R.id.symptom_cancel_tv);
        cancel.setOnClickListener(this);
        TextView confirm = (TextView) findViewById(R.id.information_defined_confirm_tv);
        confirm.setOnClickListener(this);

        CheckBox symptomCb01 = (CheckBox) findViewById(R.id.symptom_cb_01);
        CheckBox symptomCb02 = (CheckBox) findViewById(R.id.symptom_cb_02);
        CheckBox symptomCb03 = (CheckBox) findViewById(R.id.symptom_cb_03);
        CheckBox symptomCb04 = (CheckBox) findViewById(R.id.symptom_cb_04);
        CheckBox symptomCb05 = (CheckBox) findViewById(R.id.symptom_cb_05);
        CheckBox symptomCb06 = (CheckBox) findViewById(R.id.symptom_cb_06);
        CheckBox symptomCb07 = (CheckBox) findViewById(R.id.symptom_cb_07);
        CheckBox symptomCb08 = (CheckBox) findViewById(R.id.symptom_cb_08);
        CheckBox symptomCb09 = (CheckBox) findViewById(R.id.symptom_cb_09);
        CheckBox symptomCb10 = (CheckBox) findViewById(R.id.symptom_cb_10);
        CheckBox symptomCb11 = (CheckBox) findViewById(R.id.symptom_cb_11);
        CheckBox symptomCb12 = (CheckBox) findViewById(R.id.symptom_cb_12);
        CheckBox symptomCb13 = (CheckBox) findViewById(R.id.symptom_cb_13);
        CheckBox symptomCb14 = (CheckBox) findViewById(R.id.symptom_cb_14);
        CheckBox symptomCb15 = (CheckBox) findViewById(R.id.symptom_cb_15);
        CheckBox symptomCb16 = (CheckBox) findViewById(R.id.symptom_cb_16);

        // Each key is one power of two, for example 8796093022208 is 2^43 and 549755813888 is
        // 2^39, so no two boxes share a bit and their values can be ORed without overlap.
        flagCheckBoxes.put(8796093022208L, symptomCb01);
        flagCheckBoxes.put(549755813888L, symptomCb02);
        flagCheckBoxes.put(1099511627776L, symptomCb03);
        flagCheckBoxes.put(140737488355328L, symptomCb04);
        // Low bits: 1 is 2^0, 4 is 2^2, 8 is 2^3, 16 is 2^4 and 64 is 2^6; bit 1 (value 2) and bit
        // 5 (value 32) have no box.
        flagCheckBoxes.put(1L, symptomCb05);
        flagCheckBoxes.put(4L, symptomCb06);
        flagCheckBoxes.put(8L, symptomCb07);
        flagCheckBoxes.put(16L, symptomCb08);
        flagCheckBoxes.put(64L, symptomCb09);
        // 2048, 4096 and 8192 are bits 11 to 13; 536870912 is 2^29, 67108864 is 2^26, 134217728 is
        // 2^27 and 2199023255552 is 2^41.
        flagCheckBoxes.put(2048L, symptomCb10);
        flagCheckBoxes.put(4096L, symptomCb11);
        flagCheckBoxes.put(8192L, symptomCb12);
        flagCheckBoxes.put(536870912L, symptomCb13);
        flagCheckBoxes.put(67108864L, symptomCb14);
        flagCheckBoxes.put(134217728L, symptomCb15);
        flagCheckBoxes.put(2199023255552L, symptomCb16);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Must come after initView, because applyFlags reads the boxes from flagCheckBoxes.
        applyFlags(flagBinaryData);
    }

    /**
     * 应用状态
     */
    private void applyFlags(long flagBinaryData) {
        // Each line masks one bit and sets the box either way, so boxes are also cleared; a mask
        // of 5 checks boxes 05 and 06 and unchecks the other fourteen.
        boolean isContainAnger = (flagBinaryData & 8796093022208L) != 0;
        flagCheckBoxes.get(8796093022208L).setChecked(isContainAnger);

        boolean isContainExcited = (flagBinaryData & 549755813888L) != 0;
        flagCheckBoxes.get(549755813888L).setChecked(isContainExcited);

        boolean isContainSatisfied = (flagBinaryData & 1099511627776L) != 0;
        flagCheckBoxes.get(1099511627776L).setChecked(isContainSatisfied);

        boolean isContainAnxiety = (flagBinaryData & 140737488355328L) != 0;
        flagCheckBoxes.get(140737488355328L).setChecked(isContainAnxiety);

        boolean isContainHeadache = (flagBinaryData & 1L) != 0;
        flagCheckBoxes.get(1L).setChecked(isContainHeadache);

        boolean isContainBreast = (flagBinaryData & 4L) != 0;
        flagCheckBoxes.get(4L).setChecked(isContainBreast);

        boolean isContainSd = (flagBinaryData & 8L) != 0;
        flagCheckBoxes.get(8L).setChecked(isContainSd);

        boolean isContainStomach = (flagBinaryData & 16L) != 0;
        flagCheckBoxes.get(16L).setChecked(isContainStomach);

        boolean isContainFever = (flagBinaryData & 64L) != 0;
        flagCheckBoxes.get(64L).setChecked(isContainFever);

        boolean isContainEp = (flagBinaryData & 2048L) != 0;
        flagCheckBoxes.get(2048L).setChecked(isContainEp);

        boolean isContainEn = (flagBinaryData & 4096L) != 0;
        flagCheckBoxes.get(4096L).setChecked(isContainEn);

        boolean isContainApi = (flagBinaryData & 8192L) != 0;
        flagCheckBoxes.get(8192L).setChecked(isContainApi);

        boolean isContainRase = (flagBinaryData & 536870912L) != 0;
        flagCheckBoxes.get(536870912L).setChecked(isContainRase);

        boolean isContainAse = (flagBinaryData & 67108864L) != 0;
        flagCheckBoxes.get(67108864L).setChecked(isContainAse);

        boolean isContainLe = (flagBinaryData & 134217728L) != 0;
        flagCheckBoxes.get(134217728L).setChecked(isContainLe);

        boolean isContainIah = (flagBinaryData & 2199023255552L) != 0;
        flagCheckBoxes.get(2199023255552L).setChecked(isContainIah);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNoDoubleClick(View view) {
        // Confirm saves and then finishes; cancel only finishes and leaves the stored mask
        // untouched. No result is set in either case.
        switch (view.getId()) {
            // 保存-不适症状
            case R.id.information_defined_confirm_tv:
                Log.d(TAG, "保存-->>不适症状");
                saveFlags();
                finish();
                break;
            // 取消-不适症状
            case R.id.symptom_cancel_tv:
                Log.d(TAG, "取消-->>不适症状");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 保存Flag状态
     */
    private void saveFlags() {
        long flags = 0;
        // Rebuilds the mask from the boxes alone: with boxes 05 and 08 checked it is 1 | 16 = 17,
        // and an all-unchecked screen gives 0, which is still written.
        flags = (flagCheckBoxes.get(8796093022208L).isChecked() ? 8796093022208L : 0)
                | (flagCheckBoxes.get(549755813888L).isChecked() ? 549755813888L : 0)
                | (flagCheckBoxes.get(1099511627776L).isChecked() ? 1099511627776L : 0)
                | (flagCheckBoxes.get(140737488355328L).isChecked() ? 140737488355328L : 0)
                | (flagCheckBoxes.get(1L).isChecked() ? 1L : 0)
                | (flagCheckBoxes.get(4L).isChecked() ? 4L : 0)
                | (flagCheckBoxes.get(8L).isChecked() ? 8L : 0)
                | (flagCheckBoxes.get(16L).isChecked() ? 16L : 0)
                | (flagCheckBoxes.get(64L).isChecked() ? 64L : 0)
                | (flagCheckBoxes.get(2048L).isChecked() ? 2048L : 0)
                | (flagCheckBoxes.get(4096L).isChecked() ? 4096L : 0)
                | (flagCheckBoxes.get(8192L).isChecked() ? 8192L : 0)
                | (flagCheckBoxes.get(536870912L).isChecked() ? 536870912L : 0)
                | (flagCheckBoxes.get(67108864L).isChecked() ? 67108864L : 0)
                | (flagCheckBoxes.get(134217728L).isChecked() ? 134217728L : 0)
                | (flagCheckBoxes.get(2199023255552L).isChecked() ? 2199023255552L : 0);

        // The second argument passed below is always true, even for a mask of 0, unlike
        // DefinedActivity, which passes false when the text is cleared.
        String json = FlagJsonConverter.convert2json(flags);
        // 保存数据
        HealthyEventHelper.createOrUpdateOrDeleteEvent(196611, true, unixTime, json);
    }
}
