/*
 * Runs one MBBT calculation from a list of DBBT values and the previous MBBT result.
 * startMBBTCalculate replaces invalid time zones, sorts the DBBTs by time, and then calls a fresh
 * MBBTSurface in the order setDBBTs, setLastMBBT, commit, getMBBTs. It returns null at the first
 * non-zero code or on null input. fetchDBBTMinDays reports MBBTSurface.getExpectedDBBTsCount.
 */
package com.wellatec.bbtlib.mbbt;

import android.util.Log;

import com.meldarix.array.date.DateUtils;
import com.wellatec.bbtalg.entity.DBBT_T;
import com.wellatec.bbtalg.entity.MBBT_T;
import com.wellatec.bbtalg.mbbt.MBBTSurface;

import darks.log.raiing.RaiingLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 功能:MBBT算法操作辅助类
 */
public class MbbtModule {
    private static final String TAG = "MBBTModule";



	public static int fetchDBBTMinDays() {
		return MBBTSurface.getExpectedDBBTsCount();
	}


	public ArrayList<MBBT_T> startMBBTCalculate(ArrayList<DBBT_T> dbbts, MBBT_T lastMBBT, String fullName) {
		if (dbbts == null) {
        Log.e(TAG, "startMBBTCalculate-->输入DBBT集合为空");
			return null;
		}
		if (lastMBBT == null) {
        Log.e(TAG, "startMBBTCalculate-->输入最后一个mbbt为空");
			return null;
		}
		// Mutates the caller's DBBT objects: any time zone that DateUtils rejects is replaced by
		// the device's current time zone.
		for (int index = 0; index < dbbts.size(); index++) {
			DBBT_T curDbbt = dbbts.get(index);
			if (!DateUtils.isAvailableTimeZone((int) curDbbt.timeZone)) {
				curDbbt.timeZone = DateUtils.getTimeZone();
			}
		}

		// A new surface is created on each call, so no calculation state is kept between calls.
		MBBTSurface surface = new MBBTSurface();

        String isLog = fullName + "-mbbt.txt";
        Log.d(TAG, "startMBBTCalculate: 设置MBBT算法的log输出路径为: " + isLog);
        surface.setLogPath(isLog);
        surface.setLogEnable(true);

		// Sorts the caller's list in place, oldest time first, before it is handed to setDBBTs.
		Collections.sort(dbbts, new Comparator<DBBT_T>() {
			@Override
			public int compare(DBBT_T lhs, DBBT_T rhs) {
				return (int) (lhs.time - rhs.time);
			}
		});
		int ret = surface.setDBBTs(dbbts);
		Log.d("MBBTModule",  "startMBBTCalculate: setDBBTs re " + ret);

		if (ret != 0) {
			Log.e(TAG, "startMBBTCalculate-->setDBBTs返回值为: " + ret);
			RaiingLog.d(TAG + "startMBBTCalculate-->setDBBTs返回值为: " + ret);

			return null;
		}
		ret = surface.setLastMBBT(lastMBBT);
		Log.d(TAG,  "startMBBTCalculate: setLastMBBT re " + ret);
		if (ret != 0) {
			Log.e(TAG, "startMBBTCalculate-->setLastMBBT返回值为: " + ret);
			RaiingLog.d(TAG + "startMBBTCalculate-->setLastMBBT返回值为: " + ret);
			return null;
		}
		ret = surface.commit();
        Log.d(TAG,  "startMBBTCalculate: commit re " + ret);
		if (ret != 0) {
			Log.e(TAG, "startMBBTCalculate-->commit返回值为: " + ret);
			RaiingLog.d(TAG + "startMBBTCalculate-->commit返回值为: " + ret);
			return null;
		}
		// getMBBTs fills this empty list, which is returned only when that call gives 0.
		ArrayList<MBBT_T> list = new ArrayList<MBBT_T>();
		ret = surface.getMBBTs(list);
		Log.d("MBBTModule",  "startMBBTCalculate: getMBBTs re " + ret);
		if (ret != 0) {
			Log.e(TAG, "startMBBTCalculate-->getMBBTs返回值为: " + ret);
			RaiingLog.d(TAG + "startMBBTCalculate-->getMBBTs返回值为: " + ret);
			return null;
		}

        surface.destroy();

		Log.d(TAG,  "startMBBTCalculate: list " + list);
		RaiingLog.d(TAG + "startMBBTCalculate: list.size " + list.size());

		return list;
	}
}
