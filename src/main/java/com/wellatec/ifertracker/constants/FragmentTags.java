/*
 * Tag strings for fragments; the fields are not final, so any class can reassign them at runtime.
 */
package com.wellatec.ifertracker.constants;

/**
 * 
 * 一些Fragment的tag
 * 
 *
 */
public class FragmentTags {
	public static String HOME_TAG = "HomeFragment";
	public static String CYCLE_TAG = "CycleFragment";
	public static String DEVICE_TAG = "DeviceFragment";
	public static String MORE_TAG = "MoreFragment";
	public static String BINDED_INFO_TAG = "BindedInfoFragment";
}
