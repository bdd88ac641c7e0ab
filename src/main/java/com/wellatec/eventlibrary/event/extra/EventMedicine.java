/*
 * Holds one medication event: the EventHeader fields plus a medicine count, a free-text
 * other-medicine value, effect time, dose, dosage form and method, all but one stored as plain
 * ints. Constructors forward their leading arguments in order to the matching EventHeader
 * constructor, then copy the six medication values. Accessors read and write the fields directly
 * with no checks, and toString appends the header's own text.
 */
package com.wellatec.eventlibrary.event.extra;

import com.wellatec.eventlibrary.header.EventHeader;

/**
 * Description：用药情况事件<br/>
 */
public class EventMedicine extends EventHeader {

    //药的种类
    private int medicineNum;

    /**
     * 其他药物
     */
    private String otherMedicine;

    /**
     *  有效时间
     */
    private int effectTime;

    /**
     * 剂量
     */
    private int dose;

    /**
     * 剂型
     */
    private int dosageForm;

    /**
     * 用药方法
     */
    private int method;


    public EventMedicine() {
    }

    /**
     * This form carries state but no id or uuid. The first eight arguments go unchanged to the
     * header, and the last six go to the medication fields in declaration order.
     */
    public EventMedicine(int cls, int type, int state, long create_time, long update_time, long source, long height_time, int remarks_len, int medicineNum, String otherMedicine, int effectTime, int dose, int dosageForm, int method) {
        super(cls, type, state, create_time, update_time, source, height_time, remarks_len);
        this.medicineNum = medicineNum;
        this.otherMedicine = otherMedicine;
        this.effectTime = effectTime;
        this.dose = dose;
        this.dosageForm = dosageForm;
        this.method = method;
    }

    /**
     * This form carries id and uuid instead of state; otherwise it fills the medication fields
     * exactly like the constructor above.
     */
    public EventMedicine(int id, String uuid, int cls, int type, long create_time, long update_time, long source, long height_time, int remarks_len, int medicineNum, String otherMedicine, int effectTime, int dose, int dosageForm, int method) {
        super(id, uuid, cls, type, create_time, update_time, source, height_time, remarks_len);
        this.medicineNum = medicineNum;
        this.otherMedicine = otherMedicine;
        this.effectTime = effectTime;
        this.dose = dose;
        this.dosageForm = dosageForm;
        this.method = method;
    }

    /**
     * Bean property names derived from these accessors take the snake_case form, e.g.
     * medicine_num, not the camelCase field names.
     */
    public int getMedicine_num() {
        return medicineNum;
    }

    public void setMedicine_num(int medicineNum) {
        this.medicineNum = medicineNum;
    }

    public String getOther_medicine() {
        return otherMedicine;
    }

    public void setOther_medicine(String otherMedicine) {
        this.otherMedicine = otherMedicine;
    }

    public int getEffect_time() {
        return effectTime;
    }

    public void setEffect_time(int effectTime) {
        this.effectTime = effectTime;
    }

    public int getDose() {
        return dose;
    }

    public void setDose(int dose) {
        this.dose = dose;
    }

    public int getDosage_form() {
        return dosageForm;
    }

    public void setDosage_form(int dosageForm) {
        this.dosageForm = dosageForm;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    @Override
    public String toString() {
        // Labels use the same snake_case names as the accessors, and the header's toString is
        // appended after the closing brace.
        return "EventPMedicine{" +
                "medicine_num=" + medicineNum +
                ", other_medicine='" + otherMedicine + '\'' +
                ", effect_time=" + effectTime +
                ", dose=" + dose +
                ", dosage_form=" + dosageForm +
                ", method=" + method +
                "} " + super.toString();
    }
}
