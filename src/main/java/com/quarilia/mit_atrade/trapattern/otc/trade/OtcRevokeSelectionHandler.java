/*
 * Keeps the fragment's selectedOrders set and the submit button in step with messages whose what
 * is 0. An arg1 of 0 adds the string form of obj, and 1 removes it. Any negative arg1 only
 * refreshes the button, which shows the count and is enabled only while the set is non-empty.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

/**
 * OTC撤单事件消息处理器.
 * 
 */
final class OtcRevokeSelectionHandler extends Handler {
	/** 宿主Fragment */
	final OtcRevokeFragment fragment;

	/** 构造方法 */
	OtcRevokeSelectionHandler(OtcRevokeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 记录选中的撤单委托单数据，而且控制撤单按钮的状态
			case 0:
				// 检查是否记录相关数据
				if (msg.arg1 >= 0) {
					switch (msg.arg1) {
					// 记录选中的委托单
						case 0:
							fragment.selectedOrders.add(msg.obj.toString());
							break;

						// 移除未选中的委托单记录
						case 1:
							fragment.selectedOrders.remove(msg.obj.toString());
							break;

						default:
							break;
					}
				}
				// 根据选择结果判断确认撤单按钮的状态
				if (fragment.selectedOrders.size() > 0) {
					fragment.submitButton.setText("已选择" + fragment.selectedOrders.size() + "条，确认撤单");
					fragment.submitButton.setEnabled(true);
				} else {
					fragment.submitButton.setText("确认撤单");
					fragment.submitButton.setEnabled(false);
				}
				break;

			default:
				break;
		}
	}
}
