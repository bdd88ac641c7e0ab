/*
 * Turns a user event into the JSON used for upload. The six header fields are written under fixed
 * keys. Reflection then adds every public instance field declared on the event's runtime class and
 * on its superclasses below UEI_HEADER_T, with camelCase names turned into snake_case.
 */
package com.wellatec.bbtlib.utils;

import com.wellatec.bbtalg.entity.uei.UEI_HEADER_T;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户事件(UEI)转换成上传用的JSON: 事件头字段, 再加上具体事件类的公有字段(驼峰名转成下划线名)
 */
public class UeiJsonConverter {

    public static JSONObject convertToJSON(UEI_HEADER_T uei) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", uei.type);
        json.put("source", uei.source);
        json.put("operate_time", uei.operateTime);
        json.put("operate_time_zone", uei.operateTimeZone);
        json.put("time", uei.time);
        json.put("time_zone", uei.timeZone);
        // The walk starts at the runtime class and stops before UEI_HEADER_T, so header fields are
        // never added twice; a plain UEI_HEADER_T skips the loop.
        for (Class<?> c = uei.getClass(); c != UEI_HEADER_T.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isPublic(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    // For example, ovulationDayOffset becomes ovulation_Day_Offset and then
                    // ovulation_day_offset; a subclass field that maps to a header key overwrites
                    // that key.
                    json.put(field.getName().replaceAll("([A-Z])", "_$1").toLowerCase(), field.get(uei));
                } catch (IllegalAccessException e) {
                    // Reflection failures are rethrown as JSONException, so callers handle only
                    // one exception type.
                    throw new JSONException(e.toString());
                }
            }
        }
        return json;
    }
}
