/*
 * Bundles one user's sleep-monitor snapshot into a single object: user info, heartbeat, breathing,
 * sleep level, sleep activity and current in-bed status, plus the date the data was queried for.
 * Each accessor only stores or returns the reference it is given, so nested objects are shared
 * with the caller, and each part stays null until it is set.
 */
package com.talbeza.doctor.archive.smws.bean;

import com.talbeza.net.ObjectRequest;

@SuppressWarnings("serial")
public class SmwsAllInfo extends ObjectRequest<SmwsAllInfo> {
	private SmwsUserInfoDto userInfo;

	private SmwsHeartBeatStatusDto heartBeatStatus;

	private SmwsBreathStatusDto breathStatus;

	private SmwsSleepLevelDto sleepLevel;

	private SmwsSleepActivityInfoDto activityInfo;

	private SmwsCurrentSleepStatusDto currentSleepStatus;

	/**
	 * Kept as a plain String with no parsing or format check, so whatever date format the caller
	 * supplies passes through unchanged.
	 */
	private String queryDate;

	public SmwsUserInfoDto getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(SmwsUserInfoDto userInfo) {
		this.userInfo = userInfo;
	}

	public SmwsHeartBeatStatusDto getHeartBeatStatus() {
		return heartBeatStatus;
	}

	public void setHeartBeatStatus(SmwsHeartBeatStatusDto heartBeatStatus) {
		this.heartBeatStatus = heartBeatStatus;
	}

	public SmwsBreathStatusDto getBreathStatus() {
		return breathStatus;
	}

	public void setBreathStatus(SmwsBreathStatusDto breathStatus) {
		this.breathStatus = breathStatus;
	}

	public SmwsSleepLevelDto getSleepLevel() {
		return sleepLevel;
	}

	public void setSleepLevel(SmwsSleepLevelDto sleepLevel) {
		this.sleepLevel = sleepLevel;
	}

	public SmwsSleepActivityInfoDto getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(SmwsSleepActivityInfoDto activityInfo) {
		this.activityInfo = activityInfo;
	}

	public SmwsCurrentSleepStatusDto getCurrentSleepStatus() {
		return currentSleepStatus;
	}

	public void setCurrentSleepStatus(
			SmwsCurrentSleepStatusDto currentSleepStatus) {
		this.currentSleepStatus = currentSleepStatus;
	}

	public String getQueryDate() {
		return queryDate;
	}

	public void setQueryDate(String queryDate) {
		this.queryDate = queryDate;
	}

}
