/*
 * Posted by SettingPresenter.postEventAndSave after a unit is saved, carrying the same type and
 * unit values; both are fixed after construction.
 */
package com.wellatec.ifertracker.ui.more.settings.event;

/**
 * 描述: 单位变更事件
 */

public class UnitTypeEvent {
    // 类型，值分别为1.2.3
    private int type;
    // 保存更改的单位
    private boolean unit;

    /**
     * unit arrives as a boxed Boolean and is unboxed into the field, so passing null throws
     * NullPointerException.
     */
    public UnitTypeEvent(int type, Boolean unit) {
        this.type = type;
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public boolean getUnit(){
        return unit;
    }
}
