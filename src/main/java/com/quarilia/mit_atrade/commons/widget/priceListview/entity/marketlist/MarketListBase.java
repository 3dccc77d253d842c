/*
 * Holds a list of market rows built from maps of quote fields, each row carrying per-column
 * display states, and keeps lookups that map each ware id to its row position. The constructor
 * builds everything once from the initial list. Subclasses supply the column keys and metadata and
 * update rows in place. sortMarkets reorders the rows and rebuilds the lookups so positions stay
 * in step. The static price helpers give subclasses their comparisons for highlight states, and
 * MarketPriceComparator reads the key metadata to sort by one column.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.collection.ListUtil;
import com.quarilia.mit_atrade.commons.util.map.DataMapHelper;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.TradeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MarketListBase
{
  /**
   * Rows in display order; indexByWareId maps each ware id to its position here, and wareIds and
   * wareNames follow the same order.
   */
  protected List                  markets;
  protected Map                   indexByWareId;
  /**
   * Maps a ware id to the time in milliseconds its last pushed record arrived; subclasses'
   * updateMarkets fills it and removeMarket clears one id.
   */
  protected Map                   pendingUpdates;
  protected List                  wareIds;
  protected List                  wareNames;
  
  protected abstract List getDataKeys();
  protected abstract List getKeyMeta();
  /**
   * The abstract key methods are called during construction, so subclass overrides run before the
   * subclass's own fields are set.
   */
  public MarketListBase(List list)
  {
    loadMarkets(list);
  }
  
  private void loadMarkets(List list)
  {
    // On a null or empty list every field stays null; subclass methods test markets with ListUtil
    // before touching the index.
    if (ListUtil.isListNull(list))
    {
      return;
    }
    if (pendingUpdates == null) {
      pendingUpdates = new HashMap();
    }
    markets = new ArrayList();
    indexByWareId = new HashMap();
    wareIds = new ArrayList();
    wareNames = new ArrayList();
    Logger.info("EntyMarketList", "TAGmap的数量=========>" + list.size());
    for (int i = 0; i < list.size(); i++)
    {
      EntyMarket market = new EntyMarket();
      // NEWPRICE against SETPRICE is computed once per row and reused by every type "3" column.
      int newPriceResult = ResponseChecker.compare((String)((Map)list.get(i)).get("NEWPRICE"), (String)((Map)list.get(i)).get("SETPRICE"));
      market.setData((Map)list.get(i));
      market.setWareId((String)((Map)list.get(i)).get("WAREID"));
      market.setWareName((String)((Map)list.get(i)).get("WARENAME"));
      wareIds.add((String)((Map)list.get(i)).get("WAREID"));
      wareNames.add((String)((Map)list.get(i)).get("WARENAME"));
      indexByWareId.put((String)((Map)list.get(i)).get("WAREID"), Integer.valueOf(i));
      Map priceStates = new HashMap();
      // Change states start empty here; only the subclasses' update and reset paths fill them.
      HashMap changeStates = new HashMap();
      List dataKeys = getDataKeys();
      List keyMeta = getKeyMeta();
      if (!ListUtil.isListNull(dataKeys))
      {
        // The key meta list holds three entries per column: the key at j * 3 and its display type at j * 3 + 2
        for (int j = 0; j < dataKeys.size(); j++)
        {
          String displayType = (String)keyMeta.get(2 + j * 3);
          if ("0".equals(displayType))
          {
            priceStates.put((String)keyMeta.get(j * 3), ResponseChecker.NORMAL);
          }
          else if ("1".equals(displayType))
          {
            int state = ResponseChecker.compare((String)((Map)list.get(i)).get(keyMeta.get(j * 3)), (String)((Map)list.get(i)).get("SETPRICE"));
            // In OTC trading, type "1" columns show NORMAL instead of their comparison with
            // SETPRICE.
            if (ATradeApp.tradeType.equals(TradeType.OTC)) {
              priceStates.put((String)keyMeta.get(j * 3), ResponseChecker.NORMAL);
            } else {
              priceStates.put((String)keyMeta.get(j * 3), state);
            }
          }
          else if ("2".equals(displayType))
          {
            priceStates.put((String)keyMeta.get(j * 3), ResponseChecker.FIXED);
          }
          else if ("3".equals(displayType))
          {
            priceStates.put((String)keyMeta.get(j * 3), newPriceResult);
          }
          else
          {
            priceStates.put((String)keyMeta.get(j * 3), ResponseChecker.NONE);
          }
        }
      }
      market.setPriceStates(priceStates);
      market.setChangeStates(changeStates);
      markets.add(market);
    }
  }

  protected static boolean isSamePrice(String price, String otherPrice) {
    // A non-numeric value counts as "0", so a null value and "0" compare as the same price.
    String first = !NumberUtil.isNumber(price) ? "0" : price;
    String second = !NumberUtil.isNumber(otherPrice) ? "0" : otherPrice;
    Double firstValue = NumberUtil.toDouble(first);
    Double secondValue = NumberUtil.toDouble(second);
    return firstValue.doubleValue() == secondValue.doubleValue();
  }

  protected static int comparePrice(String price, String basePrice)
  {
    if (!NumberUtil.isNumber(price)) {
      price = "0";
    }
    String base = !NumberUtil.isNumber(basePrice) ? "0" : basePrice;
    Double priceValue = Double.valueOf(price);
    Double baseValue = Double.valueOf(base);
    // A price that is literally "0", or was not a number, is FLAT whatever the base. For example,
    // price "12.5" against base "12" gives UP, and "11" against "12" gives DOWN.
    if ("0".equals(price)) {
      return ResponseChecker.FLAT;
    }
    if (priceValue.doubleValue() == baseValue.doubleValue()) {
      return ResponseChecker.FLAT;
    }
    if (priceValue.doubleValue() > baseValue.doubleValue()) {
      return ResponseChecker.UP;
    }
    return ResponseChecker.DOWN;
  }

  public final List sortMarkets(int column, boolean descending) {
    // With no rows or no index, the list is returned unchanged and may be null.
    if (ListUtil.isListNull(markets) || DataMapHelper.isEmpty(indexByWareId))
    {
      Logger.info("EntyMarketList", "数据源为空========>" + markets);
      return markets;
    }
    // Sorts the row list itself, so every row's index entry is rewritten afterwards. Old entries
    // are overwritten rather than cleared, and the set of ware ids stays the same.
    Collections.sort(markets, new MarketPriceComparator(this, column, descending));
    wareIds.clear();
    wareNames.clear();
    for (int i = 0; i < markets.size(); i++)
    {
      indexByWareId.put(((EntyMarket)markets.get(i)).getWareId(), Integer.valueOf(i));
      wareIds.add(((EntyMarket)markets.get(i)).getWareId());
      wareNames.add(((EntyMarket)markets.get(i)).getWareName());
    }
    return markets;
  }
  
  public abstract void updateMarkets(List records);

  public abstract boolean removeMarket(String wareId);

  /**
   * These getters return the internal collections themselves: callers see later updates and sorts,
   * and any change a caller makes alters this object.
   */
  public final List getMarkets() {
    return markets;
  }
  public final Map getPendingUpdates() {
    return pendingUpdates;
  }
  public final List getWareIds() {
    return wareIds;
  }
  public final List getWareNames() {
    return wareNames;
  }
}
