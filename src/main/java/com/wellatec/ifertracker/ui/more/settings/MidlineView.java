/*
 * Callback the midline presenter uses to show the chosen midline text.
 */
package com.wellatec.ifertracker.ui.more.settings;

public interface MidlineView {

    void displayValue(String value);
}
