/*
 * Holds the table name, column names and integer codes that the reminder helper, table and manager
 * classes share, so the SQL they build and the values they check use one set of constants.
 */
package com.wellatec.ifertracker.reminder;

/**
 * 创建表格的契约类
 */
public class RemindContract {
    /**
     * Private, so the contract is never instantiated and only its static constants are used.
     */
    private RemindContract() {

    }

    public static abstract class RemindColumns {

        public static final String TABLE_NAME              = "reminds";
        public static final String ID                      = "id";
        public static final String OPERATE_TIME            = "operate_time";
        public static final String TYPE                    = "type";
        public static final String UUID                    = "uuid";
        public static final String EFFECT_TIME             = "effect_time";
        public static final String REPEAT_INTERVAL         = "repeat_interval";
        public static final String FORWARD_TIME            = "forward_time";
        public static final String ENABLE                  = "enable";
        public static final String REMARK                  = "remark";
        public static final String CUSTOM_NAME             = "custom_name";
        public static final String SP                      = "sp";
        public static final String IS_FIRST_IN             = "is_first_in";
        // 数据库中提醒相关常量
        public static final int    TYPE_WEAR               = 1;
        public static final int    TYPE_DATA               = 2;
        public static final int    TYPE_PERIOD             = 3;
        public static final int    TYPE_FERTILE            = 4;
        public static final int    TYPE_BATTERY            = 5;
        public static final int    TYPE_EXTRA              = 6;
        /**
         * createRemindEventAction accepts only these two enable values. The column's default of 0
         * is neither of them.
         */
        public static final int ENABLE_ON = 1;
        public static final int ENABLE_OFF = 2;
    }


}
