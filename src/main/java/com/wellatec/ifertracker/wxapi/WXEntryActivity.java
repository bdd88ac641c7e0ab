/*
 * Empty subclass that inherits all its callback handling from WXCallbackActivity.
 */
package com.wellatec.ifertracker.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
