/*
 * Holds one question of a help center category as parsed from the server: id, title, description,
 * HTML content and an int date. In this code the list rows display the title, and a tap passes the
 * title and content on to the answer page.
 */
package com.wellatec.ifertracker.ui.more.helpcenter.common_problem;

/**
 * Function: helpcenter页面的子页面的适配器的bean
 */

public class CommonProblemListBean {

    private int id;
    private String title;
    private String description;
    private String content;
    private int date;

    /**
     * 记录当前分组是否是展开状态
     */
   private boolean extended=false;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    /**
     * The accessors are named extend while the field is extended; each new bean starts with false.
     */
    public boolean isExtend() {
        return extended;
    }

    public void setExtend(boolean extend) {
        this.extended = extend;
    }

    @Override
    public String toString() {
        // Lists every field; this is what the presenter's log line prints for each element of the
        // parsed list.
        return "CommonProblemListBean{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", content='" + content + '\'' +
                ", id=" + id +
                ", date=" + date +
                ", isExtend=" + extended +
                '}';
    }
}
