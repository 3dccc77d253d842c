/*
 * Orders market rows by the numeric value of one column, ascending or descending, for
 * MarketListBase.sortMarkets.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist;

import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;

import java.util.Comparator;

final class MarketPriceComparator
  implements Comparator
{
  final MarketListBase owner;
  private final int column;
  private final boolean descending;
  
  MarketPriceComparator(MarketListBase owner, int column, boolean descending)
  {
    this.owner = owner;
    this.column = column;
    this.descending = descending;
  }
  
  @Override
  public final int compare(Object first, Object second)
  {
    EntyMarket firstMarket = (EntyMarket)first;
    EntyMarket secondMarket = (EntyMarket)second;
    String key = (String)this.owner.getKeyMeta().get(this.column * 3);
    // Descending order swaps which row's value is compared against the other's.
    if (this.descending) {
      return NumberUtil.toDouble((String)secondMarket.getData().get(key)).compareTo(NumberUtil.toDouble((String)firstMarket.getData().get(key)));
    }
    return NumberUtil.toDouble((String)firstMarket.getData().get(key)).compareTo(NumberUtil.toDouble((String)secondMarket.getData().get(key)));
  }
}
