package com.wellatec.ifertracker.database;

/**
 * 数据库名称
 */

public class DatabaseNames {
    /*** 周期数据库名称*/
    public static final String CYCLE_DB_NAME = "cycle.db";
    /*** 提醒数据库名称*/
    public static final String REMIND_DB_NAME = "remind.db";
    /*** cbbt数据库名称*/
    public static final String CBBT_DB_NAME = "cbbt.db";
}
