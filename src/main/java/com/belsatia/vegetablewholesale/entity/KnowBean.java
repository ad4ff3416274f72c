package com.belsatia.vegetablewholesale.entity;

/** Article.php: the article text. */
public class KnowBean {
    private int status;
    private String content;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
