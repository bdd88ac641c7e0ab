/*
 * A chart marker showing the highlighted entry's value with no decimal digits, drawn centred above
 * the touched point. For candle entries the high value is shown.
 */
package com.wellatec.ifertracker.ui.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.wellatec.ifertracker.R;

public class ValueMarkerView extends MarkerView {

    private TextView valueText;

    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        valueText = (TextView) findViewById(R.id.tvIndicator_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // A candle entry carries several values, so its high is shown. Every other entry shows its
        // single value.
        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;

            valueText.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {

            valueText.setText("" + Utils.formatNumber(e.getVal(), 0, true));
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Shifting up by the full height places the marker's bottom edge at the point, so it does
        // not cover it.
        return -getHeight();
    }
}
