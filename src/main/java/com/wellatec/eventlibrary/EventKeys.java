package com.wellatec.eventlibrary;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventKeys {
    public static final String TYPE_KEY = "type";
    public static final String SOURCE_KEY = "source";
    public static final String OPERATE_TIME_KEY = "operate_time";
    public static final String OPERATE_TIME_ZONE_KEY = "operate_time_zone";
    public static final String TIME_KEY = "time";
    public static final String TIME_ZONE_KEY = "time_zone";
    public static final String VERSION_KEY = "version";
    public static final String OPENID_KEY = "openid";
    public static final String SIGNATURE_KEY = "signature";
    public static final String NONCE_KEY = "nonce";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String APP_KEY_FIELD = "app_key";
    public static final String SDK_VERSION_KEY = "sdk_version";
    public static final String SDK_TERRACE_KEY = "sdk_terrace";

    public static final String LOCK_TOKEN_KEY = "lock_token";//蓝牙Mac

    @Retention(RetentionPolicy.SOURCE)
    public @interface Operation {
        /**
         * Used as the operation code: 0 deletes and 1 updates.
         */
        int VALUE_0 = 0;//删除
        int VALUE_1 = 1;//修改
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
        int VALUE_0 = 0;
        int VALUE_1 = 1;
        int VALUE_2 = 2;
        int VALUE_3 = 3;
        int VALUE_4 = 4;
        int VALUE_5 = 5;
        int VALUE_6 = 6;
    }

    /**
     * Here too, 0 deletes and 1 sets an event.
     */
    public static final String SET_OR_DEL_KEY = "set_or_del";//0：删除 | 1：设置事件
    public static final String DAYS_KEY = "days";//周期日(1~31)
    public static final String SEX_TYPE_KEY = "sex_type";//性生活类型
    public static final String TEST_RESULT_KEY = "test_result";//验孕棒结果
    public static final String PAIN_LEVEL_KEY = "pain_level";//疼痛程度
    public static final String QUANTITY_KEY = "quantity";//经量
    public static final String COLOR_KEY = "color";//颜色
    public static final String BLOOD_QUALITY_KEY = "blood_quality";//血块
    public static final String PROPERTY_KEY = "property";//分泌物
    public static final String SLEEP_QUALITY_KEY = "sleep_quality";//睡眠质量
    public static final String SLEEP_TIME_KEY = "sleep_time";//睡眠时间
    public static final String WAKE_UP_TIME_KEY = "wake_up_time";//醒来时间
    public static final String STRESS_LEVEL_KEY = "stress_level";//压力指数
    public static final String EMOTION_TYPE_KEY = "emotion_type";//情绪类型
    public static final String LENGTH_KEY = "length";//瞳长
    public static final String TOBACCO_KEY = "tobacco";//烟
    public static final String ALCOHOL_KEY = "alcohol";//酒
    public static final String WEIGHT_KG_KEY = "weightKg";//体重
    public static final String SYMPTOM_TYPE_H_KEY = "symptom_type_h";//身体症状类型
    public static final String SYMPTOM_TYPE_L_KEY = "symptom_type_l";//身体症状类型
    public static final String DETAIL_KEY = "detail";//备注
    public static final String DETAIL_LEN_KEY = "detail_len";
    public static final String DETAIL_IMAGES_KEY = "detail_images";
    public static final String ID_KEY = "id";
    public static final String IMAGE_URL_KEY = "image_url";
    public static final String EVENT_UUID_KEY = "event_uuid";//事件的uuid

    /**
     * 事件模块id
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleId {
        /**
         * Each id reads as group * 65536 + index: 262145 = 4 * 65536 + 1, 131073 = 2 * 65536 + 1,
         * 65537 = 1 * 65536 + 1. A new id should follow its group's high part.
         */
        int VALUE_262145 = 262145;//性生活
        int VALUE_262146 = 262146;//验孕棒
        int VALUE_131073 = 131073;//b超
        int VALUE_65537 = 65537;//月经量
        int VALUE_65538 = 65538;//月经状态
        int VALUE_65539 = 65539;//月经颜色
        int VALUE_65540 = 65540;//月经血块
        int VALUE_327681 = 327681;//白带量
        int VALUE_327682 = 327682;//白带颜色
        int VALUE_327683 = 327683;//白带性状
        /**
         * Group 1 indexes run 1 to 7 across this list but are not written in order; check for
         * duplicates before adding one.
         */
        int VALUE_65543 = 65543;//疼痛
        int VALUE_327684 = 327684;//白带气味
        int VALUE_65541 = 65541;//质量
        int VALUE_65542 = 65542;//颜色
        int VALUE_131075 = 131075;//情绪
        int VALUE_196609 = 196609;//服药
        int VALUE_196610 = 196610;//补充剂
        int VALUE_196611 = 196611;//预防针
        int VALUE_131076 = 131076;//症状
        int VALUE_131077 = 131077;//烟
        int VALUE_131078 = 131078;//酒
        int VALUE_131079 = 131079;//体重
    }

    /**
     * 是否启用
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Enabled {
        int VALUE_1 = 1;//启用
        int VALUE_0 = 0;//不启用
    }

    /**
     * 是否有效
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Active {
        /**
         * Same values as Enabled; the two are kept apart only by their meaning.
         */
        int VALUE_1 = 1;//启用
        int VALUE_0 = 0;//不启用
    }

    /**
     * 设置只在某天开启或者结束
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Toggle {
        int VALUE_1 = 1;//某天开启
        int VALUE_0 = 0;//某天结束
    }

    /**
     * 开启或关闭 目前是在坚持记录和只在开启的这一天记录
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Switch {
        int VALUE_1 = 1;//坚持记录
        int VALUE_0 = 0;//只在开启的这天记录
    }

    /**
     * 补充剂模式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
        int VALUE_1 = 1;//通知提醒
        int VALUE_2 = 2;//强制提醒
    }

    /**
     * 行为症状
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Symptom {
        int VALUE_0 = 0;//无身体反应
        int VALUE_1 = 1;//轻微身体反应
        int VALUE_2 = 2;//良好吸吮
        int VALUE_3 = 3;//时间最长
        int VALUE_4 = 4;//吸吮力度
        int VALUE_5 = 5;//故意吸拨
    }

    /**
     * 压力指数
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Stress {
        int VALUE_0 = 0;//轻松
        int VALUE_1 = 1;//一般
        int VALUE_2 = 2;//小紧张
        int VALUE_3 = 3;//拥挤
        int VALUE_4 = 4;//很赶
    }

    /**
     * 性别
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sex {
        int VALUE_1 = 1;//男
        int VALUE_2 = 2;//女
        /**
         * -1 means unknown, a value outside the normal 1 to 2 range.
         */
        int VALUE_NEG1 = -1;//尚不了解
    }

    /**
     * 性生活方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
        int VALUE_0 = 0;//单向
        int VALUE_1 = 1;//双向
        /**
         * Both 2 and -1 are labelled unknown; a reader should accept either.
         */
        int VALUE_2 = 2;//不了解
        int VALUE_NEG1 = -1;//尚不了解
    }

    /**
     * 性生活节制量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Pain {
        int VALUE_0 = 0;//无痛
        int VALUE_1 = 1;//有一点点
        int VALUE_2 = 2;//轻微
        int VALUE_3 = 3;//轻度
        int VALUE_4 = 4;//强烈
        int VALUE_5 = 5;//重度
    }

    /**
     * 验孕棒测试结果
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TestResult {
        int VALUE_0 = 0;//微弱阳性
        int VALUE_1 = 1;//阳性
        int VALUE_2 = 2;//阴性
        int VALUE_3 = 3;//无效
    }

    /**
     * 月经 和 白带 颜色
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Color2 {
        int VALUE_0 = 0;//红色
        int VALUE_1 = 1;//浅色
        int VALUE_2 = 2;//深色
        int VALUE_3 = 3;//不了解
    }

    /**
     * 月经、白带、疼痛的 量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Quantity {
        int VALUE_0 = 0;//多
        int VALUE_1 = 1;//中
        int VALUE_2 = 2;//少
        int VALUE_3 = 3;//不了解
    }

    /**
     * 月经 血块
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Quality {
        int VALUE_0 = 0;//有
        int VALUE_1 = 1;//无
        int VALUE_2 = 2;//多
        int VALUE_3 = 3;//不了解
    }

    /**
     * 白带性状
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Property {
        int VALUE_0 = 0;//酪状
        int VALUE_1 = 1;//淡状
        int VALUE_2 = 2;//泡沫状
        int VALUE_3 = 3;//具刺激性
        int VALUE_4 = 4;//不了解
    }

    /**
     * 白带颜色
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Color {
        int VALUE_0 = 0;//白色
        int VALUE_1 = 1;//微黄
        int VALUE_2 = 2;//血丝或其他
        int VALUE_3 = 3;//不了解
    }

    /**
     * 情绪类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Emotion {
        int VALUE_0 = 0;//紧张
        int VALUE_1 = 1;//抑郁
        int VALUE_2 = 2;//放松
        int VALUE_3 = 3;//平静
    }

    /**
     * 瞳长
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Length {
        int VALUE_0 = 0;//很窄
        int VALUE_1 = 1;//较窄
        int VALUE_2 = 2;//正常
        int VALUE_3 = 3;//较宽
        int VALUE_4 = 4;//很宽
        int VALUE_5 = 5;//无反应
    }

    /**
     * 睡眠时间
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sleep {
        int VALUE_0 = 0;//较差
        int VALUE_1 = 1;//一般
        int VALUE_2 = 2;//良好
        int VALUE_3 = 3;//很好
    }

    /**
     * 酒
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Alcohol {
        int VALUE_0 = 0;//从不
        int VALUE_1 = 1;//很少
        int VALUE_NEG1 = -1;//不了解
    }

    /**
     * 烟
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tobacco {
        /**
         * The order here is the reverse of Alcohol: 0 means yes and 1 means no.
         */
        int VALUE_0 = 0;//是
        int VALUE_1 = 1;//否
        int VALUE_NEG1 = -1;//不了解
    }

    /**
     * 事件来源
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        int VALUE_0 = 0;//debug调试
        int VALUE_1 = 1;//iPhone
        int VALUE_2 = 2;//android
        int VALUE_3 = 3;//browser
        int VALUE_4 = 4;//other
    }

    /**
     * 按位标记，每个值占一位
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BitFlag {
        /**
         * Each BIT_n equals 1L << n, e.g. BIT_10 = 1024.
         */
        long BIT_0 = 1L;
        long BIT_1 = 2L;
        long BIT_2 = 4L;
        long BIT_3 = 8L;
        long BIT_4 = 16L;
        long BIT_5 = 32L;
        long BIT_6 = 64L;
        long BIT_7 = 128L;
        long BIT_8 = 256L;
        long BIT_9 = 512L;
        long BIT_10 = 1024L;
        long BIT_11 = 2048L;
        long BIT_12 = 4096L;
        long BIT_13 = 8192L;
        long BIT_14 = 16384L;
        long BIT_15 = 32768L;
        long BIT_16 = 65536L;
        long BIT_17 = 131072L;
        long BIT_18 = 262144L;
        long BIT_19 = 524288L;
        long BIT_20 = 1048576L;
        long BIT_21 = 2097152L;
        long BIT_22 = 4194304L;
        long BIT_23 = 8388608L;
        long BIT_24 = 16777216L;
        long BIT_25 = 33554432L;
        long BIT_26 = 67108864L;
        long BIT_27 = 134217728L;
        long BIT_28 = 268435456L;
        long BIT_29 = 536870912L;
        long BIT_30 = 1073741824L;
        /**
         * Like the other values this one is 1L << 31 = 2147483648, not the negative -2^31. It sets
         * bit 31 of the long alone, so masks and tests that use it hit no bit above 31.
         */
        long BIT_31 = 2147483648L;
        /**
         * From here on the values are again 1L << n; BIT_32 = 4294967296.
         */
        long BIT_32 = 4294967296L;
        long BIT_33 = 8589934592L;
        long BIT_34 = 17179869184L;
        long BIT_35 = 34359738368L;
        long BIT_36 = 68719476736L;
        long BIT_37 = 137438953472L;
        long BIT_38 = 274877906944L;
        long BIT_39 = 549755813888L;
        long BIT_40 = 1099511627776L;
        long BIT_41 = 2199023255552L;
        long BIT_42 = 4398046511104L;
        long BIT_43 = 8796093022208L;
        long BIT_44 = 17592186044416L;
        long BIT_45 = 35184372088832L;
        long BIT_46 = 70368744177664L;
        long BIT_47 = 140737488355328L;
        long BIT_48 = 281474976710656L;
        long BIT_49 = 562949953421312L;
        long BIT_50 = 1125899906842624L;
        long BIT_51 = 2251799813685248L;
    }

    /**
     * 浏览器、iphone、android区分图片内存的大小
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceId {
        int VALUE_0 = 0;
        int VALUE_17236225 = 17236225;
        int VALUE_17236226 = 17236226;
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int VALUE_0 = 0;//易孕期
        int VALUE_1 = 1;//安全期
        //性生活 服药 预防针 提醒
        int VALUE_2 = 2;//性生活     00 00 00 00 00 00 00 xx
        /**
         * The byte pictures place each status in its own byte of a 64-bit value: value 2 in the
         * lowest byte, up to value 9 in the highest.
         */
        int VALUE_3 = 3;//服药       00 00 00 00 00 00 xx 00
        int VALUE_4 = 4;//预防针     00 00 00 00 00 xx 00 00
        //症状 情绪
        int VALUE_5 = 5;//症状       00 00 00 00 xx 00 00 00
        int VALUE_6 = 6;//情绪       00 00 00 xx 00 00 00 00
        //体重 酒 烟
        int VALUE_7 = 7;//体重       00 00 xx 00 00 00 00 00
        int VALUE_8 = 8;//酒         00 xx  00 00 00 00 00 00
        int VALUE_9 = 9;//烟          xx 00 00 00 00 00 00 00
        //特殊
        int VALUE_10 = 10;//特殊日：不用管
    }

}
