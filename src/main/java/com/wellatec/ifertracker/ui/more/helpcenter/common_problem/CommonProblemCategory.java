/*
 * Holds one help center category, its id and its title, as parsed from the server's data array;
 * both values are passed on when the category is tapped.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

/**
 * Function: 帮助中心item的bean
 */

public class CommonProblemCategory {

    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "CommonProblemCategoty{" +
                "title='" + title + '\'' +
                ", id=" + id +
                '}';
    }
}
