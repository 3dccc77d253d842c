/*
 * Connects the trade fragment to the background quote service. On connection it wraps the binder
 * with RemoteServiceFactory.asInterface, stores it in fragment.remoteService and subscribes with
 * an empty string. On disconnection it sets the field back to null.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.trade;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.socket.service.RemoteServiceFactory;

/**
 * 服务连接对象
 *
 */
final class RemoteServiceConnection implements ServiceConnection {
    final TradeFragment fragment;

    RemoteServiceConnection(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Logger.info(TradeFragment.TAG, "后台服务连接建立");
        fragment.remoteService = RemoteServiceFactory.asInterface(service);

        try {
            fragment.remoteService.subscribe("");
        } catch (RemoteException e) {
            Logger.error(TradeFragment.TAG, "2、行情订阅品种异常========>");
            e.printStackTrace();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.info(TradeFragment.TAG, "后台服务断开");
        fragment.remoteService = null;
    }
}
