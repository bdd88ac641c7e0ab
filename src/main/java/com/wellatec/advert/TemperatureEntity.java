/*
 * Holds one reading, a time stamp and two temperatures, with setters so callers can change any
 * value after parsing.
 */
package com.wellatec.advert;

/**
 * 温度实体类
 */
public class TemperatureEntity {
    /**
     * In the version-8 parsers this is the packet's reference time minus 16 for each older slot.
     */
    private int time;
    /**
     * From the version-8 parsers this is (12-bit raw + 500) * 10, in the range 5000 to 45950;
     * auxTemperature is built the same way.
     */
    private int mainTemperature;
    private int auxTemperature;

    public TemperatureEntity(int time, int mainTemperature, int auxTemperature) {
        this.time = time;
        this.mainTemperature = mainTemperature;
        this.auxTemperature = auxTemperature;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMainTemperature() {
        return mainTemperature;
    }

    public void setMainTemperature(int mainTemperature) {
        this.mainTemperature = mainTemperature;
    }

    public int getAuxTemperature() {
        return auxTemperature;
    }

    public void setAuxTemperature(int auxTemperature) {
        this.auxTemperature = auxTemperature;
    }

    @Override
    public String toString() {
        return "TemperatureEntity{" +
                "time=" + time +
                ", mainTemperature=" + mainTemperature +
                ", auxTemperature=" + auxTemperature +
                '}';
    }
}
