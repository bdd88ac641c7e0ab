/*
 * Event carrying RAW_DBBT_T entries; the field is final, but the ArrayList itself is shared by
 * reference, not copied.
 */
package com.wellatec.ifertracker.event;

import com.wellatec.bbtalg.entity.RAW_DBBT_T;

import java.util.ArrayList;

public class DbbtEntitiesEvent {
    private final ArrayList<RAW_DBBT_T> dbbtEntities;
    public DbbtEntitiesEvent(ArrayList<RAW_DBBT_T> dbbtEntities) {
        this.dbbtEntities = dbbtEntities;
    }

    public ArrayList<RAW_DBBT_T> getDBBTEntities(){
        return dbbtEntities;
    }
}
