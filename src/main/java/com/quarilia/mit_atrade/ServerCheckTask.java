/*
 * Probes one candidate address off the main thread and records the first reachable one on the
 * shared AtyWelcome. Kind 0 calls MT1006 over HTTP and checks STATE, and kind 1 opens a TCP socket
 * to a host:port. onPostExecute, locked on the welcome object, stores the winner and updates the
 * counters. It fires onAddressesReady once both kinds have a winner, and shows a busy message when
 * either kind found none.
 */
package com.quarilia.mit_atrade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.http.HttpUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

final class ServerCheckTask extends AsyncTask<Object, Object, Object> {
	
	/**
	 * Any kind other than 0 or 1 leaves addresses null.
	 */
	public ServerCheckTask(AtyWelcome welcome, int addressIndex, int addressKind) {
		this.welcome = welcome;
		this.index = addressIndex;
		this.kind = addressKind;
		if (addressKind == 0) {
			addresses = welcome.serverAddresses;
		} else if (addressKind == 1) {
			addresses = welcome.pushAddresses;
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return checkAddress();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// Status 0 means reachable, 1 unreachable and -1 an exception; only 0 can claim the
		// address.
		Integer status = (Integer) result;
		super.onPostExecute(status);
		//线程安全
		synchronized (welcome) {
			Logger.debug(AtyWelcome.logTag, "status " + addresses[index] + " = " + status);
			
			// Only the first reachable address of each kind is kept, because the URL is set only
			// while it is still empty; every result, success or not, is counted.
			if (kind == 0) {
				if (status.intValue() == 0 && welcome.serverUrl.equals("")) {
					Logger.debug(AtyWelcome.logTag, "server address " + welcome.serverAddresses[index] + " 可用");
					welcome.serverUrl = "http://" + welcome.serverAddresses[index];
					ATradeApp.serverBase = welcome.serverUrl;
					welcome.serverReady = true;
				}
				welcome.serverCheckCount++;
			} else if (kind == 1) {
				if (status.intValue() == 0 && welcome.pushAddress.equals("")) {
					Logger.debug(AtyWelcome.logTag, "Tsserver address " + welcome.pushAddresses[index] + " 可用");
					welcome.pushAddress = welcome.pushAddresses[index];
					ATradeApp.tsServerBase = welcome.pushAddress;
					welcome.pushReady = true;
				}
				welcome.pushCheckCount++;
			}
			
			// Resetting both flags means later successes cannot raise them again while the URLs
			// stay set, so onAddressesReady runs once.
			if (welcome.serverReady && welcome.pushReady) {
				welcome.onAddressesReady();
				welcome.serverReady = false;
				welcome.pushReady = false;
			}
			
			// With 3 server and 2 push addresses, for example, this check passes only on the fifth
			// callback.
			if (welcome.serverCheckCount == welcome.serverAddresses.length
					&& welcome.pushCheckCount == welcome.pushAddresses.length) {
				Logger.debug(AtyWelcome.logTag, "所有地址都已判断完毕");
				if (welcome.serverUrl.equals("") || welcome.pushAddress.equals("")) {
					welcome.showMessage("网络繁忙，请稍后重试！");
				}
			}
		}
	}
	
	/**
	 * 判断地址（HTTP或TCP）是否可用<br>
	 * 0：连通<br>
	 * 1：不连通<br>
	 * -1：其它异常
	 */
	private Integer checkAddress() {
		// Any exception, such as a push address without a colon, yields -1 instead of ending the
		// task.
		try {
			boolean isAddrOk = false;
			// Adapter Server
			if (kind == 0) {
				String serverBase = "http://" + addresses[index] + "/MIS-Adapter/commonAdapter.action?";
				Map<String, String> params = new HashMap<String, String>();
				params.put("ADAPTER", "MT1006");
				String connId = HttpUtil.request(serverBase, params);
				Logger.debug(AtyWelcome.logTag, connId);
				Map<String, Object> map = JsonFormatter.toMap(connId);
				// STATE must equal the string "0"; a null map also gives 1.
				if (map != null && map.containsKey("STATE") && map.get("STATE").equals("0")) {
					isAddrOk = true;
				}
				Logger.error(AtyWelcome.logTag, "协议地址连通情况：" + isAddrOk);
			} else if (kind == 1) {
				// Ts Server
				isAddrOk = isPortOpen(addresses[index].split(":")[0],
						NumberUtil.toInteger(addresses[index].split(":")[1]).intValue());
				Logger.error(AtyWelcome.logTag, "推送地址连通情况：" + isAddrOk);
			}
			
			return isAddrOk ? 0 : 1;
		} catch (Exception e) {
			Logger.error(AtyWelcome.logTag, e.getMessage());
			return -1;
		}
	}
	
	/**
	 * 尝试在3秒内建立TCP连接，端口为0时使用80
	 */
	private static boolean isPortOpen(String host, int port) {
		// For example, "host:0" is probed on port 80.
		if (port == 0) {
			port = 80;
		}
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), 3000);
			return socket.isConnected();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The socket is closed in every case, so a successful probe does not keep the
			// connection open.
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Shared by all probe tasks; result handling locks on it.
	 */
	final AtyWelcome welcome;
	String[] addresses;
	int index;
	int kind;
}
