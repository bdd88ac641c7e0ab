/*
 * Declares an empty public class with no fields or methods.
 */
package com.wellatec.ifertracker;

public class EmptyHolder {
}
