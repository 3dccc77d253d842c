/*
 * Wraps the common adapter codes in typed methods on the commonAdapter.action endpoint. Most
 * methods set ADAPTER and go through sendAdapter, which calls send, so DATAS comes back as a list
 * of maps and a failure gives an empty map. getSectionsByWare instead reads a SECTIONS array into
 * a list itself.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.commons.exception.ApiException;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.trapattern.common.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter：公共接口（MT1XXX）定义
 */
public class CommonAdapter extends ApiAdapter {
	private static final String logTag = Logger.makeLogTag(CommonAdapter.class);
	
	public CommonAdapter() {
		super("commonAdapter.action?");
	}
	
	/**
	 * The ADAPTER entry overwrites any value already in parameters; a null map is replaced with a
	 * new one.
	 */
	private Map<String, Object> sendAdapter(
			Map<String, String> parameters, String adapterId) {
		if (null == parameters) {
			parameters = new HashMap<String, String>();
		}
		parameters.put("ADAPTER", adapterId);

		Map<String, Object> result = new HashMap<String, Object>();
		try {
			result = send(parameters);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 【MT1005】获取版本号信息
	 */
	public Map<String, Object> getVersionInfo() {
		return sendAdapter(null, "MT1005");
	}

	/**
	 * 【MT1006】获取登录地址ID
	 */
	public Map<String, Object> getAddressInfo() {
		return sendAdapter(null, "MT1006");
	}

	/**
	 * 【MT1007】根据类别获取交易节
	 * 
	 * @param stock
	 *            证券代码
	 * @return 交易节List
	 */
	public List<Map<String, Object>> getSectionsByWare(String stock) {
		Map<String, String> parameters = new HashMap<String, String>();
		// Under trade type NFXG, post sends MODE JQ for MT1007.
		parameters.put("ADAPTER", "MT1007");
		parameters.put("WAREID", stock);

		// The result stays null when send throws ApiException, because the list is created only
		// after a reply arrives; callers must handle null.
		List<Map<String, Object>> result = null;
		try {
			Map<String, Object> resultMap = send(parameters);

			result = new ArrayList<Map<String, Object>>();
			// Sections are read only when STATE, in string form, is "0"; any other state returns
			// an empty list.
			if (DataMapHelper.hasKey(resultMap, "STATE")
					&& "0".equals(resultMap.get("STATE").toString())) {
				if (DataMapHelper.hasKey(resultMap, "SECTIONS")) {
					JSONArray sections = new JSONArray(resultMap.get("SECTIONS")
							.toString());
					for (int i = 0; i < sections.length(); i++) {
						result.add(JsonFormatter.toMap(sections.get(i).toString()));
					}
				}
			}
		} catch (JSONException e) {
			// A malformed SECTIONS array returns the sections read so far instead of null.
			e.printStackTrace();
			Logger.error(logTag, "请求MT1007分时交易节出错======>");
		} catch (ApiException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 【MT1008】获取其他信息
	 */
	public Map<String, Object> queryMt1008(Map<String, String> parameters) {
		return sendAdapter(parameters, "MT1008");
	}
	
	/**
	 * 【MT1009】获取系统信息
	 */
	public Map<String, Object> getMt1009() {
		return sendAdapter(null, "MT1009");
	}
	
	/**
	 * 【MT1001】设备信息上报
	 */
	public Map<String, Object> reportDevice(DeviceInfo deviceInfo) {
		// Each DeviceInfo getter fills one key, with the density going under MIDU.
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("BRAND", deviceInfo.getBrand());
		parameters.put("MODEL", deviceInfo.getModel());
		parameters.put("OS", deviceInfo.getOs());
		parameters.put("OSVERSION", deviceInfo.getOsVersion());
		parameters.put("SCREEN", deviceInfo.getScreen());
		parameters.put("RESOLUTION", deviceInfo.getResolution());
		parameters.put("MIDU", deviceInfo.getDensity());
		parameters.put("UQID", deviceInfo.getUniqueId());
		parameters.put("OSID", deviceInfo.getOsId());
		parameters.put("TVERSION", deviceInfo.getTerminalVersion());
		parameters.put("TYPE", deviceInfo.getType());

		return sendAdapter(parameters, "MT1001");
	}
	
	/**
	 * 【MT1002】身份验证(鉴权)
	 */
	public Map<String, Object> queryMt1002(Map<String, String> parameters) {
		return sendAdapter(parameters, "MT1002");
	}
	
	/**
	 * 【MT1003】身份验证(采集)鉴权码信息
	 */
	public Map<String, Object> queryMt1003(Map<String, String> parameters) {
		return sendAdapter(parameters, "MT1003");
	}
	
	/**
	 * 【MT1004】身份验证(保存)鉴权码信息
	 */
	public Map<String, Object> queryMt1004(Map<String, String> parameters) {
		return sendAdapter(parameters, "MT1004");
	}
}
