/*
 * Holds an int and a boolean for EventBus, storing the constructor's type as middleline and unit
 * as middleUnit; with no setters, both are fixed once built.
 */
package com.wellatec.ifertracker.ui.more.settings.event;

/**
 * 描述: 中线的类型
 */

public class MiddlelineUnitEvent {
    private int middleline;
    private boolean middleUnit;

    public MiddlelineUnitEvent(int type, boolean unit) {
        this.middleline = type;
        this.middleUnit =unit;
    }

    public int getMiddleline() {
        return middleline;
    }

    public boolean getMiddleUnit() {
        return middleUnit;
    }
}
