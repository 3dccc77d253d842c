/*
 * Package-private holder of seven TextView references with no logic of its own.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.widget.TextView;

final class OrderDetailHolder {
	TextView typeView;
	TextView wareNameView;
	TextView numView;
	TextView consultFlatView;
	TextView flatScaleView;
	TextView consultCostView;
	TextView consultMarkValView;
}
