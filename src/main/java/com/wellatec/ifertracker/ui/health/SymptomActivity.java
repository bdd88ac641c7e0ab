/*
 * Shows a checkbox screen for the symptoms of one day and writes the choice back as a single long
 * of bit flags. The launching intent must carry the day's unixTime and the current flags, and
 * loadArguments fails fast without them. initView binds sixteen checkboxes into a LongSparseArray
 * keyed by each one's bit, applyFlags then ticks the boxes whose bits are set, and on confirm
 * saveFlags rebuilds the long from the boxes and stores or deletes the symptom event. The base
 * class's setup order matters: arguments before views, views before applyFlags.
 */
package com.wellatec.ifertracker.ui.health;

import android.os.Bundle;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellatec.eventlibrary.header.event.SymptomEvent;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.ui.base.BaseActivity2;

public class SymptomActivity extends BaseActivity2{
    /**
     * Extra key under which callers pass the current symptom flags.
     */
    public static final String FLAG_BINARY_DATA_KEY = "flag_binary_data";
    private static final String TAG = "SymptomActivity";

    /**
     * Filled in initView and read by applyFlags and saveFlags, which call get on each key without
     * a null check, so the keys in all three places must stay identical.
     */
    private LongSparseArray<CheckBox> checkBoxes;
    private long unixTime;
    private long flagBinaryData;

