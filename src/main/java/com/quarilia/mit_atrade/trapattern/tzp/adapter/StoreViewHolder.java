/*
 * Holds references to the text views of one holdings list row.
 */
package com.quarilia.mit_atrade.trapattern.tzp.adapter;

import android.widget.TextView;

final class StoreViewHolder {
	TextView codeText;
	TextView nameText;
	TextView quotientText;
	TextView sellNumText;
	TextView costText;
	TextView priceText;
	TextView profitText;
	TextView marketValueText;
}
