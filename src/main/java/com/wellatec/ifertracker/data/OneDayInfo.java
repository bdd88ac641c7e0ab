/*
 * Pairs a day's phase entry with its temperature entry; either one may be null until it is set.
 */
package com.wellatec.ifertracker.data;

public class OneDayInfo {
    public OneDayCycle oneDayCycle;
    public CbbtEntryT cbbtEntry;

    @Override
    public String toString() {
        return "OneDayInfo{" +
                "oneDayCycle=" + oneDayCycle +
                ", CBBTEntryT=" + cbbtEntry +
                '}';
    }
}
