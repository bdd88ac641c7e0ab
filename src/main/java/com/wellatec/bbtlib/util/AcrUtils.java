/*
 * Builds the algorithm's cycle list (ACR_T) from user cycle records (UCI_T), one output per input
 * and in the same order; UciConverter copies the other way.
 */
package com.wellatec.bbtlib.util;

import com.wellatec.bbtalg.entity.ACR_T;
import com.wellatec.bbtalg.entity.UCI_T;

import java.util.ArrayList;

/**
 * 周期信息转换
 */
public class AcrUtils {

    /**
     * 把用户周期信息(UCI)逐个转换成周期(ACR), 字段一一对应; null返回空集合
     */
    public static ArrayList<ACR_T> covertUcisToAcrs(ArrayList<UCI_T> ucis) {
        ArrayList<ACR_T> acrs = new ArrayList<>();
        if (ucis == null) {
            return acrs;
        }
        for (UCI_T uci : ucis) {
            // The arguments are positional, so their order must match the ACR_T constructor; a
            // null element in the input list throws here.
            acrs.add(new ACR_T(uci.algVersion, uci.timeZone, uci.startTime, uci.mensesDays, uci.cycleDays,
                    uci.easyPregStartOffset, uci.ovulationDayOffset, uci.easyPregEndOffset, uci.pregTime,
                    uci.flag, uci.origin));
        }
        return acrs;
    }
}
