package com.wellatec.ifertracker;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 纯粹用来接收回调的
 */

public class WBShareActivity extends WBShareCallBackActivity {
}
