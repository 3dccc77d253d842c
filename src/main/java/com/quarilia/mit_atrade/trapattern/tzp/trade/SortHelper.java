/*
 * Fills a RequestParams for a holdings sort and takes the context from the header icon, so header
 * must not be null here. The OTC builder, by contrast, reads the context from the adapter.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.widget.ImageView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.trapattern.common.bean.RequestParams;

import java.util.List;

/**
 * 持仓排序参数：按字段排序Adapter的行（rows为该Adapter的行），表头图标标出顺序
 */
final class SortHelper {

	void buildSortParams(RequestParams params, ImageView header, int order, List rows, String field, BaseListAdapter adapter) {
		params.header = header;
		params.sortFlag = order;
		params.field = field;
		params.adapter = adapter;
		params.context = header.getContext();
	}
}
