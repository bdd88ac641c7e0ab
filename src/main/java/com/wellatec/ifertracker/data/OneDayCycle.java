/*
 * Pairs one day's stamp with its cycle phase code, as listed on dayType.
 */
package com.wellatec.ifertracker.data;

public class OneDayCycle {
    //日期
    public long unix;
    //0/月经期 1/受孕期 2/黄体期
    public int dayType;

    @Override
    public String toString() {
        return "OneDayCycle{" +
                "unix=" + unix +
                ", dayType=" + dayType +
                '}';
    }
}
