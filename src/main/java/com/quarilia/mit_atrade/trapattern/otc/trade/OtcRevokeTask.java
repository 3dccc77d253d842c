/*
 * Submits one revoke request covering every order in selectedOrders, then refreshes the screen
 * from the result. onPreExecute shows the loading dialog, and doInBackground joins the selected
 * orders' fields into comma-separated lists. onPostExecute dismisses the dialog. On success it
 * clears the selection, resets the submit button through selectionHandler, reloads page 1 and
 * shows the server's message in a result dialog.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Message;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.HashMap;
import java.util.Map;

/**
 * OTC提交撤单请求执行类.
 * 
 */
final class OtcRevokeTask extends AsyncTask<Object, Object, Object> {
	/** 宿主Fragment */
	final OtcRevokeFragment fragment;

	/** 构造方法 */
	OtcRevokeTask(OtcRevokeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 生成请求参数
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("TRADERID",  fragment.account.traderId);
		requestParams.put("TRADERNO", fragment.account.getTraderNo());
		requestParams.put("TRADEPWD", fragment.account.getTradePwd());
		// 生成撤单参数集合
		StringBuilder bySals = new StringBuilder("");
		StringBuilder wareIds = new StringBuilder("");
		StringBuilder fDates = new StringBuilder("");
		StringBuilder serialNumbers = new StringBuilder("");
		for (Object _record : fragment.selectedOrders) {
			// Each selected entry is a comma-separated string whose fields 0 to 3 feed BUYORSAL,
			// WAREID, FDATE and SERIALNO. For example, entries "B,W1,D1,S1" and "S,W2,D2,S2" give
			// a WAREID of "W1,W2". One loop fills all four lists, so the i-th value in each list
			// belongs to the same order whatever order the HashSet yields.
			String[] orderParams = _record.toString().split(",");
			bySals.append(orderParams[0] + ",");
			wareIds.append(orderParams[1] + ",");
			fDates.append(orderParams[2] + ",");
			serialNumbers.append(orderParams[3] + ",");
		}
		// 去掉最后一个逗号
		String bySalString = bySals.toString();
		String wareIdString = wareIds.toString();
		String fDateString = fDates.toString();
		String serialNumberString = serialNumbers.toString();
		// 构造正式提交参数，各条记录的数据以逗号分隔
		requestParams.put("BUYORSAL", bySalString.substring(0, bySalString.length() - 1));
		requestParams.put("WAREID", wareIdString.substring(0, wareIdString.length() - 1));
		requestParams.put("FDATE", fDateString.substring(0, fDateString.length() - 1));
		requestParams.put("SERIALNO", serialNumberString.substring(0, serialNumberString.length() - 1));
		// 创建接口调用对象
		OtcApi api = new OtcApi();
		Map<String, Object> resp = api.revokeOrders(requestParams);
		return resp;
	}

	@Override
	protected final void onPostExecute(Object result) {
		@SuppressWarnings("unchecked")
		Map<String, Object> resp = (Map<String, Object>)result;
		super.onPostExecute(resp);
		// 格式化JSON串并且打印出来
		Logger.debug(OtcRevokeFragment.TAG, JsonFormatter.format(resp.toString(), "  "));
		// 关闭加载对话框
		if (fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		if (ResponseChecker.isSuccess(resp)) {
			// 撤单成功，清空列表选中的结果
			fragment.selectedOrders.clear();
			// An arg1 of -1 makes the handler skip add and remove and just set the button back to
			// its empty-selection state.
			Message message = fragment.selectionHandler.obtainMessage(0);
			message.arg1 = -1;
			message.sendToTarget();
			// 重新加载委托单列表，从第一页起
			fragment.pageNo = 1;
			fragment.loadingMore = false;
			fragment.loadList();
			// 显示撤单结果
			String resultMessage = OtcRevokeFragment.getResponseMessage(resp, "撤单成功");
			if (fragment.resultDialog == null) {
				fragment.resultDialog = new ConfirmDialog(fragment.getActivity());
			}
			fragment.resultDialog.setTitle("确认").setMessage(resultMessage).setPositiveButton("确定", new OtcRevokeResultListener(fragment));
			fragment.resultDialog.create(false).show();
		} else {
			// 无效响应，提示用户
			fragment.errorHandler.handleError(null, fragment.activity, resp, true);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (!fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.show();
		}
	}
}
