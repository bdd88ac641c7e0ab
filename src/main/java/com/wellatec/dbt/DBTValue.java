/*
 * Plain holder for a value and its time, returned by DBTProcess.getValue.
 */
package com.wellatec.dbt;

public class DBTValue {
	public int value;
	public long time;
}
