package com.wellatec.ifertracker.notify;

/**
 * @desc 预留的回调事件通知
 */

public class ReservedNotify {
}
