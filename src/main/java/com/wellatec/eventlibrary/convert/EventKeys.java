/*
 * Holds the JSON key strings EventConverter uses for each event type's remarks; fields declared in
 * these nested interfaces are implicitly public, static and final.
 */
package com.wellatec.eventlibrary.convert;

/**
 * 事件所需字段
 */

public class EventKeys {

    public interface MedicineKeys{
        //1 药物
        public static String MEDICINE_NUM = "medicine_num";
        //2 其他药物
        public static String OTHER_MEDICINE = "other_medicine";
        //3 作用时间
        public static String EFFECT_TIME = "effect_time";
        //4 剂量
        public static String DOSE = "dose";
        //5 剂型
        public static String DOSAGE_FORM = "dosage_form";
        //6 服用方式
        public static String METHOD = "method";

    }
    /**
     * This is the same string as MedicineKeys.EFFECT_TIME, so both types store effect time under
     * one key.
     */
    public interface EffectTimeKey{
        public static String EFFECT_TIME = "effect_time";
    }
    public interface DetailKeys{
        //1 自定义备注内容
        public static String DETAIL = "detail";
        //2 自定义备注的长度
        public static String DETAIL_LEN = "detail_len";

    }
}
