/*
 * Holds one extra-information event: the EventHeader fields plus a free-text detail and a separate
 * detail length. Each constructor hands its leading arguments in order to the matching EventHeader
 * constructor, then sets the two detail fields.
 */
package com.wellatec.eventlibrary.event.extra;

import com.wellatec.eventlibrary.header.EventHeader;

/**
 * Description：额外的信息事件<br/>
 */
public class EventDetail extends EventHeader {

    //详情长度
    private int detailLen;

    //详情内容
    private String detail;

    public EventDetail() {
    }

    /**
     * Takes detail before detailLen, the reverse of the field order. Nothing here derives
     * detailLen from detail, so callers must keep the two consistent themselves.
     */
    public EventDetail(int cls, int type, int state, long create_time, long update_time, long source, long height_time, int remarks_len, String detail, int detailLen) {
        super(cls, type, state, create_time, update_time, source, height_time, remarks_len);
        this.detail = detail;
        this.detailLen = detailLen;
    }

    public EventDetail(int id, String uuid, int cls, int type, long create_time, long update_time, long source, long height_time, int remarks_len, String detail, int detailLen) {
        super(id, uuid, cls, type, create_time, update_time, source, height_time, remarks_len);
        this.detail = detail;
        this.detailLen = detailLen;
    }

    public int getDetail_len() {
        return detailLen;
    }

    public void setDetail_len(int detailLen) {
        this.detailLen = detailLen;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
