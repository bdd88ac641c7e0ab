package com.wellatec.ifertracker.data;

/**
 * placeholder record, can be instanced as a parameter for various lists.
 * 只占位的记录，可实例化作为各种列表的参数
 */
public class PlaceholderRecord {
}
