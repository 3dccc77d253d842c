/*
 * Sends adapter requests over HTTP and turns the JSON reply into a map for callers. Each public
 * post method fills in a missing parameter map and refreshes the trader's last-active time when a
 * trader ID exists. It then adds SIGNATURE, plus MODE for the main server, posts to a base URL
 * plus the adapter name, and parses the body. parseResult keeps DATAS as a list of maps built from
 * JSON objects, while parseResultWithRows reads DATAS as a table whose first row holds field
 * names. Both require a STATE key and raise ApiException otherwise.
 */
package com.quarilia.mit_atrade.adapter;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.exception.ApiException;
import com.quarilia.mit_atrade.commons.base.request.BaseRequest;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.http.HttpUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.text.TextUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdapterRequest extends BaseRequest {
    private static final String logTag = Logger.makeLogTag(AdapterRequest.class);
    /**
     * Built once when the class is first loaded, so ATradeApp.serverBase must already hold the
     * chosen server URL by then; later changes to it are not seen here.
     */
    private static final String serverBase = ATradeApp.serverBase
            + "/MIS-Adapter/";

    /**
     * Copies every top-level key of the reply, then replaces DATAS with a parsed list, or with an
     * empty list when DATAS has no value, so callers can always read DATAS as a list.
     */
    private static Map<String, Object> parseResult(String body)
            throws ApiException {
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> adapterResult = JsonFormatter.toMap(body);

        // A reply that is empty or lacks STATE is rejected with the generic error code and message
        // instead of being returned.
        if (DataMapHelper.isEmpty(adapterResult)
                || !adapterResult.containsKey("STATE")) {
            Logger.error(logTag, "非按约定传递的json数据========>" + body);
            throw new ApiException(ApiException.ERROR_CODE,
                    ApiException.ERROR_MSG);
        }

        map.putAll(adapterResult);
        if (DataMapHelper.hasValue(adapterResult, "DATAS")) {
            map.put("DATAS", parseDatas(adapterResult
                    .get("DATAS").toString()));
        } else {
            map.put("DATAS", new ArrayList<Map<String, Object>>());
        }

        return map;
    }

    /**
     * 首行为字段名，其余各行转换为Map；filterInvalid为true时过滤NEWPRICE为"--"或"0"的行
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static List<Map<String, String>> parseRows(String body, boolean filterInvalid)
            throws ApiException {
        // With filtering on, DATAS [["CODE","NEWPRICE"],["A1","12.5"],["B2","--"]] gives one row
        // {CODE=A1, NEWPRICE=12.5}; B2 is dropped and logged.
        List rows = new ArrayList<Map<String, String>>();
        try {
            JSONArray datas = new JSONArray(body);// convert JSONArray from
            // String
            if (datas.length() > 1) {
                JSONArray titles = new JSONArray(datas.get(0).toString());// titles
                if (titles.length() > 0) {
                    for (int i = 1; i < datas.length(); i++) {
                        Map data = new HashMap<String, Object>();
                        JSONArray array = new JSONArray(datas.get(i).toString());
                        // Values are keyed by the title at the same position and stored as
                        // strings. A row longer than the title row fails on titles.get and ends in
                        // ApiException, while a shorter row just has fewer keys.
                        for (int k = 0; k < array.length(); k++) {
                            data.put(titles.get(k).toString(), array.get(k)
                                    .toString());
                        }
                        if (filterInvalid) {
                            // Rows with no NEWPRICE key pass the filter, since null equals neither
                            // "--" nor "0".
                            if (!"--".equals(data.get("NEWPRICE"))
                                    && !"0".equals(data.get("NEWPRICE"))) {
                                rows.add(data);
                            } else {
                                Logger.info(logTag, "过滤了非标准JSON数据中的======》" + data);
                            }
                        } else {
                            rows.add(data);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading the table, not only a malformed outer array, becomes
            // ApiException with the generic code.
            e.printStackTrace();
            Logger.error(logTag, "非法JSON数组字符串======>" + body);
            throw new ApiException(ApiException.ERROR_CODE,
                    ApiException.ERROR_MSG);
        }

        return rows;
    }

    /**
     * Same STATE check and DATAS fallback as parseResult; filterInvalid is unboxed when passed to
     * parseRows, so it must not be null.
     */
    private static Map<String, Object> parseResultWithRows(String body,
                                                           Boolean filterInvalid) throws ApiException {
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> adapterResult = JsonFormatter.toMap(body);

        if (DataMapHelper.isEmpty(adapterResult)
                || !adapterResult.containsKey("STATE")) {
            Logger.error(logTag, "非按约定传递的json数据========>" + body);
            throw new ApiException(ApiException.ERROR_CODE,
                    ApiException.ERROR_MSG);
        }

        map.putAll(adapterResult);
        if (DataMapHelper.hasValue(adapterResult, "DATAS")) {
            map.put("DATAS", parseRows(adapterResult
                    .get("DATAS").toString(), filterInvalid));
        } else {
            map.put("DATAS", new ArrayList<Map<String, Object>>());
        }

        return map;
    }

    private static List parseDatas(String jsonData) throws ApiException {
        List result = new ArrayList();

        // Blank DATAS text gives an empty list; otherwise each array element is turned into a map
        // by JsonFormatter.toMap.
        @SuppressWarnings("unchecked")
        boolean isEmpty = TextUtil.isBlank(jsonData);
        if (!isEmpty) {
            try {
                JSONArray array = new JSONArray(jsonData);

                for (int i = 0; i < array.length(); i++) {
                    result.add(JsonFormatter.toMap(array.get(i).toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, "非法JSON数组字符串======>" + jsonData);
                throw new ApiException(ApiException.ERROR_CODE,
                        ApiException.ERROR_MSG);
            }
        }

        return result;
    }

    public static Map<String, Object> post(String adapterName,
                                           Map<String, String> parameters) throws ApiException {
        // Parameters is changed in place, so the caller's map holds MODE and SIGNATURE after the
        // call.
        if (null == parameters) {
            parameters = new HashMap<String, String>();
        }

        // MT2005 requests do not refresh the last-active time. All others do, but only when a
        // trader with an ID is held for the current trade type.
        if (!"MT2005".equals(parameters.get("ADAPTER"))) {
            if (ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType) != null
                    && ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType).getTraderId() != null) {
                ATradeApp.traderManager.setLastActiveTime(System.currentTimeMillis());
            }
        }

        // MODE rule: under NFXG, ADAPTER values starting with MT2 or equal to MT1007 send JQ; GXTW
        // always sends JQ; anything else sends the trade type's own name. Under NFXG the ADAPTER
        // entry must be present, because startsWith is called on it.
        if (TradeType.NFXG == ATradeApp.tradeType
                && (parameters.get("ADAPTER").startsWith("MT2") || "MT1007"
                .equals(parameters.get("ADAPTER")))) {
            parameters.put("MODE", TradeType.JQ.toString());
        } else if (TradeType.GXTW == ATradeApp.tradeType) {
            parameters.put("MODE", TradeType.JQ.toString());
        } else {
            parameters.put("MODE", ATradeApp.tradeType.toString());
        }

        parameters.put("SIGNATURE", ATradeApp.traderManager.getSignature());

        // The adapter name is appended as-is, for example serverBase + "commonAdapter.action?".
        String requestUrl = serverBase + adapterName;
        String responseBody = HttpUtil.request(requestUrl, parameters);

        Map<String, Object> ret = parseResult(responseBody);
        return ret;
    }

    /**
     * 请求接口，DATAS按首行字段名转换为行列表
     *
     * @param filterInvalid 是否过滤NEWPRICE无效的行
     */
    public static Map<String, Object> postWithRows(String adapterName,
                                                   Map<String, String> parameters, Boolean filterInvalid)
            throws ApiException {
        if (null == parameters) {
            parameters = new HashMap<String, String>();
        }

        // Same last-active and MODE rules as post, except there is no GXTW branch, so GXTW sends
        // its own name as MODE.
        if (!"MT2005".equals(parameters.get("ADAPTER"))) {
            if (ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType) != null
                    && ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType).getTraderId() != null) {
                ATradeApp.traderManager.setLastActiveTime(System.currentTimeMillis());
            }
        }

        if (TradeType.NFXG == ATradeApp.tradeType
                && (parameters.get("ADAPTER").startsWith("MT2") || "MT1007"
                .equals(parameters.get("ADAPTER")))) {
            parameters.put("MODE", TradeType.JQ.toString());
        } else {
            parameters.put("MODE", ATradeApp.tradeType.toString());
        }
        parameters.put("SIGNATURE", ATradeApp.traderManager.getSignature());

        String requestUrl = serverBase + adapterName;
        String responseBody = HttpUtil.request(requestUrl, parameters);
        // DATAS is parsed as a title-row table instead of a list of JSON objects.
        return parseResultWithRows(responseBody, filterInvalid);
    }

    /**
     * 请求接口，返回结果Map
     *
     * @param touchTime   是否更新最后操作时间
     * @param withTime    是否过滤NEWPRICE无效的行
     */
    public static Map<String, Object> postWithFlags(String adapterName,
                                                    Map<String, String> parameters, Boolean touchTime, Boolean withTime)
            throws ApiException {
        if (null == parameters) {
            parameters = new HashMap<String, String>();
        }
        // Unlike post, the last-active refresh depends only on touchTime, not on the ADAPTER
        // value; touchTime must be non-null because it is unboxed.
        if (touchTime) {
            if (ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType) != null
                    && ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType).getTraderId() != null) {
                ATradeApp.traderManager.setLastActiveTime(System.currentTimeMillis());
            }
        }

        if (TradeType.NFXG == ATradeApp.tradeType
                && (parameters.get("ADAPTER").startsWith("MT2") || "MT1007"
                .equals(parameters.get("ADAPTER")))) {
            parameters.put("MODE", TradeType.JQ.toString());
        } else {
            parameters.put("MODE", ATradeApp.tradeType.toString());
        }
        parameters.put("SIGNATURE", ATradeApp.traderManager.getSignature());

        String requestUrl = serverBase + adapterName;
        String responseBody = HttpUtil.request(requestUrl, parameters);
        // withTime is passed on as the NEWPRICE filter flag of parseRows.
        Map<String, Object> ret = parseResultWithRows(responseBody, withTime);
        return ret;
    }

    /**
     * 请求公共CSP接口，使用固定签名
     */
    public static Map<String, Object> postPublic(String adapterName,
                                                 Map<String, String> parameters) throws ApiException {
        if (null == parameters) {
            parameters = new HashMap<String, String>();
        }

        // Refreshes the last-active time for every request, with no MT2005 exception, and adds no
        // MODE entry.
        if (ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType) != null
                && ATradeApp.traderManager.getTraderInfo(ATradeApp.tradeType).getTraderId() != null) {
            ATradeApp.traderManager.setLastActiveTime(System.currentTimeMillis());
        }

        // A fixed SIGNATURE value is sent instead of the trader manager's signature.
        parameters.put("SIGNATURE", "SIGNATURE_PLACEHOLDER");

        // Goes to the CSP server base instead of serverBase; the reply is parsed as in post, with
        // DATAS as a list of maps.
        String requestUrl = ATradeApp.cspServerBase + "/app/CSP-Adapter/" + adapterName;
        String responseBody = HttpUtil.request(requestUrl, parameters);

        Map<String, Object> ret = parseResult(responseBody);
        return ret;
    }
}
