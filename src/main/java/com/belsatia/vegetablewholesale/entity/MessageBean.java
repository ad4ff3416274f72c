/*
 * Message row of four strings: date, time, title and content. Fastjson sets them and they are read
 * through getters. Date and time stay as separate, unparsed text.
 */
package com.belsatia.vegetablewholesale.entity;

/** One row of message/getMessageList.php. */
public class MessageBean {
    private String date;
    private String time;
    private String title;
    private String content;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
