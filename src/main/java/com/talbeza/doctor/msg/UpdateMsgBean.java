/*
 * Carries the result of a message update check: one flag says whether doctor info should be
 * updated, one says whether patient info should be, and a list holds the messages not yet updated.
 * The no-argument constructor leaves both flags false and the list null until the setters fill
 * them. The three-argument constructor sets all three fields at once.
 */
package com.talbeza.doctor.msg;

import com.talbeza.doctor.db.msg.Msg;

import java.util.List;

/**
 * 未更新的消息Bean
 */
public class UpdateMsgBean {
	/**
	 * 是否更新医生信息
	 */
	private boolean	isUpdateDocInfo;
	/**
	 * 是否更新病人信息
	 */
	private boolean	isUpdatePatientInfo;
	/**
	 * 未更新的消息
	 */
	private List<Msg> unupdateMsgs;
	
	public UpdateMsgBean() {
		super();
	}

	/**
	 * Keeps the list reference as passed rather than a copy, so later changes the caller makes to
	 * that list show through getUnupdateMsgs.
	 */
	public UpdateMsgBean(boolean isUpdateDocInfo, boolean isUpdatePatientInfo,
			List<Msg> unupdateMsgs) {
		super();
		this.isUpdateDocInfo = isUpdateDocInfo;
		this.isUpdatePatientInfo = isUpdatePatientInfo;
		this.unupdateMsgs = unupdateMsgs;
	}

	/**
	 * 获取isUpdateDocInfo属性的值
	 * @return isUpdateDocInfo属性的值
	 */
	public boolean isUpdateDocInfo() {
		return isUpdateDocInfo;
	}

	/**
	 * 设置isUpdateDocInfo属性的值
	 * @param isUpdateDocInfo isUpdateDocInfo属性的新值
	 */
	public void setUpdateDocInfo(boolean isUpdateDocInfo) {
		this.isUpdateDocInfo = isUpdateDocInfo;
	}

	/**
	 * 获取isUpdatePatientInfo属性的值
	 * @return isUpdatePatientInfo属性的值
	 */
	public boolean isUpdatePatientInfo() {
		return isUpdatePatientInfo;
	}

	/**
	 * 设置isUpdatePatientInfo属性的值
	 * @param isUpdatePatientInfo isUpdatePatientInfo属性的新值
	 */
	public void setUpdatePatientInfo(boolean isUpdatePatientInfo) {
		this.isUpdatePatientInfo = isUpdatePatientInfo;
	}

	/**
	 * 获取unupdateMsgs属性的值
	 * @return unupdateMsgs属性的值
	 */
	public List<Msg> getUnupdateMsgs() {
		return unupdateMsgs;
	}

	/**
	 * 设置unupdateMsgs属性的值
	 * @param unupdateMsgs unupdateMsgs属性的新值
	 */
	public void setUnupdateMsgs(List<Msg> unupdateMsgs) {
		this.unupdateMsgs = unupdateMsgs;
	}

}
