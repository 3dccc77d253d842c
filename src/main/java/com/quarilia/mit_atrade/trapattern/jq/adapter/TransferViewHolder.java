/*
 * Caches the text views of one transfer row, including its price and loss fields.
 */
package com.quarilia.mit_atrade.trapattern.jq.adapter;

import android.widget.TextView;

final class TransferViewHolder {
	TextView flatNoTv;
	TextView sTimeTv;
	TextView wareIdTv;
	TextView flagBsTv;
	TextView bPriceTv;
	TextView sPriceTv;
	TextView flatNumTv;
	TextView flatLoseTv;
}
