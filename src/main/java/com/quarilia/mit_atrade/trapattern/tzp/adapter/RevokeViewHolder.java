/*
 * Holds references to the text views and the selection check box of one revocable-order list row.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class RevokeViewHolder {
	TextView orderNoText;
	TextView timeText;
	TextView wareIdText;
	TextView wareNameText;
	TextView trustPriceText;
	TextView trustNumText;
	TextView statusText;
	TextView buyOrSellText;
	CheckBox selectedCheck;
}
