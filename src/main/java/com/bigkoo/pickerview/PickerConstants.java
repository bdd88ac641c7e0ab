/*
 * Groups shared numeric sizes, limits, gravity codes and unit labels for the picker views, plus
 * one static flag that can be changed at runtime.
 */
package com.bigkoo.pickerview;

public class PickerConstants {
  public static final int GRAVITY_CENTER = 0x00;
  public static final int GRAVITY_LEFT = 0x01;

  /**
   * Not final, so any code can reassign it, and every later read anywhere in the process sees the
   * new value.
   */
  public static boolean loopEnabled = true;
  public static final int DEFAULT_VISIBLE_COUNT = 20;
  public static final int TOPBAR_HEIGHT = 226;
  public static final int DEFAULT_TEXT_SIZE = 20;
  public static final int ANIM_DURATION = 500;
  public static final int ITEM_OFFSET = 50;

  public static final int PADDING_TINY = 4;
  public static final int PADDING_SMALL = 8;

  public static final int WHEEL_HEIGHT = 271;
  public static final int WHEEL_WIDTH_SMALL = 121;
  public static final int WHEEL_WIDTH = 160;

  // weight
  public static final int MAX_VALUE = 50000;
  public static final int MAX_COUNT = 50000;
  /**
   * Sits 105 below MAX_VALUE and MAX_COUNT (50000 - 49895).
   */
  public static final int MAX_WEIGHT = 49895;
  public static final String UNIT_KG = "kg";
  public static final String UNIT_LBS = "lbs";

  // height
  public static final String UNIT_CM = "cm";
  public static final String UNIT_FT = "ft";
  public static final String UNIT_IN = "in";
}
