/*
 * Keeps one socket to the push server. onCreate starts a reader thread that connects and turns
 * each received line, a JSON array of objects, into a list of MessageRecord sent as a local
 * broadcast. Screens call attach when shown and detach when hidden, and once bound they call
 * subscribe through the binder, which writes a SUB line on a new thread. connect, send and close
 * synchronize on the service, so the reader and subscribers share one socket created on first use;
 * onDestroy closes it, which ends the read loop.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.common.bean.MessageRecord;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 行情服务：连接推送服务器（ATradeApp.tsServerBase），订阅后读取行情记录，
 * 以广播"com.quarilia.message_ACTION"（extra "message"：MessageRecord列表）发给交易界面
 */
public class QuoteService extends Service {
	public static final String ACTION = "com.quarilia.message_ACTION";
	private static final String logTag = Logger.makeLogTag(QuoteService.class);
	private Socket socket;

	private final RemoteServiceFactory binder = new RemoteServiceFactory() {
		@Override
		public void subscribe(final String wareIds) throws RemoteException {
			new Thread() {
				@Override
				public void run() {
					// Runs off the caller's thread because connecting and writing block; e.g.
					// subscribe("A,B") sends "SUB A,B" followed by a newline.
					send("SUB " + wareIds + "\n");
				}
			}.start();
		}
	};

	/** 页面显示时：接收行情广播并绑定行情服务 */
	public static void attach(Activity activity, BroadcastReceiver receiver, ServiceConnection connection) {
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(ACTION));
		// BIND_AUTO_CREATE creates the service on the first bind, and that starts the reader
		// thread.
		activity.bindService(new Intent(activity, QuoteService.class), connection, Context.BIND_AUTO_CREATE);
	}

	/** 页面隐藏时：停止接收并解绑 */
	public static void detach(Activity activity, BroadcastReceiver receiver, ServiceConnection connection) {
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
		// Must pair with an earlier attach that used the same receiver and connection, because
		// unbinding a connection that is not bound throws.
		activity.unbindService(connection);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread() {
			@Override
			public void run() {
				read();
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		close();
	}

	private synchronized Socket connect() throws Exception {
		if (socket == null) {
			String[] address = ATradeApp.tsServerBase.split(":");
			socket = new Socket(address[0], Integer.parseInt(address[1]));
			notifyAll();
		}
		return socket;
	}

	private synchronized void send(String line) {
		try {
			OutputStream out = connect().getOutputStream();
			out.write(line.getBytes("UTF-8"));
			out.flush();
		} catch (Exception e) {
			Logger.error(logTag, "订阅失败：" + e.getMessage());
		}
	}

	private synchronized void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}
	}

	private void read() {
		try {
			// The reader or the first subscription, whichever runs first, creates the socket, and
			// the other gets the same one.
			BufferedReader in = new BufferedReader(new InputStreamReader(connect().getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				// One line is one batch; each array element is converted by JsonFormatter.toMap,
				// and a line that is not a JSON array throws and ends reading.
				JSONArray records = new JSONArray(line);
				ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
				for (int i = 0; i < records.length(); i++) {
					list.add(new MessageRecord(JsonFormatter.toMap(records.get(i).toString())));
				}
				LocalBroadcastManager.getInstance(this)
						.sendBroadcast(new Intent(ACTION).putExtra("message", (Serializable) list));
			}
		} catch (Exception e) {
			// After a disconnect or a bad line the reader thread ends, and this service instance
			// broadcasts nothing more.
			Logger.error(logTag, "行情连接断开：" + e.getMessage());
		}
	}
}
