/*
 * A plain holder for the three strings of a push message: the body text, the ticker shown in the
 * notification bar, and the title. UmengPushManager.receiveRemoteNotifications sends a message
 * only when all three are non-empty.
 */
package com.wellatec.ifertracker.push;

/**
 * 消息实体
 */

public class MessageEntity {
    /**
     * 软件实际要现实的内容
     */
    private String text;
    /**
     *  接收到推送消息，在通知栏上显示的提示文字（一般显示的样式是 类似于以短信方式收到的短信的显示效果，标题在上面，内容在下面，显示一行左右）
     */
    private String ticker;
    /**
     * 设置推送消息的标题（一般显示的样式是 在通知栏显示的内容，在最上面）
     */
    private String title;

    public MessageEntity() {
    }

    /**
     * Arguments go in the order text, ticker, title; all three are Strings, so swapping them would
     * still compile.
     */
    public MessageEntity(String text, String ticker, String title) {
        this.text = text;
        this.ticker = ticker;
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Builds a text form for logging; a null field prints as null inside the quotes.
        return "MessageEntity{" +
                "text='" + text + '\'' +
                ", ticker='" + ticker + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
