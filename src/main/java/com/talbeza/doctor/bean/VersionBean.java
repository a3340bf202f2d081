/*
 * Read-only holder for the server's latest-version reply, typed as an ObjectRequest of itself;
 * every field is a String.
 */
package com.talbeza.doctor.bean;

import com.talbeza.net.ObjectRequest;

/**
 * 服务器上的最新版本信息(getappupdate)
 */
public class VersionBean extends ObjectRequest<VersionBean> {
	/**
	 * Kept as text, so comparing it with an integer versionCode needs parsing first.
	 */
	private String sysVersion;//版本号(versionCode)
	private String version;//版本名称
	private String verDesc;//更新说明
	private String url;//apk下载地址

	public String getSysVersion() {
		return sysVersion;
	}

	public String getVersion() {
		return version;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public String getUrl() {
		return url;
	}
}
