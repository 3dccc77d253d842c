/*
 * Base for adapter groups that share one endpoint name, which is passed to AdapterRequest on every
 * call. Subclasses set the ADAPTER code through request or requestWithOptions, which swallow
 * ApiException and return an empty map on failure, while send lets it propagate.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiAdapter {
	private String adapterName;
	protected AdapterRequest client;
	
	protected ApiAdapter(String adapterName) {
		this.adapterName = adapterName;
		this.client = new AdapterRequest();
	}
	
	/**
	 * Uses postWithFlags with both flags false: no last-active refresh, no NEWPRICE filtering, and
	 * DATAS read as a title-row table.
	 */
	protected final Map<String, Object> request(Map<String, String> parameters, String adapter_id) {
		if (null == parameters) {
			parameters = new HashMap<String, String>();
		}
		parameters.put("ADAPTER", adapter_id);

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			result = this.client.postWithFlags(this.adapterName, parameters, false, false);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected final Map<String, Object> requestWithOptions(Map<String, String> parameters, String adapter_id, boolean withRows, boolean withTime) {
		if (null == parameters) {
			parameters = new HashMap<String, String>();
		}
		parameters.put("ADAPTER", adapter_id);

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			// withRows selects table parsing with withTime as the filter; otherwise send goes
			// through post and parses DATAS as a list of objects.
			if (withRows) {
				result = this.client.postWithRows(this.adapterName, parameters, withTime);
			} else {
				result = this.send(parameters);
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return result;
	}

	public final Map<String, Object> send(Map<String, String> parameters)
			throws ApiException {
		return this.client.post(this.adapterName, parameters);
	}
}
