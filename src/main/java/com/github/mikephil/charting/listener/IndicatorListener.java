/*
 * Callback pair: onUpdateY receives a float, hideMarker takes no arguments.
 */
package com.github.mikephil.charting.listener;

public interface IndicatorListener {

    void onUpdateY(float y);

    void hideMarker();

}
