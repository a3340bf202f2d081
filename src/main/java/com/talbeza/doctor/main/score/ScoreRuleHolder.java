/*
 * Supplies the fixed header row for the points rules list; init inflates its layout and refresh
 * does nothing.
 */
package com.talbeza.doctor.main.score;

import android.view.View;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseHolder;
import com.talbeza.utils.CtxUtils;

/**
 * 积分规则列表头部
 * 
 */
public class ScoreRuleHolder extends BaseHolder<String> {

	

	@Override
	protected View init() {
		return CtxUtils.inflate(R.layout.holder_score_rule_head);
	}

	@Override
	public void refresh() {
	}

	
}
