/*
 * Loads the current ware's diff-point settings off the UI thread, then on the UI thread copies the
 * parsed numbers into the owning panel's static and instance fields and recomputes the price
 * bounds. doInBackground queries the market service with the ware number. onPostExecute checks the
 * response, reads the first entry of its DATAS list, and skips any field that is blank or not
 * numeric, so that field keeps its earlier value. applyPriceBounds is static and takes the panel
 * as an argument, so it can run without a fresh load and reuse the diff points stored last.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.math.ArithUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.market.MarketService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class DiffPointLoadTask extends AsyncTask {

	final DealPanel owner;

	DiffPointLoadTask(DealPanel owner) {
		this.owner = owner;
	}

	protected void onPreExecute() {
	}

	protected Object doInBackground(Object... params) {

		// If the service call throws, this is the empty map created in queryDiffPoints, not null.
		return queryDiffPoints();
	}

	protected void onPostExecute(Object result) {
		Map responseMap = (Map) result;
		// A null result skips all processing, and an unsuccessful response goes to the panel's
		// error handler without changing any stored value.
		if (responseMap != null) {
			if (ResponseChecker.isSuccess(responseMap)) {
				try {
					ArrayList datasList = (ArrayList) responseMap.get("DATAS");
					// Only the first entry is read. If the list is empty, this throws before any
					// assignment, so the catch leaves every field unchanged. An exception further
					// down leaves the fields already assigned updated and skips applyPriceBounds.
					Map dataMap = (Map) datasList.get(0);

					// These four keys are cast and trimmed without a null check, so a missing key
					// throws here and none of the four is updated.
					String buyMaxDiffPoint = ((String) dataMap.get("BUYMAXDIFPOINT")).toString().trim();		// 买方差价点获取
					String buyMinDiffPoint = ((String) dataMap.get("BUYMINDIFPOINT")).toString().trim();
					String saleMaxDiffPoint = ((String) dataMap.get("SALEMAXDIFPOINT")).toString().trim();		// 卖方差价点获取
					String saleMinDiffPoint = ((String) dataMap.get("SALEMINDIFPOINT")).toString().trim();
					// Each diff point is overwritten only when its text is non-blank and numeric.
					// Otherwise the static value from an earlier load stays in place.
					if (!"".equals(buyMaxDiffPoint) && NumberUtil.isNumber(buyMaxDiffPoint)) {
						DealPanel.buyMaxDiffPoint = NumberUtil.toDouble(buyMaxDiffPoint);
					}
					if (!"".equals(buyMinDiffPoint) && NumberUtil.isNumber(buyMinDiffPoint)) {
						DealPanel.buyMinDiffPoint = NumberUtil.toDouble(buyMinDiffPoint);
					}
					if (!"".equals(saleMaxDiffPoint) && NumberUtil.isNumber(saleMaxDiffPoint)) {
						DealPanel.saleMaxDiffPoint = NumberUtil.toDouble(saleMaxDiffPoint);
					} 
					if (!"".equals(saleMinDiffPoint) && NumberUtil.isNumber(saleMinDiffPoint)) {
						DealPanel.saleMinDiffPoint = NumberUtil.toDouble(saleMinDiffPoint);
					}

					// The maximum diff point also sets the two labels. DEFAULTDIFPOINT is shown as
					// it is and is only read when MAXDIFPOINT passes its checks.
					if (dataMap.containsKey("MAXDIFPOINT")																					// 最大差价点
							&& dataMap.get("MAXDIFPOINT") != null
							&& NumberUtil.isNumber((((String) dataMap.get("MAXDIFPOINT")).toString().trim()))) {
						String maxDiffPoint = ((String) dataMap.get("MAXDIFPOINT")).toString().trim();
						owner.maxDiffPoint = NumberUtil.toDouble(maxDiffPoint);
						owner.defaultDiffPointView.setText(((String) dataMap.get("DEFAULTDIFPOINT")).toString().trim());

						String max = String.valueOf(owner.maxDiffPoint);
						// Without trailing zeros, e.g. 50.0 shows as 50 and 50.5 as 50.5.
						owner.validRangeView.setText("有效成交点差范围：0-" + NumberUtil.format(max));
					}

					if (dataMap.containsKey("MINCHANGEPRICE") && dataMap.get("MINCHANGEPRICE") != null
							&& NumberUtil.isNumber((((String) dataMap.get("MINCHANGEPRICE")).toString().trim()))) {		// 最小变动价位
						String min = ((String) dataMap.get("MINCHANGEPRICE")).toString().trim();
						// This step sets the price grid: applyPriceBounds divides by it, rounds,
						// and multiplies back.
						DealPanel.minChangePrice = NumberUtil.toDouble(min);
					}
					
					// The four profit and stop-loss diff points live on the panel instance, not in
					// static fields. Each keeps its old value when its key is absent, null or not
					// numeric.
					if (dataMap.containsKey("BUYZHIYINGDC") && dataMap.get("BUYZHIYINGDC") != null
							&& NumberUtil.isNumber((((String) dataMap.get("BUYZHIYINGDC")).toString().trim()))) {			// 多单止盈差价点
						String buyprofitDc = ((String) dataMap.get("BUYZHIYINGDC")).toString().trim();
						owner.buyProfitDc = NumberUtil.toDouble(buyprofitDc);
					}
					if (dataMap.containsKey("BUYZHISUNDC") && dataMap.get("BUYZHISUNDC") != null
							&& NumberUtil.isNumber((((String) dataMap.get("BUYZHISUNDC")).toString().trim()))) {			// 多单止损差价点
						String buysTopDc = ((String) dataMap.get("BUYZHISUNDC")).toString().trim();
						owner.buyStopLossDc = NumberUtil.toDouble(buysTopDc);
					}
					if (dataMap.containsKey("SALEZHIYINGDC") && dataMap.get("SALEZHIYINGDC") != null
							&& NumberUtil.isNumber((((String) dataMap.get("SALEZHIYINGDC")).toString().trim()))) {			// 空单止盈差价点
						String saleprofitDc = ((String) dataMap.get("SALEZHIYINGDC")).toString().trim();
						owner.saleProfitDc = NumberUtil.toDouble(saleprofitDc);
					}
					if (dataMap.containsKey("SALEZHISUNDC") && dataMap.get("SALEZHISUNDC") != null
							&& NumberUtil.isNumber((((String) dataMap.get("SALEZHISUNDC")).toString().trim()))) {			// 空单止损差价点
						String salesTopDc = ((String) dataMap.get("SALEZHISUNDC")).toString().trim();
						owner.saleStopLossDc = NumberUtil.toDouble(salesTopDc);
					}
					
					// Runs last so that the bounds use every value parsed above.
					applyPriceBounds(owner);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}else {
				owner.errorHandler.handleError(null, owner.getActivity(), responseMap, true);
			}
		}
		
		super.onPostExecute(responseMap);
	}

	/**
	 * Computes the price bounds from the panel's current buy and sale prices and the loaded
	 * diff points, and shows them (diff mode) or the raw prices.
	 */
	static void applyPriceBounds(DealPanel owner) {
		if (!"".equals(owner.buyPrice) && NumberUtil.isNumber(owner.buyPrice)) {									// 买方		
			Double buyPrice = Double.valueOf(owner.buyPrice);
			// Buy bounds use the sale diff points, and sale bounds the buy ones. Both
			// are rounded inward to a multiple of minChangePrice: buyPrice 100,
			// saleMaxDiffPoint 0.5 and step 0.2 give 100.5 / 0.2 = 502.5, floor 502,
			// high 100.4.
			Double buy_high_price = (ArithUtil.div(ArithUtil.add(buyPrice, DealPanel.saleMaxDiffPoint), DealPanel.minChangePrice));
			// Low bound: (100 - 0.3) / 0.2 = 498.5, ceil 499, giving 99.8. Both bounds
			// move inward, never past the diff points.
			Double buy_low_price = (ArithUtil.div(ArithUtil.sub(buyPrice, DealPanel.saleMinDiffPoint), DealPanel.minChangePrice));
			// The bounds are stored as two-decimal strings in static fields, so every DealPanel
			// instance sees the latest values.
			DealPanel.buyHighPrice = (NumberUtil.format(String.valueOf(Math.floor(buy_high_price)	* DealPanel.minChangePrice), 2));
			DealPanel.buyLowPrice = (NumberUtil.format(String.valueOf(Math.ceil(buy_low_price)* DealPanel.minChangePrice), 2));
		}

		if (!"".equals(owner.salePrice) && NumberUtil.isNumber(owner.salePrice)) {								// 卖方
			Double salePrice = Double.valueOf(owner.salePrice);
			// The sale side mirrors the buy side but uses the buy diff points. For example,
			// salePrice 50, buyMinDiffPoint 0.7 and step 0.5 give 49.3 / 0.5 = 98.6, ceil 99, so
			// the low bound is 49.5.
			Double sale_high_price = (ArithUtil.div(ArithUtil.add(salePrice, DealPanel.buyMaxDiffPoint), DealPanel.minChangePrice));
			Double sale_low_price = (ArithUtil.div(ArithUtil.sub(salePrice, DealPanel.buyMinDiffPoint), DealPanel.minChangePrice));
			DealPanel.saleHighPrice = (NumberUtil.format(String.valueOf(Math.floor(sale_high_price)* DealPanel.minChangePrice), 2));
			DealPanel.saleLowPrice = (NumberUtil.format(String.valueOf(Math.ceil(sale_low_price)* DealPanel.minChangePrice), 2));
		}

		// In diff mode the reverse check box chooses which side's bounds are shown: checked shows
		// the sale bounds, unchecked shows the buy bounds. Each time the low bound goes in the buy
		// views and the high bound in the sale views.
		if (owner.diffMode) {																// 若为差价模式
			if(owner.reverseCheckBox.isChecked()) {
				owner.buyPriceView.setText(NumberUtil.format(DealPanel.saleLowPrice));					// 买现价显示卖方差价最低价
				owner.buyPriceScaledView.setText(NumberUtil.format(DealPanel.saleLowPrice, owner.scale));
				owner.salePriceView.setText(NumberUtil.format(DealPanel.saleHighPrice));					// 卖现价显示卖方差价最高价
				owner.salePriceScaledView.setText(NumberUtil.format(DealPanel.saleHighPrice, owner.scale));
			}else {
				owner.buyPriceView.setText(NumberUtil.format(DealPanel.buyLowPrice));					// 买现价显示买方差价最低价
				owner.buyPriceScaledView.setText(NumberUtil.format(DealPanel.buyLowPrice, owner.scale));
				owner.salePriceView.setText(NumberUtil.format(DealPanel.buyHighPrice));					// 卖现价显示买方差价最高价
				owner.salePriceScaledView.setText(NumberUtil.format(DealPanel.buyHighPrice, owner.scale));
			}
			
			// The price input is filled only when both saleLowPrice and buyHighPrice are non-null
			// and non-blank, even though each branch uses only one of them.
			if (DealPanel.saleLowPrice != null && !"".equals(DealPanel.saleLowPrice)			// 若为买的情况，输入框显示卖方差价最低价，若为卖的情况，则显示买方差价最高价
					&& DealPanel.buyHighPrice != null && !"".equals(DealPanel.buyHighPrice)) {
				if (owner.reverseCheckBox.isChecked()) {
					owner.priceEdit.setText(DealPanel.saleLowPrice);
				 }else {
					owner.priceEdit.setText(DealPanel.buyHighPrice);
				}
			}
		} else {																			// 若为非差价模式，显示买现价和卖现价
			// Outside diff mode the raw prices are shown unchanged, each in a plain view and a
			// scaled view.
			owner.buyPriceView.setText(NumberUtil.format(owner.buyPrice));
			owner.buyPriceScaledView.setText(NumberUtil.format(owner.buyPrice, owner.scale));
			owner.salePriceView.setText(NumberUtil.format(owner.salePrice));
			owner.salePriceScaledView.setText(NumberUtil.format(owner.salePrice, owner.scale));
		}

		// Outside diff mode, the price input is prefilled with the raw sale price when reversed
		// and the raw buy price otherwise.
		if (!owner.diffMode) {																			// 非差价模式下，价格默认
				 if (owner.reverseCheckBox.isChecked()) {
					owner.priceEdit.setText(owner.salePrice);
				 } else {
					owner.priceEdit.setText(owner.buyPrice);
				}
		}
	}

	/**
	 * Runs on the background thread. An exception from the market service is printed and
	 * swallowed, and the empty map is returned for onPostExecute to check.
	 */
	private Map queryDiffPoints() {// 查询商品的差价点
		Map returnMap = new HashMap();

		MarketService market = new MarketService();
		Map params = new HashMap();
		params.put("WAREID", ((String) owner.currentWare.get("WARENO"))
				.toString());

		try {
			returnMap = market.queryWareInfo(params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnMap;
	}
}
