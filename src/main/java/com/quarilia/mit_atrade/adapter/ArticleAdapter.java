/*
 * Queries article and message codes on the public CSP adapter. Each query sets its ADAPTER code
 * and goes through postPublic, which sends the fixed signature. Any ApiException is printed and an
 * empty map is returned instead.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public final class ArticleAdapter extends ApiAdapter {
	public ArticleAdapter() {
		super("yshArticleAdapter?");
	}
	
	private Map<String, Object> sendArticle(
			Map<String, String> parameters, String adapterId) {
		if (null == parameters) {
			parameters = new HashMap<String, String>();
		}
		parameters.put("ADAPTER", adapterId);

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// The endpoint name is written out here instead of being read from the name given to
			// the superclass, so both must be changed together.
			result = this.client.postPublic("yshArticleAdapter?", parameters);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 【YSH4110】查询公告列表
	 */
	public Map<String, Object> queryArticle4110(Map<String, String> parameters) {
		return sendArticle(parameters, "YSH4110");
	}
	
	/**
	 * 【YSH4111】查询公告详情
	 */
	public Map<String, Object> queryArticle4111(Map<String, String> parameters) {
		return sendArticle(parameters, "YSH4111");
	}
	
	/**
	 * 【YSH4105】查询版本即时消息
	 */
	public Map<String, Object> queryArticle4105(Map<String, String> parameters) {
		return sendArticle(parameters, "YSH4105");
	}
}
