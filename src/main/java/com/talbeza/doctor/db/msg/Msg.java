/*
 * Holds one message: the sender and receiver user ids, a type code, title, content, read status,
 * the read and operate times as strings, and a flag for server or local origin. MsgDBServer builds
 * instances from table rows with the ten-argument constructor and writes all ten fields back
 * column by column. convertMsgSingle copies a MsgSingle into a new instance. The class extends
 * ArrayRequest parameterized with itself.
 */
package com.talbeza.doctor.db.msg;

import com.talbeza.net.ArrayRequest;

public class Msg extends ArrayRequest<Msg>{
	@Override
	public String toString() {
		return "Msg [id=" + id + ", type=" + type + ", title=" + title
				+ ", content=" + content + ", fromUID=" + fromUID + ", toUID="
				+ toUID + ", status=" + status + ", readDate=" + readDate
				+ ", operateDate=" + operateDate + ", local=" + local + "]";
	}
	private int id;
	private int type;
	private String title;
	private String content;
	private int fromUID;
	private int toUID;
	/**
	 * MsgDBServer filters on this field and sets it using MsgData.STATUS_UNREAD and STATUS_READ.
	 */
	private int status;//0-未读；1-已读
	private String readDate;//读取时间
	private String operateDate;//操作时间
	/**
	 * Neither the nine-argument constructor nor convertMsgSingle sets this field, so objects built
	 * that way keep 0, which is MsgData.SYS_CLOUD.
	 */
	private int local = 0;//0-服务器；1-本地
	public Msg(){}
	public Msg(int id, int type, String title, String content, int fromUID,
			int toUID, int status, String readDate, String operateDate) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.content = content;
		this.fromUID = fromUID;
		this.toUID = toUID;
		this.status = status;
		this.readDate = readDate;
		this.operateDate = operateDate;
	}
	/**
	 * Chains to the nine-argument constructor and then sets local; createMsgBean uses it so that a
	 * row's stored local value is kept.
	 */
	public Msg(int id, int type, String title, String content, int fromUID,
			int toUID, int status, String readDate, String operateDate, int local) {
		this(id,type,title,content,fromUID,toUID,status,readDate,operateDate);
		this.local=local;
	}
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
	public int getLocal() {
		return local;
	}
	public void setLocal(int local) {
		this.local = local;
	}
	/**
	 * Copies nine fields one by one; local is not copied, so the result always has local 0.
	 * Passing null throws a NullPointerException at the first getter.
	 */
	public static Msg convertMsgSingle(MsgSingle ms){
		Msg msg = new Msg();
		msg.setId(ms.getId());
		msg.setType(ms.getType());
		msg.setTitle(ms.getTitle());
		msg.setContent(ms.getContent());
		msg.setFromUID(ms.getFromUID());
		msg.setToUID(ms.getToUID());
		msg.setStatus(ms.getStatus());
		msg.setReadDate(ms.getReadDate());
		msg.setOperateDate(ms.getOperateDate());
		return msg;
	}
}
