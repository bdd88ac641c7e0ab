/*
 * Holds one temperature sample as three plain ints, a generation time and two temperature
 * readings, with no validation, so the full constructor and setters accept any int, including zero
 * or negative values.
 */
package com.wellatec.bbtlib.entity;

/**
 * BBT的温度的实体类.
 *
 */
public class TemperatureEntity {

    //温度生成的时间.
    private int time;

    //温度1的值
    private int temperature1;

    //温度2的值
    private int temperature2;

    /**
     * Leaves all three fields at zero until the setters are called.
     */
    public TemperatureEntity() {
    }

    public TemperatureEntity(int time, int temperature1, int temperature2) {
        this.time = time;
        this.temperature1 = temperature1;
        this.temperature2 = temperature2;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTemperature1(int temperature1) {
        this.temperature1 = temperature1;
    }

    public void setTemperature2(int temperature2) {
        this.temperature2 = temperature2;
    }

    public int getTime() {
        return time;
    }

    public int getTemperature1() {
        return temperature1;
    }

    public int getTemperature2() {
        return temperature2;
    }

    @Override
    public String toString() {
        // Prints every field, so the output shows the raw int values exactly as stored.
        return "TemperatureEntity{" +
                "time=" + time +
                ", temperature1=" + temperature1 +
                ", temperature2=" + temperature2 +
                '}';
    }
}
