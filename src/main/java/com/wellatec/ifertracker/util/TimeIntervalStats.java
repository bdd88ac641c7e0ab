/*
 * Reports the gap between two second counts to MobclickAgent as the event
 * "RVMUMEventUserTimeInterval". A "Level" bucket label goes in the attribute map and the gap in
 * whole minutes is the event value. The buckets step from "0s" through minute and hour ranges up
 * to ">24h", each half-open with the lower bound included.
 */
package com.wellatec.ifertracker.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TimeIntervalStats {

    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60*60;

    public static void timeIntervalCount(Context context,int seconds_1,long seconds_2){

        long seconds;
        String Level;
        Map<String, String> map = new HashMap<String, String>();
        // The int is widened to long before subtracting, and the absolute value makes argument
        // order irrelevant.
        seconds = Math.abs(seconds_1-seconds_2);
        if(seconds == 0){
            Level = "0s";
            map.put("Level",Level);
        }else if(seconds>0L&&seconds<60L){
            Level = "0~60s";
            map.put("Level",Level);
        }else if(seconds>=60L&&seconds<(SECONDS_PER_MINUTE*3)){
            Level = "1~3min";
            map.put("Level",Level);
        }else if(seconds>=(SECONDS_PER_MINUTE*3)&&seconds<(SECONDS_PER_MINUTE*5)){
            Level = "3~5min";
            map.put("Level",Level);
        }else if(seconds>=(SECONDS_PER_MINUTE*5)&&seconds<(SECONDS_PER_MINUTE*30)){
            Level = "5~30min";
            map.put("Level",Level);
        }else if(seconds>=(SECONDS_PER_MINUTE*30)&&seconds<SECONDS_PER_HOUR){
            Level = "0.5~1h";
            map.put("Level",Level);
        }else if(seconds>=SECONDS_PER_HOUR&&seconds<(SECONDS_PER_HOUR*12)){
            Level = "1~12h";
            map.put("Level",Level);
        }else if(seconds>=(SECONDS_PER_HOUR*12)&&seconds<(SECONDS_PER_HOUR*24)){
            Level = "12~24h";
            map.put("Level",Level);
        }else if(seconds>=(SECONDS_PER_HOUR*24)){
            Level = ">24h";
            map.put("Level",Level);
        }else{
            Level = "0s";
            map.put("Level",Level);
        }


        // Minutes are truncated, so the example above reports 5, and any gap under 60 seconds
        // reports 0.
        MobclickAgent.onEventValue(context,"RVMUMEventUserTimeInterval",map,(int)(seconds/SECONDS_PER_MINUTE));
    }
}