    public SymptomActivity() {
        checkBoxes = new LongSparseArray<>();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_symptom);
    }

    @Override
    public void dealLogicBeforeInitView() {
        loadArguments();
    }

    /**
     * 加载intent传递过来的参数
     */
    private void loadArguments() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            throw new RuntimeException("必须传bundle数据");
        }
        //获取unixtime
        unixTime = bundle.getLong("unixTime", Long.MAX_VALUE);
        //获取symptom
        flagBinaryData = bundle.getLong(FLAG_BINARY_DATA_KEY, Long.MAX_VALUE);
        Log.d(TAG, "flagBinaryData-->>" + Long.toBinaryString(flagBinaryData));
        // An absent extra leaves that default, so either missing value throws rather than letting
        // the screen continue with a made-up day or flag set.
        if(flagBinaryData == Long.MAX_VALUE || unixTime == Long.MAX_VALUE) {
            throw new RuntimeException("参数不对"
                    + "," + "flagBinaryData-->>" + flagBinaryData + ", " + "unixTime-->>" + unixTime);
        }
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.symptom_cancel_tv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.information_defined_confirm_tv)).setOnClickListener(this);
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
        //每个复选框以其对应的症状位作为key
        checkBoxes.put(8796093022208L, symptomCb01);
        checkBoxes.put(549755813888L, symptomCb02);
        checkBoxes.put(1099511627776L, symptomCb03);
        checkBoxes.put(140737488355328L, symptomCb04);
        checkBoxes.put(1L, symptomCb05);
        checkBoxes.put(4L, symptomCb06);
        checkBoxes.put(8L, symptomCb07);
        checkBoxes.put(16L, symptomCb08);
        checkBoxes.put(64L, symptomCb09);
        checkBoxes.put(2048L, symptomCb10);
        checkBoxes.put(4096L, symptomCb11);
        checkBoxes.put(8192L, symptomCb12);
        checkBoxes.put(536870912L, symptomCb13);
        checkBoxes.put(67108864L, symptomCb14);
        checkBoxes.put(134217728L, symptomCb15);
        checkBoxes.put(2199023255552L, symptomCb16);

    }

    @Override
    public void dealLogicAfterInitView() {
        // Runs after initView, so every key looked up by applyFlags is already in checkBoxes.
        applyFlags(flagBinaryData);
    }

    private void applyFlags(long flags) {
        // Each box is ticked when its bit is set in flags; bits with no box are ignored. For
        // example flags 0x803 ticks the boxes keyed 1 and 2048 and leaves the rest clear, since
        // bit 0x2 has no box.
        checkBoxes.get(8796093022208L).setChecked((flags & 0x80000000000L) != 0);
        checkBoxes.get(549755813888L).setChecked((flags & 0x8000000000L) != 0);
        checkBoxes.get(1099511627776L).setChecked((flags & 0x10000000000L) != 0);
        checkBoxes.get(140737488355328L).setChecked((flags & 0x800000000000L) != 0);
        checkBoxes.get(1L).setChecked((flags & 1L) != 0);
        checkBoxes.get(4L).setChecked((flags & 4L) != 0);
        checkBoxes.get(8L).setChecked((flags & 8L) != 0);
        checkBoxes.get(16L).setChecked((flags & 0x10L) != 0);
        checkBoxes.get(64L).setChecked((flags & 0x40L) != 0);
        checkBoxes.get(2048L).setChecked((flags & 0x800L) != 0);
        checkBoxes.get(4096L).setChecked((flags & 0x1000L) != 0);
        checkBoxes.get(8192L).setChecked((flags & 0x2000L) != 0);
        checkBoxes.get(536870912L).setChecked((flags & 0x20000000L) != 0);
        checkBoxes.get(67108864L).setChecked((flags & 0x4000000L) != 0);
        checkBoxes.get(134217728L).setChecked((flags & 0x8000000L) != 0);
        checkBoxes.get(2199023255552L).setChecked((flags & 0x20000000000L) != 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            //取消
            case R.id.symptom_cancel_tv:
                Log.d(TAG, "取消-->>不适症状");
                // Cancel finishes without calling saveFlags, so the stored event is left as it
                // was.
                finish();
                break;
            //保存
            case R.id.information_defined_confirm_tv:
                Log.d(TAG, "保存-->>不适症状");
                // saveFlags completes before finish is called, then the screen closes.
                saveFlags();
                finish();
                break;
        }
    }

    private void saveFlags() {
        // Only bits that have a box can be set, so a launch flag with no box is not written back:
        // 0x803 from the example above is saved as 0x801 if nothing is changed.
        long flags = 0l;
        if(checkBoxes.get(8796093022208L).isChecked()) {
            flags |= 0x80000000000L;
        }
        if(checkBoxes.get(549755813888L).isChecked()) {
            flags |= 0x8000000000L;
        }
        if(checkBoxes.get(1099511627776L).isChecked()) {
            flags |= 0x10000000000L;
        }
        if(checkBoxes.get(140737488355328L).isChecked()) {
            flags |= 0x800000000000L;
        }
        if(checkBoxes.get(1L).isChecked()) {
            flags |= 1L;
        }
        if(checkBoxes.get(4L).isChecked()) {
            flags |= 4L;
        }
        if(checkBoxes.get(8L).isChecked()) {
            flags |= 8L;
        }
        if(checkBoxes.get(16L).isChecked()) {
            flags |= 0x10L;
        }
        if(checkBoxes.get(64L).isChecked()) {
            flags |= 0x40L;
        }
        if(checkBoxes.get(2048L).isChecked()) {
            flags |= 0x800L;
        }
        if(checkBoxes.get(4096L).isChecked()) {
            flags |= 0x1000L;
        }
        if(checkBoxes.get(8192L).isChecked()) {
            flags |= 0x2000L;
        }
        if(checkBoxes.get(536870912L).isChecked()) {
            flags |= 0x20000000L;
        }
        if(checkBoxes.get(67108864L).isChecked()) {
            flags |= 0x4000000L;
        }
        if(checkBoxes.get(134217728L).isChecked()) {
            flags |= 0x8000000L;
        }
        if(checkBoxes.get(2199023255552L).isChecked()) {
            flags |= 0x20000000000L;
        }
        // Any ticked box leads to createOrUpdateEvent for type 196611 at the launch unixTime, with
        // the flags turned into JSON by SymptomEvent; unticking every box calls deleteEvent for
        // that type and time instead of saving 0.
        boolean isSelected = flags != 0l;
        if(isSelected) {
            HealthEventUtils.createOrUpdateEvent(196611, unixTime, new SymptomEvent().convert2json(flags));
        } else {
            HealthEventUtils.deleteEvent(196611, unixTime);
        }
    }
}
