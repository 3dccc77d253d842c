/*
 * Handles the bind callbacks for the background service. It stores the remote interface on the
 * owning panel when connected and sets it back to null on disconnect, so panel code can test for
 * null to tell whether the service is bound.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.RemoteServiceFactory;

final class BackgroundServiceConnection implements ServiceConnection {		// 连接后台服务

	final DealPanel owner;

	BackgroundServiceConnection(DealPanel owner) {
		this.owner = owner;
	}

	// 连接服务
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug(DealPanel.TAG, "后台服务连接建立");
		// The quote subscription below calls through this stored interface, so it has to come
		// after the assignment.
		owner.remoteService = RemoteServiceFactory.asInterface(service);
		// 连接之后发送订阅行情
		try {
			owner.remoteService.subscribe(""); // 订阅行情
		} catch (RemoteException e) {
			Logger.error(DealPanel.TAG, "2、行情订阅品种异常========>");
			e.printStackTrace();
		} 
	}
	
	public void onServiceDisconnected(ComponentName name) {
		Logger.debug(DealPanel.TAG, "后台服务断开");
		owner.remoteService = null;
	}
}
