/*
 * Opens a confirmation dialog when the revoke submit button is clicked; any other view id is
 * ignored.
 */
package com.quarilia.mit_atrade.trapattern.combo.trade;

import android.view.View;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;

final class RevokeClickListener implements View.OnClickListener {
	final RevokeOrderFragment fragment;

	RevokeClickListener(final RevokeOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.xg_revoke_btn_submit:
			// The dialog is made once per fragment and reused; its message and both button
			// listeners are set again on each click, each new listener bound to the fragment.
			if (fragment.cancelDialog == null) {
				fragment.cancelDialog = new ConfirmDialog(fragment.getActivity());
			}
			fragment.cancelDialog.setMessage("确认撤销选中的委托单？");
			fragment.cancelDialog.setNegativeButton("取消", new RevokeCancelListener(fragment));
			fragment.cancelDialog.setPositiveButton("确定", new RevokeConfirmListener(
					fragment));
			fragment.cancelDialog.create(true).show();
			break;
		default:
			break;
		}
	}
}
