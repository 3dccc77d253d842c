/*
 * asInterface only casts, so it works only when the IBinder handed over is this binder object
 * itself, as with an in-process bind.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * 行情服务的Binder：交易界面绑定服务后以asInterface取得RemoteService
 */
public abstract class RemoteServiceFactory extends Binder implements RemoteService {

	public static RemoteService asInterface(IBinder binder) {
		return (RemoteService) binder;
	}
}
