/*
 * Caches the text views of one order row in a revoke list.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.widget.TextView;

final class RevokeViewHolder {
	TextView orderNoTv;
	TextView timeTv;
	TextView wareIdTv;
	TextView buySalTv;
	TextView trustPriceTv;
	TextView trustNumTv;
	TextView timeTwoTv;
}
