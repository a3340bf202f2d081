/*
 * Holds an organization's numeric id and its short name, read as list elements through
 * ArrayRequest.
 */
package com.talbeza.doctor.main.more;

import com.talbeza.net.ArrayRequest;

/**
 * 机构
 */
public class Org extends ArrayRequest<Org> {
	private int id;
	private String orgNameshort;// 机构简称

	public int getId() {
		return id;
	}

	public String getOrgNameshort() {
		return orgNameshort;
	}
}
