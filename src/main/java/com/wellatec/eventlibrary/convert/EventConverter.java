/*
 * Converts events between three shapes: typed EventHeader subclasses, flat UserEventEntity rows
 * that keep their type-specific fields in a JSON string remarks_str, and incoming JSONObjects. The
 * integer type picks the branch in every method: 262145 maps to EventMedicine, 262146 to
 * EventCooling and 131073 to EventDetail, each with its own keys from EventKeys. ueiToEvent and
 * jsonToEntity both write remarks in the layout that eventToUEI reads back, so these key sets must
 * stay in step. getUEIbyEvent applies eventToUEI to a whole list.
 */
package com.wellatec.eventlibrary.convert;

import com.wellatec.eventlibrary.EventLog;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.header.EventHeader;
import com.wellatec.eventlibrary.event.extra.EventCooling;
import com.wellatec.eventlibrary.event.extra.EventDetail;
import com.wellatec.eventlibrary.event.extra.EventMedicine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据转化模型
 */
public class EventConverter {
    /**
     * 把用户事件数据转化成事件类
     * @param p 用户事件类实例
     * @return 事件类实例
     * @throws JSONException JSON异常
     */
    public UserEventEntity ueiToEvent(EventHeader p) throws JSONException {
        // A null header yields null after a debug log, so callers must check the result.
        if (p == null) {
            EventLog.d("ueiToEvent要转换的类不能为空");
            return null;
        }
        UserEventEntity u = new UserEventEntity();
        u.setId(p.getId());
        u.setEvent_uuid(p.getEvent_uuid());
        u.setTime((int) p.getTime());
        u.setTime_zone((int) p.getTime_zone());
        // type is read once here and drives the remarks branch below; the common fields are copied
        // first, so they are set whichever branch runs.
        int type = p.getType();
        u.setType(p.getType());
        u.setOperate_time((int) p.getOperate_time());
        u.setOperate_time_zone((int) p.getOperate_time_zone());
        u.setSource(p.getSource());
        u.setState(p.getStatus());

        // Remarks start as an empty object, so an unknown type still ends with remarks_str set to
        // "{}" rather than left unset.
        JSONObject remarks = new JSONObject();
        if (type == 262145) {
            // The cast requires that a header with type 262145 really is an EventMedicine;
            // otherwise a ClassCastException is thrown before any remarks are written.
            EventMedicine ev = (EventMedicine) p;
            // All six medicine values go in under MedicineKeys, the same keys eventToUEI later
            // reads back.
            remarks.put(EventKeys.MedicineKeys.MEDICINE_NUM, ev.getMedicine_num());
            remarks.put(EventKeys.MedicineKeys.DOSAGE_FORM, ev.getDosage_form());
            remarks.put(EventKeys.MedicineKeys.DOSE, ev.getDose());
            remarks.put(EventKeys.MedicineKeys.EFFECT_TIME, ev.getEffect_time());
            remarks.put(EventKeys.MedicineKeys.METHOD, ev.getMethod());
            remarks.put(EventKeys.MedicineKeys.OTHER_MEDICINE, ev.getOther_medicine());
        } else if (type == 262146) {
            EventCooling ev = (EventCooling) p;
            remarks.put(EventKeys.EffectTimeKey.EFFECT_TIME, ev.getEffect_time());
        } else if (type == 131073) {
            EventDetail ev = (EventDetail) p;
            remarks.put(EventKeys.DetailKeys.DETAIL, ev.getDetail());
            remarks.put(EventKeys.DetailKeys.DETAIL_LEN, ev.getDetail_len());
        } else {
            // Unknown types are only logged, not rejected; the entity is still returned.
            EventLog.e("布丁没有这种事件类型");
        }
        u.setRemarks_str(remarks.toString());
        return u;
    }

