/*
 * Groups the wall screen state: a people count, the cover URL, preformatted time and count
 * strings, and the list of posts.
 */
package com.meldarix.pregnancymodule.data;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

public class PregnancyData implements Serializable {

    /**
     * -1 until setPeople is called, so any other value came from setPeople.
     */
    private int people = -1;
    private String coverUrl;
    private String formatTime;
    private String formatPeople;
    /**
     * CopyOnWriteArrayList copies its array on every write, and its iterators see a snapshot, so
     * one thread can iterate while another adds posts without ConcurrentModificationException. The
     * getter returns this live list.
     */
    private final CopyOnWriteArrayList<PersonEntity> personEntityArrayList = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<PersonEntity> getPersonEntityArrayList() {
        return personEntityArrayList;
    }


    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public String getFormatPeople() {
        return formatPeople;
    }

    public void setFormatPeople(String formatPeople) {
        this.formatPeople = formatPeople;
    }

}
