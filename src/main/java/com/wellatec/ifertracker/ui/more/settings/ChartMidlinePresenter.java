/*
 * Lets the user choose the chart midline temperature and stores it as an int of degrees times
 * 1000. ShowMidlinePicker builds the option list for the current unit from UnitPreferences and
 * preselects the stored midline. Before preselecting, it passes that value through checkMidline,
 * so a value saved under the other unit is converted and clamped to the shown range. On a single
 * selection the value is saved with the current unit, a MiddlelineUnitEvent is posted on EventBus,
 * and the MidlineView shows the chosen text.
 */
package com.wellatec.ifertracker.ui.more.settings;

import android.content.Context;
import android.util.Log;

import com.bigkoo.pickerview.c_2;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.prefs.MidlinePreferences;
import com.wellatec.ifertracker.prefs.UnitPreferences;
import com.wellatec.ifertracker.ui.more.settings.event.MiddlelineUnitEvent;
import com.wellatec.ifertracker.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public class ChartMidlinePresenter {

    private static final String TAG = "ChartMidlinePresenter";
    private Context context;
    private MidlineView view;

    public ChartMidlinePresenter(Context context, MidlineView view) {
        this.context = context;
        this.view = view;
    }

    public void ShowMidlinePicker() {

        // true selects the Celsius list (35.5 to 36.9), false the Fahrenheit list (96.0 to 98.8),
        // both in steps of 0.1.
        boolean isCelsius = UnitPreferences.getTemperatureUnit();

        c_2<Float> pickerView = new c_2<>(context, context.getResources().getString(R.string.set_centreline_title), isCelsius ? getCelsiusOptions() : getFahrenheitOptions());

        int itemMidline = MidlinePreferences.getMidline(UnitPreferences.getTemperatureUnit());
        int checkedMidline = checkMidline(itemMidline);
        // Converts thousandths back to degrees, rounded half-up to one decimal so it can equal an
        // option; for example 36540 gives 36.54 and then 36.5.
        Float midline = new BigDecimal(checkedMidline / 1000.0f).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        pickerView.setSelectItem(midline);
        pickerView.setOnSelectListener(new c_2.a_2() {
            @Override
            public void onSingleSelect(Object text, int option1) {
                float value = (Float) text;
                // Stored in thousandths, so choosing 36.5 saves 36500.
                int midline = (int) (value * 1000);
                MidlinePreferences.setMidline(midline);
                Log.d(TAG, "onSingleSelect: value：" + midline);

                // Saving the unit together with the midline is what lets checkMidline later tell
                // that the unit has changed.
                MidlinePreferences.setTemUnit(UnitPreferences.getTemperatureUnit());
                EventBus.getDefault().post(new MiddlelineUnitEvent(midline, UnitPreferences.getTemperatureUnit()));

                view.displayValue(text.toString());
            }

            @Override
            public void onDoubleSelect(Object text1, int option1, Object text2, int option2) {

            }
        });
        pickerView.show();
    }

    /**
     * 切换单位,需要检查中线值是否合格
     */
    public int checkMidline(int midline) {
        boolean temperatureUnit = UnitPreferences.getTemperatureUnit();
        boolean unit = MidlinePreferences.getTemUnit();
        // True only when the unit saved with the midline differs from the current unit; otherwise
        // the value is returned unchanged.
        if (temperatureUnit && !unit || !temperatureUnit && unit) {
            if (unit) {
                midline = CommonUtils.convertC2F(midline, true);
                // Keeps the converted value inside the Fahrenheit option range in thousandths,
                // 96.0 to 98.8.
                if (midline < 96_000) {
                    midline = 96_000;
                }
                if (midline > 98_800) {
                    midline = 98_800;
                }
            } else {
                midline = CommonUtils.convertC2F(midline, false);
                // Keeps the converted value inside the Celsius option range in thousandths, 35.5
                // to 36.9.
                if (midline < 35_500) {
                    midline = 35_500;
                }
                if (midline > 36_900) {
                    midline = 36_900;
                }
            }
        }
        return midline;
    }

    /**
     * 单位为摄氏度
     */
    private ArrayList<Float> getCelsiusOptions() {
        Float[] floats = new Float[]{35.5f, 35.6f, 35.7f, 35.8f, 35.9f, 36.0f, 36.1f,
                36.2f, 36.3f, 36.4f, 36.5f, 36.6f, 36.7f, 36.8f, 36.9f};
        return new ArrayList<>(Arrays.asList(floats));
    }

    /**
     * 单位为华氏度
     */
    private ArrayList<Float> getFahrenheitOptions() {

        Float[] floats = new Float[]{96.0f, 96.1f, 96.2f, 96.3f, 96.4f, 96.5f, 96.6f,
                96.7f, 96.8f, 96.9f, 97.0f, 97.1f, 97.2f, 97.3f, 97.4f, 97.5f, 97.6f,
                97.7f, 97.8f, 97.9f, 98.0f, 98.1f, 98.2f, 98.3f, 98.4f, 98.5f, 98.6f, 98.7f, 98.8f};
        return new ArrayList<>(Arrays.asList(floats));
    }
}
