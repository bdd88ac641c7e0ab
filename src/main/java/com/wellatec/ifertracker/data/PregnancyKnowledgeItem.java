/*
 * Holds one list item for the pregnancy knowledge page: an id, title, image link, description, an
 * int date and a web link, each with a plain getter and setter.
 */
package com.wellatec.ifertracker.data;

/**
 * 孕期知识页面的item的数据模型
 */
public class PregnancyKnowledgeItem {
    /**
     * id : 2
     * title : 如何判断上一个月经周期的排卵期是否结束？
     * description : 排卵期是指月经周期中每个月排卵的时期的征兆。一般每隔23天至35天排卵一次，期间多次受精。
     * date : 1451315988
     */
    private int id;
    private String title;
    private String imgUrl;
    private String description;
    /**
     * The int date holds values up to 2,147,483,647, so the sample 1451315988 fits.
     */
    private int date;
    private String webUrl;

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

    /**
     * The image and web link accessors use the underscore names getImg_url and getWeb_url over the
     * fields imgUrl and webUrl.
     */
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

    public String getWeb_url() {
        return webUrl;
    }

    public void setWeb_url(String webUrl) {
        this.webUrl = webUrl;
    }

    @Override
    public String toString() {
        // Prints the links under the labels img_url and web_url.
        return "PregnancyKnowledgeItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", img_url='" + imgUrl + '\'' +
                ", description='" + description + '\'' +
                ", date=" + date +
                ", web_url='" + webUrl + '\'' +
                '}';
    }
}
