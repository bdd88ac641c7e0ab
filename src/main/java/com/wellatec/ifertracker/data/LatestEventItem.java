/*
 * Holds one latest-event list item: a title, web link, image link, description, an int date and an
 * id, set either through the six-argument constructor or through the setters.
 */
package com.wellatec.ifertracker.data;

/**
 * 最新活动的item的数据模型
 */
public class LatestEventItem {
    private String title;
    private String webUrl;
    private String imgUrl;
    private String description;
    private int date;
    private int id;

    public LatestEventItem() {
    }

    /**
     * Takes its arguments in the order title, webUrl, imgUrl, description, date, id, which differs
     * from the image-first field order in HotActivityEntity, so positional calls must follow this
     * list.
     */
    public LatestEventItem(String title, String webUrl, String imgUrl, String description, int date, int id) {
        this.title = title;
        this.webUrl = webUrl;
        this.imgUrl = imgUrl;
        this.description = description;
        this.date = date;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The accessors with underscore names read and write the camel-case fields, so getWeb_url
     * returns webUrl and getImg_url returns imgUrl.
     */
    public String getWeb_url() {
        return webUrl;
    }

    public void setWeb_url(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getImg_url() {
        return imgUrl;
    }

    public void setImg_url(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public void setDate(int date) {
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Prints the link fields under the labels web_url and img_url, which match the accessor
        // names rather than the field names.
        return "LatestEventItem{" +
                "title='" + title + '\'' +
                ", web_url='" + webUrl + '\'' +
                ", img_url='" + imgUrl + '\'' +
                ", description='" + description + '\'' +
                ", date=" + date +
                ", id=" + id +
                '}';
    }
}
