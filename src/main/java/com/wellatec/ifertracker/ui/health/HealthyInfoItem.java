/*
 * Serializable holder for four public display strings of one health information entry.
 */
package com.wellatec.ifertracker.ui.health;

import java.io.Serializable;

/**
 * desc: 健康信息条目
 */

public class HealthyInfoItem implements Serializable{
    public String label;
    public String unit;
    public String value;
    public String tip;
}
