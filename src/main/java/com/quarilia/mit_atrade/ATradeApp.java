/*
 * Holds process-wide settings and session state in static fields that onCreate fills once when the
 * process starts. Addresses and trader credentials come from getSetting, which prefers a saved
 * preference over the resource default, so a changed preference takes effect only on the next
 * process start. Other classes read serverBase, traderManager and tradeType directly. The welcome
 * screen reassigns tradeType, and getCurrentTraderInfo passes it on to getTraderInfo.
 */
package com.quarilia.mit_atrade;

import android.app.Application;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.util.marketconfig.MarketConfigParser;
import com.quarilia.mit_atrade.commons.util.prefs.PrefsUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.bean.MarketConfig;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;

import java.util.Map;

/**
 * 应用：设置、服务器地址、交易类型与当前交易员
 */
public class ATradeApp extends Application {
	/** 协议服务器地址，如 http://127.0.0.1:18080 */
	public static String serverBase;
	/** 推送服务器地址，如 127.0.0.1:18090 */
	public static String tsServerBase;
	/** 公共CSP服务器地址 */
	public static String cspServerBase;
	/**
	 * Default value until the welcome screen replaces it with the configured trade type.
	 */
	public static TradeType tradeType = TradeType.JQ;
	public static TraderManager traderManager;
	/** 行情列配置，启动时由市场配置文件解析 */
	public static MarketConfig columnConfig;
	/** OTC品种行情，按品种代码；OTC交易界面打开时建立，行情推送更新 */
	public static Map<String, Map<String, Object>> wareList;
	private static ATradeApp instance;

	/**
	 * Null until onCreate has run.
	 */
	public static ATradeApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		serverBase = "http://" + getSetting(R.string.server_addresses).split(",")[0];
		cspServerBase = "http://" + getSetting(R.string.csp_address);
		TraderInfo trader = new TraderInfo(getSetting(R.string.trader_id), getSetting(R.string.trade_pwd),
				getSetting(R.string.cust_trade_id), getSetting(R.string.trader_no));
		trader.subNo = getSetting(R.string.sub_no);
		trader.custId = getSetting(R.string.cust_id);
		trader.sCustId = getSetting(R.string.s_cust_id);
		traderManager = new TraderManager(trader, getSetting(R.string.signature));
		columnConfig = MarketConfigParser.parse();
	}

	/**
	 * 读取设置：偏好设置中同名的值优先，否则为资源中的默认值
	 */
	public String getSetting(int id) {
		// The preference key is the resource's entry name, so a resource named server_addresses is
		// overridden by a preference stored under "server_addresses".
		String value = PrefsUtil.getString(this, getResources().getResourceEntryName(id));
		return value != null ? value : getString(id);
	}

	/**
	 * 当前交易员与会话
	 */
	public static final class TraderManager {
		private final TraderInfo traderInfo;
		private final String signature;
		private long lastActiveTime;

		TraderManager(TraderInfo traderInfo, String signature) {
			this.traderInfo = traderInfo;
			this.signature = signature;
		}

		/**
		 * Returns the same single trader whatever type is passed.
		 */
		public TraderInfo getTraderInfo(TradeType type) {
			return traderInfo;
		}

		/** 当前交易类型的交易员 */
		public TraderInfo getCurrentTraderInfo() {
			return getTraderInfo(tradeType);
		}

		public String getSignature() {
			return signature;
		}

		public void setLastActiveTime(long time) {
			lastActiveTime = time;
		}
	}
}