    /**
     * 把事件类转化成用户事件数据
     * @param u 事件类实例
     * @return 用户事件类实例
     */
    public EventHeader eventToUEI(UserEventEntity u){
        // A null entity yields null, like every other failure case below.
        if(u==null){
            EventLog.e("不能转换null的实体");
            return null;
        }
        EventHeader p;
        // Each branch creates the subclass that matches type, parses remarks_str and copies its
        // fields into it; the shared fields are set only after the branch, once p holds that
        // subclass.
        if(u.getType()== 262145){
            EventMedicine ev = new EventMedicine();
            String remaks=u.getRemarks_str();
            try {
                // getInt and getString throw JSONException for a missing key, so the method
                // returns null if remarks_str is not valid JSON or lacks any of the six medicine
                // keys; remarks written by ueiToEvent for type 262145 contain all six.
                JSONObject remarks = new JSONObject(remaks);
                //1 药物
                int medicine_num = remarks.getInt(EventKeys.MedicineKeys.MEDICINE_NUM);
                //2 其他药物
                String other_medicine = remarks.getString(EventKeys.MedicineKeys.OTHER_MEDICINE);
                //3 作用时间
                int effect_time = remarks.getInt(EventKeys.MedicineKeys.EFFECT_TIME);
                //4 剂量
                int dose = remarks.getInt(EventKeys.MedicineKeys.DOSE);
                //5 剂型
                int dosage_form = remarks.getInt(EventKeys.MedicineKeys.DOSAGE_FORM);
                //6 服用方式
                int method = remarks.getInt(EventKeys.MedicineKeys.METHOD);

                ev.setMedicine_num(medicine_num);
                ev.setOther_medicine(other_medicine);
                ev.setEffect_time(effect_time);
                ev.setDose(dose);
                ev.setDosage_form(dosage_form);
                ev.setMethod(method);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            p = ev;
        }else if(u.getType()== 262146){
            EventCooling ev = new EventCooling();
            String remaks=u.getRemarks_str();
            try {
                // For example, remarks {"effect_time":30} give an EventCooling with effect time
                // 30; if the key is missing, the method returns null.
                JSONObject remarks = new JSONObject(remaks);
                //1 效果时间
                int effect_time = remarks.getInt(EventKeys.EffectTimeKey.EFFECT_TIME);
                ev.setEffect_time(effect_time);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            p = ev;
        }else if(u.getType()== 131073){
            EventDetail ev = new EventDetail();
            String remaks=u.getRemarks_str();
            try {
                JSONObject remarks = new JSONObject(remaks);
                //1 自定义备注的长度
                int detail_len = remarks.getInt(EventKeys.DetailKeys.DETAIL_LEN);
                //2 自定义备注内容
                String detail = remarks.getString(EventKeys.DetailKeys.DETAIL);

                ev.setDetail_len(detail_len);
                ev.setDetail(detail);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            p = ev;
        }else{
            // A type with no matching subclass returns null, which getUEIbyEvent and the query
            // methods then skip.
            EventLog.e("不能转换的实体,没有这个类型："+u);
            return null;
        }

        // The common fields are copied here for every subclass; id, type and status come from the
        // entity, so a round trip through ueiToEvent keeps them.
        p.setId(u.getId());
        p.setEvent_uuid(u.getEvent_uuid());
        p.setTime(u.getTime());
        p.setTime_zone(u.getTime_zone());
        p.setType(u.getType());
        p.setOperate_time(u.getOperate_time());
        p.setOperate_time_zone(u.getOperate_time_zone());
        p.setSource(u.getSource());
        p.setStatus(u.getState());
        return p;
    }

    /**
     * 把json转换成事件类
     * @param jo 入参
     * @return 事件类
     * @throws JSONException json异常
     */
    public UserEventEntity jsonToEntity(JSONObject jo) throws JSONException {
        // A null object yields null without a log; otherwise every key read below must be present,
        // or getInt or getString throws a JSONException to the caller.
        UserEventEntity u=null;
        if(jo!=null){
            u =new UserEventEntity();
            u.setEvent_uuid(jo.getString("event_uuid"));
            int type=jo.getInt("type");
            u.setType(type);
            u.setSource(jo.getInt("source"));
            u.setTime(jo.getInt("time"));
            u.setTime_zone(jo.getInt("time_zone"));
            u.setOperate_time(jo.getInt("operate_time"));
            u.setOperate_time_zone(jo.getInt("operate_time_zone"));
            u.setState(jo.getInt("status"));
            // update_time is stored through setUpdate_date; id is never read, so it keeps the new
            // entity's default.
            u.setUpdate_date(jo.getInt("update_time"));

            JSONObject remarks = new JSONObject();
            // Unlike ueiToEvent, the type-specific values here are read from the top level of jo
            // and repacked into a remarks string. For example, type 262146 with effect_time 30
            // gives remarks_str {"effect_time":30}, the shape eventToUEI expects.
            if(type== 262145){
                //1 药物
                int medicine_num = jo.getInt(EventKeys.MedicineKeys.MEDICINE_NUM);
                remarks.put(EventKeys.MedicineKeys.MEDICINE_NUM, medicine_num);
                //2 剂型
                int dosage_form = jo.getInt(EventKeys.MedicineKeys.DOSAGE_FORM);
                remarks.put(EventKeys.MedicineKeys.DOSAGE_FORM, dosage_form);
                //3 剂量
                int dose = jo.getInt(EventKeys.MedicineKeys.DOSE);
                remarks.put(EventKeys.MedicineKeys.DOSE, dose);
                //4 作用时间
                int effect_time = jo.getInt(EventKeys.MedicineKeys.EFFECT_TIME);
                remarks.put(EventKeys.MedicineKeys.EFFECT_TIME, effect_time);
                //5 服用方式
                int method = jo.getInt(EventKeys.MedicineKeys.METHOD);
                remarks.put(EventKeys.MedicineKeys.METHOD, method);
                //6 其他药物
                String other_medicine = jo.getString(EventKeys.MedicineKeys.OTHER_MEDICINE);
                remarks.put(EventKeys.MedicineKeys.OTHER_MEDICINE, other_medicine);
                u.setRemarks_str(remarks.toString());
            }else if(type== 262146){
                //1 作用时长
                int effect_time = jo.getInt(EventKeys.EffectTimeKey.EFFECT_TIME);
                remarks.put(EventKeys.EffectTimeKey.EFFECT_TIME, effect_time);
                u.setRemarks_str(remarks.toString());
            }else if(type== 131073){
                //1 自定义补充内容
                String detail = jo.getString(EventKeys.DetailKeys.DETAIL);
                remarks.put(EventKeys.DetailKeys.DETAIL, detail);
                //2 自定义补充长度
                int detail_len = jo.getInt(EventKeys.DetailKeys.DETAIL_LEN);
                remarks.put(EventKeys.DetailKeys.DETAIL_LEN, detail_len);
                u.setRemarks_str(remarks.toString());
            }else{
                // For an unknown type remarks_str is never set, so the returned entity keeps its
                // default remarks.
                EventLog.e("布丁没有这种事件类型");
            }
        }
        return  u;
    }

    /**
     * 把事件类实例列表转化成用户数据实例列表
     * @param u 实例列表
     * @return 用户数据实例列表
     */
    public List<EventHeader> getUEIbyEvent(List<UserEventEntity> u){
        // Entities that eventToUEI cannot convert are dropped, so the result may be shorter than
        // the input but keeps its order; a null list throws a NullPointerException at size().
        List<EventHeader> p =new ArrayList<EventHeader>();
        int size = u.size();
        for(int i=0;i<size;i++){
            EventHeader p_=eventToUEI(u.get(i));
            if(p_!=null){
                p.add(p_);
            }
        }
        return p;
    }

}
