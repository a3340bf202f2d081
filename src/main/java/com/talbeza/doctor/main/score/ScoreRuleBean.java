/*
 * Holds one points rule: its name, how the points are earned, and the points amount, read as list
 * elements through ArrayRequest.
 */
package com.talbeza.doctor.main.score;

import com.talbeza.net.ArrayRequest;

/**
 * 积分规则（积分明细中的 scoreRule 也是它）
 *
 */
public class ScoreRuleBean extends ArrayRequest<ScoreRuleBean> {

	private String ruleName;
	private String scoreMode;// 获取方式
	private int score;

	public String getRuleName() {
		return ruleName;
	}

	public String getScoreMode() {
		return scoreMode;
	}

	public int getScore() {
		return score;
	}

}
