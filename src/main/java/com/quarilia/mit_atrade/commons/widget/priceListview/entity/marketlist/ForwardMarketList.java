/*
 * Keeps forward-market price rows in step with pushed quote records, and resets their highlight
 * states when asked. The base class owns the rows, the ware-id-to-position index and the
 * pending-update map. This class supplies the forward column keys and column metadata from the
 * shared column configuration. updateMarkets writes new data into matching rows in place and puts
 * a receive timestamp for each incoming ware id into the pending-update map. removeMarket later
 * resets one row's states and clears that id's timestamp.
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

public final class ForwardMarketList
  extends MarketListBase
{
  public ForwardMarketList(List list)
  {
    super(list);
  }

  /**
   * The base constructor calls this before this class's constructor body runs, so it reads only
   * the shared configuration and no instance field.
   */
  @Override
  protected final List getDataKeys()
  {
    return ATradeApp.columnConfig.getForwardColumns();
  }

  @Override
  public final void updateMarkets(List records)
  {
    if (!ListUtil.isListNull(records))
    {
      // Each record's ware id gets a timestamp here, even when no loaded row matches it, and all
      // of them are merged into pendingUpdates after the loop.
      Map updateTimes = new HashMap();
      for (int i = 0; i < records.size(); i++)
      {
        Map data = ((MessageRecord)records.get(i)).getData();
        String wareId = (String)data.get("WAREID");
        updateTimes.put(wareId, Long.valueOf(System.currentTimeMillis()));
        if (!ListUtil.isListNull(this.markets) && this.indexByWareId.containsKey(wareId))
        {
          int index = ((Integer)this.indexByWareId.get(wareId)).intValue();
          EntyMarket market = (EntyMarket)this.markets.get(index);
          // The row is taken out here and put back at the same index at the end, so its position
          // and its index-map entry stay valid.
          this.markets.remove(index);
          List columns = getDataKeys();
          List columnMeta = getKeyMeta();
          Map oldData = market.getData();
          // The incoming map replaces the row data outright, so the name from the old data is
          // copied into it first to keep the row labelled.
          data.put("WARENAME", (String)oldData.get("WARENAME"));
          market.setData(data);
          Map priceStates = market.getPriceStates();
          for (int k = 0; k < columns.size(); k++)
          {
            String type = (String)columnMeta.get(2 + k * 3);
            String newValue = (String)data.get(columnMeta.get(k * 3));
            String oldValue = (String)oldData.get(columnMeta.get(k * 3));
            // Type "1" compares a column's new value with its previous one. Type "3" follows the
            // move of NEWPRICE since the last record, e.g. NEWPRICE 10 then 10.5 gives UP for
            // every type "3" column. Other types keep their earlier state.
            if ("1".equals(type))
            {
              int state = ResponseChecker.compare(newValue, oldValue);
              priceStates.put((String)columnMeta.get(k * 3), Integer.valueOf(state));
            }
            else if ("2".equals(type))
            {
              priceStates.put((String)columnMeta.get(k * 3), ResponseChecker.FIXED);
            }
            else if ("3".equals(type))
            {
              int state = comparePrice((String)data.get("NEWPRICE"), (String)oldData.get("NEWPRICE"));
              priceStates.put((String)columnMeta.get(k * 3), Integer.valueOf(state));
            }
          }
          market.setPriceStates(priceStates);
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
    // The row stays in the list and only its states are reset: type "1" columns go back to NORMAL,
    // type "3" columns show NEWPRICE against SETPRICE, and every column's change state becomes
    // NONE.
    if (!ListUtil.isListNull(markets) && indexByWareId.containsKey(wareId))
    {
      int index = (Integer) indexByWareId.get(wareId);
      EntyMarket market = (EntyMarket) markets.get(index);
      String setPrice = (String) market.getData().get("SETPRICE");
      int newPriceState = ResponseChecker.compare((String) market.getData().get("NEWPRICE"), setPrice);
      List list = ATradeApp.columnConfig.getForwardColumns();
      List columnMeta = ATradeApp.columnConfig.getForwardColumnMeta();
      for (int k = 0; k < list.size(); k++)
      {
        String type = (String) columnMeta.get(2 + k * 3);
        if ("1".equals(type)) {
          ((EntyMarket)markets.get(index)).getPriceStates().put((String)columnMeta.get(k * 3), ResponseChecker.NORMAL);
        } else if ("3".equals(type)) {
          ((EntyMarket)markets.get(index)).getPriceStates().put((String)columnMeta.get(k * 3), Integer.valueOf(newPriceState));
        }
        ((EntyMarket)markets.get(index)).getChangeStates().put((String)columnMeta.get(k * 3), ResponseChecker.NONE);
      }
      // Clears the timestamp that updateMarkets stored for this id.
      pendingUpdates.remove(wareId);
      return true;
    }
    Logger.info("EntyMarketList", "本地数据为空====>" + markets + "==或没有找到索引中存在改品种==>" + wareId);
    return removed;
  }

  @Override
  protected final List getKeyMeta()
  {
    return ATradeApp.columnConfig.getForwardColumnMeta();
  }
}
