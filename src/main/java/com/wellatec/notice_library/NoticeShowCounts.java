/*
 * Reads and writes how many times each notice has been shown, as one int per message id in a
 * private preferences file. An id that was never saved reads as 0.
 */
package com.wellatec.notice_library;

import android.content.Context;

/**
 * 公告已显示次数的记录, 按公告id存在 NoticeConstants.RECORD_PREFS_NAME 中
 */
public class NoticeShowCounts {

	public static int getNoticeTimes(Context context, String messageId) {
		return context.getSharedPreferences(NoticeConstants.RECORD_PREFS_NAME, Context.MODE_PRIVATE).getInt(messageId, 0);
	}

	public static void saveNoticeTimes(Context context, String messageId, int times) {
		// apply() writes to disk later, but a getNoticeTimes call made afterwards in the same
		// process already sees the new value.
		context.getSharedPreferences(NoticeConstants.RECORD_PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(messageId, times).apply();
	}
}
