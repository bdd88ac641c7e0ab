package com.wellatec.ifertracker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/**
 * Custom implementation of the MarkerView.
 */
public class ValueMarkerView extends MarkerView {


  private TextView valueText;

  public ValueMarkerView(Context context, int layoutResource) {
    // The layout is inflated by super, so findViewById works only after this call.
    super(context, layoutResource);

    valueText = (TextView) findViewById(R.id.tvIndicator_value);
  }

  // callbacks every time the MarkerView is redrawn, can be used to update the
  // content (user-interface)
  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    // For candle entries the high value is shown; for other entries, the entry's own value. Both
    // are formatted with 0 decimals and a thousands separator.
    if (e instanceof CandleEntry) {
      CandleEntry ce = (CandleEntry) e;

      valueText.setText(""+ Utils.formatNumber(ce.getHigh(), 0, true));
    } else {
      valueText.setText(""+ Utils.formatNumber(e.getVal(), 0, true));
    }
  }

  /**
   * Shifting left by half the width centers the marker over the touched point.
   */
  @Override
  public int getXOffset(float xpos) {
    // this will center the marker-view horizontally
    return - (getWidth() / 2);
  }

  /**
   * Shifting up by the full height puts the marker just above the value.
   */
  @Override
  public int getYOffset(float ypos) {
    // this will cause the marker-view to be above the selected value
    return - getHeight();
  }
}
