/*
 * Holds JSON field names for event remarks; HealthEventDispatcher reads weight, alcohol, tobacco,
 * length, property and quantity through these constants, while its other cases use inline field
 * names spelled with underscores.
 */
package com.wellatec.ifertracker.ui.health;

public class HealthEventKeys {
    public static final String SEX_TYPE = "sexType";
    public static final String TEST_RESULT = "testResult";
    public static final String PROPERTY = "property";
    public static final String QUANTITY = "quantity";
    public static final String SLEEP_QUALITY = "sleepQuality";
    public static final String SLEEP_TIME = "sleepTime";
    public static final String WAKE_UP_TIME = "wakeUpTime";
    public static final String STRESS_LEVEL = "stressLevel";
    public static final String EMOTION_TYPE = "emotionType";
    public static final String LENGTH = "length";
    public static final String TOBACCO = "tobacco";
    public static final String ALCOHOL = "alcohol";
    public static final String WEIGHT_KG = "weightKg";
    public static final String SYMPTOM_TYPE_L = "symptomTypeL";
}
