/*
 * Market-data service that sends its requests through ApiAdapter under the marketAdapter.action?
 * base path.
 */
package com.quarilia.mit_atrade.market;

import com.quarilia.mit_atrade.adapter.ApiAdapter;

import java.util.Map;

/**
 * Adapter：行情接口（MT6XXX）
 */
public class MarketService extends ApiAdapter {

	public MarketService() {
		super("marketAdapter.action?");
	}

	/** 【MT6001】品种的点差设置 */
	public Map<String, Object> queryWareInfo(Map<String, String> parameters) {
		return requestWithOptions(parameters, "MT6001", false, false);
	}
}
