/*
 * Sorts the store list by the BSFLOAT column when its header is clicked. It clears the current row
 * highlight and flips the fragment's shared sortOrder between 0 and 1. Then sortHelper fills a
 * request from the header, order, list, key and adapter, and a RequestTask runs it with its result
 * going to resultHandler.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.view.View;

import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

final class BsFloatSortListener implements View.OnClickListener {
	final TzpTradeFragment owner;
	
	BsFloatSortListener(TzpTradeFragment frag) {
		this.owner = frag;
	}
	
    @Override
    public final void onClick(View view) {
        // 清除当前选中项的高亮
    	TzpTradeFragment.clearItemHighlight(this.owner.selectedItemView);

    	RequestTask.setHandler(this.owner.resultHandler);
        RequestParams client = new RequestParams();

        // 设置升降标识
        if (this.owner.sortOrder == 0) {
        	this.owner.sortOrder = 1;
        } else {
        	this.owner.sortOrder = 0;
        }
        
        this.owner.sortHelper.buildSortParams(client, this.owner.bsFloatHeader, this.owner.sortOrder, this.owner.storeList, "BSFLOAT", this.owner.storeAdapter);
    
        new RequestTask().execute(client);
    }
}
