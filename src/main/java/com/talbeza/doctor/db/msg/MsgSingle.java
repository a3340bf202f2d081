/*
 * Mutable holder, typed as an ObjectRequest of itself, for a single message. It holds ids, type,
 * title, content, sender and receiver ids, read status and two date strings, with getters and
 * setters only.
 */
package com.talbeza.doctor.db.msg;

import com.talbeza.net.ObjectRequest;

/**
 * 单条消息(发送消息的返回结果),字段同{@link Msg}
 */
public class MsgSingle extends ObjectRequest<MsgSingle> {
    private int id;
    /**
     * Plain int; this class defines no type constants and accepts any value.
     */
    private int type;
    private String title;
    private String content;
    private int fromUID;
    private int toUID;
    private int status;//0-未读；1-已读
    /**
     * Held apart from status: setting status does not touch readDate, and the reverse holds too.
     */
    private String readDate;//读取时间
    private String operateDate;//操作时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getFromUID() {
        return fromUID;
    }

    public void setFromUID(int fromUID) {
        this.fromUID = fromUID;
    }

    public int getToUID() {
        return toUID;
    }

    public void setToUID(int toUID) {
        this.toUID = toUID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReadDate() {
        return readDate;
    }

    public void setReadDate(String readDate) {
        this.readDate = readDate;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }
}
