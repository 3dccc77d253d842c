/*
 * Service connection for a TradeFragment. On bind it wraps the binder with RemoteServiceFactory,
 * stores the result in the fragment's quoteService and subscribes. On disconnect it clears that
 * reference.
 */
package com.quarilia.mit_atrade.trapattern.jq.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.RemoteServiceFactory;

final class TradeServiceConnection implements ServiceConnection {
	final TradeFragment owner;
	TradeServiceConnection(TradeFragment fragment){
		owner = fragment;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug(TradeFragment.TAG, "后台服务连接建立");
		
		// quoteService is set before the subscribe call, so the fragment holds the interface even
		// if subscribing fails.
		owner.quoteService = RemoteServiceFactory.asInterface(service);
		try {
			owner.quoteService.subscribe("");
		} catch (RemoteException e) {
			// A RemoteException during subscribe is only logged, and the connection stays in
			// place.
			Logger.error(TradeFragment.TAG, "2、行情订阅品种异常========>");
			e.printStackTrace();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Logger.debug(TradeFragment.TAG, "后台服务断开");
		
		// Setting quoteService to null shows other fragment code that the service is gone. A later
		// onServiceConnected sets it again.
		owner.quoteService = null;
	}
}
