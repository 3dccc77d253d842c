/*
 * Turns a list message into a confirmation prompt for applying a package.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.os.Handler;
import android.os.Message;

import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;

import java.util.Map;

/**
 * 处理列表中申请套餐的点击消息
 */
final class ComboDoHandler extends Handler {

	final ComboDoFragment fragment;

	ComboDoHandler(ComboDoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only what value 0 is acted on, and any other message passes with no effect. msg.obj must
		// be the row map and must hold COMM.
		switch (msg.what) {
			case 0:
                // The row map is kept in fragment.params so that ComboCancelTask can read COMM and
                // TAOCANID after the user confirms.
                Map tmpMap = fragment.params = (Map) msg.obj;
				String pName = (String) tmpMap.get("COMM");
                // The dialog is created once and reused, but both button listeners are set again
                // on every message.
                if(fragment.confirmDialog == null) {
                    fragment.confirmDialog = new ConfirmDialog(fragment.getActivity());
				}
                fragment.confirmDialog.setMessage("确定申请:" + pName + "套餐吗?");
                fragment.confirmDialog.setNegativeButton("取消", new CancelClickListener(fragment));
                fragment.confirmDialog.setPositiveButton("确定", new ConfirmClickListener(fragment));
                fragment.confirmDialog.create(true).show();

				break;
		}
	}

}
