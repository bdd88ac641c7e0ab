/*
 * Answers EventQuery by loading UserEventEntity rows of one type through the inherited
 * EventDbManager queries and turning each row into its typed event with EventConverter.eventToUEI.
 * The six methods share one pattern: three read all rows of a type, three read only the rows the
 * NeedUpload query returns, and rows that fail conversion are left out. No state is kept between
 * calls; each call builds a fresh converter and a fresh list.
 */
package com.wellatec.eventlibrary.query;

import com.wellatec.eventlibrary.db.EventDbManager;
import com.wellatec.eventlibrary.entity.UserEventEntity;
import com.wellatec.eventlibrary.event.extra.EventCooling;
import com.wellatec.eventlibrary.event.extra.EventDetail;
import com.wellatec.eventlibrary.event.extra.EventMedicine;
import com.wellatec.eventlibrary.convert.EventConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询实现数据库
 */
public class EventQueryImpl extends EventDbManager implements EventQuery {

    public EventQueryImpl(String dbName) {
        super(dbName);
    }
    @Override
    public List<EventMedicine> queryAllEventPMedicine(){
        List<EventMedicine> list =new ArrayList<EventMedicine>();
        EventConverter eventConverter=new EventConverter();
        // The time bounds 0 and Integer.MAX_VALUE span every non-negative int time, and 262145 is
        // passed as the type.
        List<UserEventEntity> list0=queryUserEventListByTimeAndType(0,Integer.MAX_VALUE, 262145);
        for(int i=0;i<list0.size();i++){
            // eventToUEI builds the subclass from each row's own type, so the cast holds for rows
            // of type 262145; a row of any other type would throw a ClassCastException here.
            EventMedicine profile=(EventMedicine)eventConverter.eventToUEI(list0.get(i));
            // For a row of this type, null means its remarks could not be parsed, and the row is
            // skipped.
            if(profile!=null){
                list.add(profile);
            }
        }
        return list;
    }

    @Override
    public List<EventCooling> queryAllEventPCooling(){
        List<EventCooling> list =new ArrayList<EventCooling>();
        EventConverter eventConverter=new EventConverter();
        // Same pattern for type 262146, which converts to EventCooling.
        List<UserEventEntity> list0=queryUserEventListByTimeAndType(0,Integer.MAX_VALUE, 262146);
        for(int i=0;i<list0.size();i++){
            EventCooling profile=(EventCooling)eventConverter.eventToUEI(list0.get(i));
            if(profile!=null){
                list.add(profile);
            }
        }
        return list;
    }
    @Override
    public List<EventDetail> queryAllEventPCustom(){
        List<EventDetail> list =new ArrayList<EventDetail>();
        EventConverter eventConverter=new EventConverter();
        // Type 131073 rows become EventDetail, which needs both detail keys in remarks.
        List<UserEventEntity> list0=queryUserEventListByTimeAndType(0,Integer.MAX_VALUE, 131073);
        for(int i=0;i<list0.size();i++){
            EventDetail profile=(EventDetail)eventConverter.eventToUEI(list0.get(i));
            if(profile!=null){
                list.add(profile);
            }
        }
        return list;
    }
    @Override
    public List<EventMedicine> queryAllEventPMedicineByNeedUpload(){
        List<EventMedicine> list =new ArrayList<EventMedicine>();
        EventConverter eventConverter=new EventConverter();
        // Uses the same bounds and type as queryAllEventPMedicine, but goes through the NeedUpload
        // query.
        List<UserEventEntity> list0=queryUserEventListByTimeAndTypeAndNeedUpload(0,Integer.MAX_VALUE, 262145);
        for(int i=0;i<list0.size();i++){
            EventMedicine profile=(EventMedicine)eventConverter.eventToUEI(list0.get(i));
            if(profile!=null){
                list.add(profile);
            }
        }
        return list;
    }

    @Override
    public List<EventCooling> queryAllEventPCoolingByNeedUpload(){
        List<EventCooling> list =new ArrayList<EventCooling>();
        EventConverter eventConverter=new EventConverter();
        List<UserEventEntity> list0=queryUserEventListByTimeAndTypeAndNeedUpload(0,Integer.MAX_VALUE, 262146);
        for(int i=0;i<list0.size();i++){
            EventCooling profile=(EventCooling)eventConverter.eventToUEI(list0.get(i));
            if(profile!=null){
                list.add(profile);
            }
        }
        return list;
    }
    @Override
    public List<EventDetail> queryAllEventPCustomByNeedUpload(){
        List<EventDetail> list =new ArrayList<EventDetail>();
        EventConverter eventConverter=new EventConverter();
        // Detail rows from the NeedUpload query, filtered and cast as above.
        List<UserEventEntity> list0=queryUserEventListByTimeAndTypeAndNeedUpload(0,Integer.MAX_VALUE, 131073);
        for(int i=0;i<list0.size();i++){
            EventDetail profile=(EventDetail)eventConverter.eventToUEI(list0.get(i));
            if(profile!=null){
                list.add(profile);
            }
        }
        return list;
    }
}
