/*
 * Package-private holder of seven TextView references and one Button, with no logic of its own.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.widget.Button;
import android.widget.TextView;

final class OwnListHolder {
	TextView typeView;
	TextView wareNameView;
	TextView numView;
	TextView consultFlatView;
	TextView flatScaleView;
	TextView consultCostView;
	TextView newPriceView;
	Button operateButton;
}
