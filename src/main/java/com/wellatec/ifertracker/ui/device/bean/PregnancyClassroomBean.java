/*
 * Serializable data holder for one classroom item: an int id, a title, a description and an int
 * date, each with a getter and setter. The toString prints all four fields for logging, and
 * Serializable lets an instance travel whole, for example as a Serializable extra in a Bundle.
 */
package com.wellatec.ifertracker.ui.device.bean;

import java.io.Serializable;

public class PregnancyClassroomBean implements Serializable{


    private int id;
    private String title;
    private String description;
    private int date;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) { this.date = date; }

    @Override
    public String toString() {
        return "PregnancyClassroomBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", date=" + date +
                '}';
    }
}
