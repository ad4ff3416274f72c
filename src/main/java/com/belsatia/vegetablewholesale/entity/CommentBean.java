package com.belsatia.vegetablewholesale.entity;

/** status and msg: the answer of every write request, and the head of the other answers. */
public class CommentBean {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
