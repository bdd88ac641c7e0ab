/*
 * Holds one home card item as a title, a numeric value and a text value, and toString prints all
 * three together.
 */
package com.wellatec.ifertracker.data;

public class HomeCardDayInfo {
    public String title;
    public int value;
    public String valueString;

    @Override
    public String toString() {
        return "HomeCardDayInfo{" +
                "title='" + title + '\'' +
                ", value=" + value +
                ", valueString='" + valueString + '\'' +
                '}';
    }
}
