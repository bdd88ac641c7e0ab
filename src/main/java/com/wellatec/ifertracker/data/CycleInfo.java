/*
 * Pairs one cycle's AcrInfo with a map of day details keyed by Long. The map is a
 * ConcurrentHashMap, so it takes updates from several threads but rejects null keys and null
 * values.
 */
package com.wellatec.ifertracker.data;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public class CycleInfo implements Serializable {
    public AcrInfo acrInfo;
    public final ConcurrentHashMap<Long, OneDayInfo> oneDayInfoMap = new ConcurrentHashMap<>();

    @Override
    public String toString() {
        return "CycleInfo{" +
                "acrInfo=" + acrInfo +
                ", oneDayInfoConcurrentHashMap=" + oneDayInfoMap +
                '}';
    }
}
