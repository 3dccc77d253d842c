/*
 * Reports check changes on one revoke-list row to the adapter's handler as message 10007. A
 * checked box sends arg1 20002 and an unchecked box sends arg1 20003, each with the checkbox tag
 * as obj, and the row background switches to match. Rows whose STATUS is D or C still send the
 * message, but with arg1 and obj left unset.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.os.Message;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.E72.R;

import java.util.Map;

final class RevokeCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RevokeListAdapter owner;
	private final Map itemData;
	
	RevokeCheckListener(RevokeListAdapter listAdapter, Map itemData) {
		this.owner = listAdapter;
		this.itemData = itemData;
	}
	
	@Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	Message msg = owner.handler.obtainMessage(10007);
    	// 已撤单或完全成交的委托不可选
    	if(!"D".equals(itemData.get("STATUS")) && !"C".equals(itemData.get("STATUS"))){
    		if(isChecked){
    			msg.arg1 = 20002;
    			((LinearLayout)buttonView.getParent().getParent()).setBackgroundResource(R.drawable.bg_list_item_active);
    			msg.obj = buttonView.getTag();
    		} else {
    			msg.arg1 = 20003;
    			((LinearLayout)buttonView.getParent().getParent()).setBackgroundResource(R.drawable.bg_list_item);
    			msg.obj = buttonView.getTag();
    		}
    	}
    	msg.sendToTarget();
    }
}
