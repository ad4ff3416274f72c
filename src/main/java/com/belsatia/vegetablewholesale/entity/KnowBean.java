/*
 * Adds one text field, content, to the status and message head that CommentBean gives each answer.
 */
package com.belsatia.vegetablewholesale.entity;

/** Article.php: the article text. */
public class KnowBean extends CommentBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
