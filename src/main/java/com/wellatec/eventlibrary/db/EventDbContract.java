/*
 * Column and table names for the user event store, kept as string constants that EventDbManager
 * joins into its SQL text, ContentValues keys and cursor lookups, so a renamed column must match
 * the table schema.
 */
package com.wellatec.eventlibrary.db;

public class EventDbContract {

    public abstract static class Columns {

        /**
         * Every query, insert, update and replace in EventDbManager targets this one table.
         */
        public static final String TABLE = "user_event";

        public static final String ID = "id";

        public static final String EVENT_UUID = "event_uuid";// 事件的uuid

        public static final String TYPE = "type";//事件类型

        public static final String SOURCE = "source";//事件来源

        public static final String TIME = "time";//事件的时间

        public static final String TIME_ZONE = "time_zone";//事件的时区

        public static final String OPERATE_TIME = "operate_time";//操作时间

        public static final String OPERATE_TIME_ZONE = "operate_time_zone";//操作时间的时区

        public static final String REMARKS_STR = "remarks_str";//备注

        public static final String UPDATE_DATE = "update_date";//更新日期

        public static final String UPDATE_TIME = "update_time";

        public static final String NEED_UPLOAD = "need_upload";//是否需要上传  1是  0不是

        public static final String IS_NEW = "is_new"; //是否是新创建的事件

        public static final String STATE = "state";//状态  1.正常 2已删除

        public static final String STATUS = "status";
    }
}
