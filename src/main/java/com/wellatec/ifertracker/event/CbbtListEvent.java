/*
 * Event carrying a list of CBBT_T entries together with a success flag.
 */
package com.wellatec.ifertracker.event;

import com.wellatec.bbtalg.entity.CBBT_T;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名:CbbtListEvent
 */
public class CbbtListEvent {

    /**
     * Stored by reference as given, so it may be null.
     */
    private List<CBBT_T> cbbtTArrayList;
    private boolean succeed;
    public CbbtListEvent(List<CBBT_T> cbbtTArrayList,boolean succeed) {
        this.cbbtTArrayList=cbbtTArrayList;
        this.succeed=succeed;
    }

    public List<CBBT_T> getCbbtTArrayList() {
        return cbbtTArrayList;
    }

    /**
     * The setter accepts only an ArrayList, while the constructor and getter use List.
     */
    public void setCbbtTArrayList(ArrayList<CBBT_T> cbbtTArrayList) {
        this.cbbtTArrayList = cbbtTArrayList;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }
}
