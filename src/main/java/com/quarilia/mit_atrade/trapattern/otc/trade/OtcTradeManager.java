/*
 * Wraps OTC trading actions for one screen or one order panel. Order submissions and quote page
 * queries each run on a new thread with a fresh OtcApi and post their result map to the handler
 * given at construction, tagged MSG_ORDER or MSG_PAGE. Trader credentials are fetched from the
 * app-wide trader manager on every call, so nothing about the trader is held here. Quote
 * subscription goes through the panel's remote service, and selecting a ware is passed on to the
 * screen.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.RemoteException;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.otc.OtcApi;

import java.util.HashMap;
import java.util.Map;

/**
 * OTC交易：当前交易员，订阅品种行情，在后台下单与分页查询行情，结果发给构造时的Handler
 * （MSG_ORDER下单结果，MSG_PAGE一页行情）；选中的品种交给交易界面打开下单页
 */
final class OtcTradeManager {
	/**
	 * Message what codes that let the receiving handler tell a quote page apart from an order
	 * result.
	 */
	static final int MSG_PAGE = 10001;
	static final int MSG_ORDER = 10002;
	private final Handler handler;
	private final OtcAtyTransSpecialCP screen;
	/** The order panel whose quote service subscribes; null for the screen's own manager. */
	private final DealPanel panel;

	OtcTradeManager(OtcAtyTransSpecialCP screen, DealPanel panel, Handler handler) {
		this.screen = screen;
		this.panel = panel;
		this.handler = handler;
	}

	TraderInfo getTraderInfo() {
		return ATradeApp.traderManager.getTraderInfo(TradeType.OTC);
	}

	void subscribeWare(String wareId) {
		try {
			// A screen-level manager has no panel, and the panel's service may not be bound yet;
			// in both cases subscribing does nothing.
			if (panel != null && panel.remoteService != null) {
				panel.remoteService.subscribe(wareId);
			}
		} catch (RemoteException e) {
			// A remote failure is only logged, and the caller gets no signal.
			Logger.error(DealPanel.TAG, "行情订阅品种异常");
		}
	}

	/** 选中品种：交易界面打开下单页 */
	void selectWare(String wareId) {
		screen.openDealPanel(wareId);
	}

	/**
	 * kind picks the API call: 0 opens, 1 closes, and any other value places a quick order. All
	 * three post the same MSG_ORDER, so the handler sees only the result map, not which kind
	 * produced it.
	 */
	private void send(final Map params, final int kind) {
		new Thread() {
			@Override
			public void run() {
				OtcApi api = new OtcApi();
				Map<String, Object> result = kind == 0 ? api.openOrder(params) : kind == 1 ? api.closeOrder(params) : api.quickOrder(params);
				// sendToTarget hands the map to the handler's thread, so the result is consumed
				// there and not on this worker thread.
				handler.obtainMessage(MSG_ORDER, result).sendToTarget();
			}
		}.start();
	}

	void submitOpenOrder(Map params) {
		send(params, 0);
	}

	void submitCloseOrder(Map params) {
		send(params, 1);
	}

	void placeQuickOrder(Map params) {
		send(params, 2);
	}

	/** 第page页行情 */
	void loadPage(final int page) {
		new Thread() {
			@Override
			public void run() {
				// Credentials are read on the worker thread at request time, so each page request
				// uses the trader that is current when it runs.
				TraderInfo trader = getTraderInfo();
				Map<String, String> params = new HashMap<String, String>();
				params.put("TRADERID", trader.traderId);
				params.put("TRADERNO", trader.getTraderNo());
				params.put("TRADEPWD", trader.getTradePwd());
				// Page size is fixed at 20; only PAGE changes between calls.
				params.put("ROWS", "20");
				params.put("PAGE", String.valueOf(page));
				handler.obtainMessage(MSG_PAGE, new OtcApi().queryWarePage(params)).sendToTarget();
			}
		}.start();
	}
}
