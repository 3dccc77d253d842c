package com.quarilia.mit_atrade.commons.socket.service;

import android.os.RemoteException;

/**
 * 行情服务的接口
 */
public interface RemoteService {
	/** 订阅品种，多个以逗号分隔，空为全部 */
	void subscribe(String wareIds) throws RemoteException;
}
