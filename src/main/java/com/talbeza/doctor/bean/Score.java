/*
 * Holds one score entry: the rule it belongs to, an int score, the user, and scoring, validity and
 * operation dates kept as strings. It extends ArrayRequest typed on itself.
 */
package com.talbeza.doctor.bean;

import com.talbeza.doctor.db.user.User;
import com.talbeza.doctor.main.score.ScoreRuleBean;
import com.talbeza.net.ArrayRequest;

public class Score extends ArrayRequest<Score> {
	private int id;
	private ScoreRuleBean scoreRule;
	/**
	 * A plain int; the setter accepts any value, including zero or negative numbers.
	 */
	private int score;
	private User user;
	/**
	 * All three dates are raw strings, so their format and any parsing are left to callers.
	 */
	private String scoreDate;
	private String validDate;
	private String operateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ScoreRuleBean getScoreRule() {
		return scoreRule;
	}

	public void setScoreRule(ScoreRuleBean scoreRule) {
		this.scoreRule = scoreRule;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getScoreDate() {
		return scoreDate;
	}

	public void setScoreDate(String scoreDate) {
		this.scoreDate = scoreDate;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getOperateDate() {
		return operateDate;
	}

	public void setOperateDate(String operateDate) {
		this.operateDate = operateDate;
	}

}
