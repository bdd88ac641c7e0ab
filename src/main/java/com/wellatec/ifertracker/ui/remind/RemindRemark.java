/*
 * Holds a reminder's custom name and remark as a serializable pair of strings, with accessors and
 * a readable toString.
 */
package com.wellatec.ifertracker.ui.remind;

import java.io.Serializable;

/**
 * 描述：提醒备注信息的实体
 */

public class RemindRemark implements Serializable{
    private String custom_name;
    private String remark;

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Null fields print as the text null, because string concatenation converts them.
     */
    @Override
    public String toString() {
        return "RemindRemark{" +
                "custom_name='" + custom_name + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
