/*
 * Empty public class in the app package with no members.
 */
package com.wellatec.ifertracker;

public class PlaceholderTwo {
}
