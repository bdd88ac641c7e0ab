/*
 * Holds one activity item with an image link, title, description, an int date and a web link. The
 * accessors for the two links are named getImg_url, setImg_url, getWeb_url and setWeb_url, while
 * the fields themselves are imgUrl and webUrl.
 */
package com.wellatec.ifertracker.data;

public class HotActivityEntity {
    /**
     * title : 最新活动
     * description : 最新活动简介。
     * date : 14545475
     */

    private String imgUrl;
    private String title;
    private String description;
    /**
     * Because date is an int, it holds values up to 2,147,483,647; the sample 14545475 in the
     * comment above fits within that range.
     */
    private int date;
    private String webUrl;

    public String getImg_url() {
        return imgUrl;
    }

    public void setImg_url(String imgUrl) {
        this.imgUrl = imgUrl;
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
        // Prints the link fields under the labels img_url and web_url.
        return "HotActivityEntity{" +
                "img_url='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", date=" + date +
                ", web_url='" + webUrl + '\'' +
                '}';
    }
}
