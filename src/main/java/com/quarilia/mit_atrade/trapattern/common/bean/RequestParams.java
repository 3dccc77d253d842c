/*
 * Mutable holder that QueryBuilder.buildSortParams fills and RequestTask reads to sort an
 * adapter's rows and set the header icon.
 */
package com.quarilia.mit_atrade.trapattern.common.bean;

import android.content.Context;
import android.widget.ImageView;

import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;

/**
 * 列表排序参数：按字段排序Adapter的行，并在表头图标上标出顺序
 */
public class RequestParams {
	/** 表头的排序图标 */
	public ImageView header;
	/** 0 升序，1 降序 */
	public int sortFlag;
	/**
	 * Key looked up in each row map to get the value being compared.
	 */
	public String field;
	public BaseListAdapter adapter;
	/** 取表头图标资源的Context */
	public Context context;
}
