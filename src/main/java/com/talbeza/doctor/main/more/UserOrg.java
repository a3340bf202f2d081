/*
 * Wraps one Org as the organization a user belongs to, and ArrayRequest lets a response carry
 * several of these.
 */
package com.talbeza.doctor.main.more;

import com.talbeza.net.ArrayRequest;

/**
 * 用户所属机构
 */
public class UserOrg extends ArrayRequest<UserOrg> {
	/**
	 * Stays null until it is set or filled from a response.
	 */
	private Org organization;

	public UserOrg() {
	}

	public Org getOrganization() {
		return organization;
	}

	public void setOrganization(Org organization) {
		this.organization = organization;
	}
}
