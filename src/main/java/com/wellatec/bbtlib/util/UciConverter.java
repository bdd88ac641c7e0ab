/*
 * Copies each algorithm cycle (ACR_T) into a new user cycle record (UCI_T), field by field and in
 * list order. It is the counterpart of AcrUtils.covertUcisToAcrs. A null list gives an empty
 * result.
 */
package com.wellatec.bbtlib.util;

import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.UCI_T;

import java.util.ArrayList;

/**
 * 周期(ACR)转换成用户周期信息(UCI)
 */
public class UciConverter {

    /**
     * 字段一一对应; null返回空集合
     */
    public static ArrayList<UCI_T> convertToUCIs(ArrayList<ACR_T> acrs) {
        ArrayList<UCI_T> ucis = new ArrayList<>();
        if (acrs == null) {
            return ucis;
        }
        for (ACR_T acr : acrs) {
            // A fresh UCI_T for each element means the output shares no record objects with the
            // input; a null element throws when its fields are read.
            UCI_T uci = new UCI_T();
            // Only these assignments carry values across, so a field added to both types has to be
            // copied here as well.
            uci.startTime = acr.startTime;
            uci.timeZone = acr.timeZone;
            uci.mensesDays = acr.mensesDays;
            uci.cycleDays = acr.cycleDays;
            uci.easyPregStartOffset = acr.easyPregStartOffset;
            uci.ovulationDayOffset = acr.ovulationDayOffset;
            uci.easyPregEndOffset = acr.easyPregEndOffset;
            uci.pregTime = acr.pregTime;
            uci.flag = acr.flag;
            uci.origin = acr.origin;
            uci.algVersion = acr.algVersion;
            ucis.add(uci);
        }
        return ucis;
    }
}
