/*
 * Keeps spot-market price rows in step with pushed quote records, marking which columns changed
 * and in which direction, and resets those marks when asked. It supplies the spot column keys and
 * column metadata from the shared configuration to the base class, which owns the rows, the
 * ware-id index and the pending-update map. updateMarkets rewrites matched rows in place and puts
 * a timestamp for each incoming ware id into the pending map. removeMarket later resets one row's
 * states and clears its timestamp.
 */
package com.quarilia.mit_atrade.commons.widget.priceListview.entity.marketlist;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.collection.ListUtil;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.trapattern.common.bean.MessageRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpotMarketList
  extends MarketListBase
{
  public SpotMarketList(List list)
  {
    super(list);
  }

  @Override
  protected final List getDataKeys()
  {
    return ATradeApp.columnConfig.getSpotColumns();
  }

  @Override
  public final void updateMarkets(List records)
  {
    if (!ListUtil.isListNull(records))
    {
      Map updateTimes = new HashMap();
      for (int i = 0; i < records.size(); i++)
      {
        Map data = ((MessageRecord)records.get(i)).getData();
        // SETPRICE comes from the incoming record and is the base for every direction mark made
        // from this record.
        String setPrice = (String)data.get("SETPRICE");
        String wareId = (String)data.get("WAREID");
        updateTimes.put(wareId, Long.valueOf(System.currentTimeMillis()));
        if (!ListUtil.isListNull(this.markets) && this.indexByWareId.containsKey(wareId))
        {
          int index = ((Integer)this.indexByWareId.get(wareId)).intValue();
          EntyMarket market = (EntyMarket)this.markets.get(index);
          // The row is removed and reinserted at the same index, so the index map needs no change.
          this.markets.remove(index);
          List columns = getDataKeys();
          List columnMeta = getKeyMeta();
          Map oldData = market.getData();
          // The incoming map replaces the row data, so the old name is copied into it first.
          data.put("WARENAME", (String)oldData.get("WARENAME"));
          market.setData(data);
          Map changeStates = market.getChangeStates();
          Map priceStates = market.getPriceStates();
          for (int k = 0; k < columns.size(); k++)
          {
            String type = (String)columnMeta.get(2 + k * 3);
            String newValue = (String)data.get(columnMeta.get(k * 3));
            String oldValue = (String)oldData.get(columnMeta.get(k * 3));
            // Only a changed value touches a type "1" column: its change state becomes the
            // direction against SETPRICE and its price state NORMAL. For example, old "10", new
            // "11" and SETPRICE "10.5" gives UP. An unchanged value keeps the earlier states.
            if ("1".equals(type))
            {
              if (!isSamePrice(newValue, oldValue))
              {
                int state = comparePrice((String)data.get(columnMeta.get(k * 3)), setPrice);
                changeStates.put((String)columnMeta.get(k * 3), Integer.valueOf(state));
                priceStates.put((String)columnMeta.get(k * 3), ResponseChecker.NORMAL);
              }
            }
            else if ("2".equals(type))
            {
              // Type "2" columns always stay FIXED, and a changed value is marked FLAT.
              if (!isSamePrice(newValue, oldValue)) {
                changeStates.put((String)columnMeta.get(k * 3), ResponseChecker.FLAT);
              }
              priceStates.put((String)columnMeta.get(k * 3), ResponseChecker.FIXED);
            }
            else if ("3".equals(type))
            {
              // Type "3" columns react to a change in NEWPRICE rather than in their own value, and
              // show NEWPRICE against SETPRICE.
              String newPrice = (String)data.get("NEWPRICE");
              if (!isSamePrice(newPrice, (String)oldData.get("NEWPRICE")))
              {
                int state = comparePrice(newPrice, setPrice);
                changeStates.put((String)columnMeta.get(k * 3), Integer.valueOf(state));
                priceStates.put((String)columnMeta.get(k * 3), ResponseChecker.NORMAL);
              }
            }
            else
            {
              // Any other type has its change state set to NONE on each update.
              changeStates.put((String)columnMeta.get(k * 3), ResponseChecker.NONE);
            }
          }
          market.setPriceStates(priceStates);
          market.setChangeStates(changeStates);
          this.markets.add(index, market);
        }
        else
        {
          Logger.info("EntyMarketList", "本地数据为空====>" + this.markets + "==或没有找到索引中存在改品种==>" + wareId);
        }
      }
      if (this.pendingUpdates == null) {
        this.pendingUpdates = new HashMap();
      }
      this.pendingUpdates.putAll(updateTimes);
      return;
    }
    Logger.error("EntyMarketList", "推送接受数据异常为空=======>" + records);
  }

  @Override
  public final boolean removeMarket(String wareId)
  {
    boolean removed = false;
    // The row stays in the list. Its type "1" columns get their own value against SETPRICE, its
    // type "3" columns get NEWPRICE against SETPRICE, and every column's change state returns to
    // NONE.
    if (!ListUtil.isListNull(markets) && indexByWareId.containsKey(wareId))
    {
      int index = (Integer) indexByWareId.get(wareId);
      EntyMarket market = (EntyMarket) markets.get(index);
      String setPrice = (String) market.getData().get("SETPRICE");
      int newPriceState = ResponseChecker.compare((String) market.getData().get("NEWPRICE"), setPrice);
      List list = ATradeApp.columnConfig.getSpotColumns();
      List columnMeta = ATradeApp.columnConfig.getSpotColumnMeta();
      for (int k = 0; k < list.size(); k++)
      {
        String type = (String) columnMeta.get(2 + k * 3);
        if ("1".equals(type)) {
          int state = ResponseChecker.compare((String)((EntyMarket)markets.get(index)).getData().get(columnMeta.get(k * 3)), setPrice);
          ((EntyMarket)markets.get(index)).getPriceStates().put((String)columnMeta.get(k * 3), Integer.valueOf(state));
        } else if ("3".equals(type)) {
          ((EntyMarket)markets.get(index)).getPriceStates().put((String)columnMeta.get(k * 3), Integer.valueOf(newPriceState));
        }
        ((EntyMarket)markets.get(index)).getChangeStates().put((String)columnMeta.get(k * 3), ResponseChecker.NONE);
      }
      // Removes the timestamp that updateMarkets stored for this id.
      pendingUpdates.remove(wareId);
      return true;
    }
    Logger.info("EntyMarketList", "本地数据为空====>" + markets + "==或没有找到索引中存在改品种==>" + wareId);
    return removed;
  }

  @Override
  protected final List getKeyMeta()
  {
    return ATradeApp.columnConfig.getSpotColumnMeta();
  }
}
