/*
 * Fills a RequestParams with the header icon, sort order, field, adapter and the adapter's
 * context, ready for a sort request. Because the context comes from the adapter, the header icon
 * may be null.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.widget.ImageView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;

/**
 * 列表排序参数：按字段排序Adapter的行，表头图标（可为空）标出顺序
 */
final class RevokeParamBuilder {

	/**
	 * Overwrites the five fields in place; adapter must not be null, because its context is read.
	 */
	void buildSortParams(RequestParams params, ImageView header, int order, String field, BaseListAdapter adapter) {
		params.header = header;
		params.sortFlag = order;
		params.field = field;
		params.adapter = adapter;
		params.context = adapter.context;
	}
}
