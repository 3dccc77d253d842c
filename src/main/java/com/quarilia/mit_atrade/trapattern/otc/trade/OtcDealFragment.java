/*
 * Shows the current trader's OTC deals in a pull-to-refresh list, with pull-up paging and two
 * title buttons for sorting. onCreate sets up the context, trader info, sorter and a first
 * DealListTask. onCreateView then builds the list, adapter and listeners, marks the views prepared
 * and calls lazyLoad. The listeners and the task work directly on the package-private fields page,
 * loadingMore, items and adapter. Because of this, the task always reads the page and mode set
 * just before loadDeals.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode;
import com.quarilia.mit_atrade.third.slideexpandable.SlideExpandableListAdapter;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.otc.adapter.DealListAdapter;

import java.util.ArrayList;

public class OtcDealFragment extends BaseFragment {
    static final String TAG = Logger.makeLogTag(OtcDealFragment.class);
    PullToRefreshListView listView;
    /**
     * 1-based page number. DealRefreshListener resets it to 1 on refresh and increments it on
     * load-more, and DealListTask decrements it when a load-more page is empty.
     */
    int page = 1;
    /**
     * True makes the next result append to items; false makes it replace them.
     */
    boolean loadingMore = false;
    private Button titleButtonThree;
    private Button titleButtonFour;
    ImageButton sortButtonThree;
    ImageButton sortButtonFour;
    ArrayList items;
    DealListAdapter adapter;
    DealListTask loadTask;
    TraderInfo traderInfo;
    RevokeParamBuilder sorter;
    View[] sortButtons;
    /**
     * Sort field and order are both reset to 0 on view creation and in lazyLoad; SortClickListener
     * flips sortOrder between 0 and 1.
     */
    int sortField;
    int sortOrder;

    /**
     * Runs at most one DealListTask at a time. A PENDING task is started, and a RUNNING one only
     * triggers a wait toast. A FINISHED task is replaced by a new one, because an AsyncTask
     * instance can execute only once and a second execute throws IllegalStateException.
     */
    final void loadDeals() {
        if (ResponseChecker.isNetworkAvailable(context)) {
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.execute();
            } else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
                loadTask = new DealListTask(this);
                loadTask.execute();
            }
        } else {
            ToastUtils.showNetworkError(getActivity());
        }
    }

    @Override
    protected final void lazyLoad() {
        // Loads only when the fragment is visible and its views are built. viewPrepared is set at the
        // end of onCreateView, so earlier calls do nothing.
        if (visibleToUser && this.viewPrepared) {
            loadDeals();
            // Each visible load restores the default sort state and resets the sort buttons.
            sortField = 0;
            sortOrder = 0;
            if (sortButtons != null) {
                RequestTask.prepare(sortButtons);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        sorter = new RevokeParamBuilder();
        traderInfo = ATradeApp.traderManager.getCurrentTraderInfo();
        // Created here so loadDeals always has a task whose status it can check, even on the first
        // call.
        loadTask = new DealListTask(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.otc_trade_deal, container, false);
        listView = (PullToRefreshListView) v
                .findViewById(R.id.otc_trade_deal_listview);

        titleButtonThree = (Button) v
                .findViewById(R.id.otc_own_deal_title_bt_three);

        titleButtonFour = (Button) v
                .findViewById(R.id.otc_own_deal_title_bt_four);

        sortButtonThree = (ImageButton) v
                .findViewById(R.id.otc_own_deal_sort_ibt_three);

        sortButtonFour = (ImageButton) v
                .findViewById(R.id.otc_own_deal_sort_ibt_four);

        // This one list is shared by the adapter and DealListTask; the task changes it and then
        // calls notifyDataSetChanged.
        items = new ArrayList();
        adapter = new DealListAdapter((Activity) context, items);
        listView.getRefreshableView().setAdapter(new SlideExpandableListAdapter(adapter));

        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(new DealRefreshListener(this));

        sortField = 0;
        sortOrder = 0;

        // The array is kept across view recreation, and only its two slots are refilled with the
        // new buttons.
        if (sortButtons == null) {
            sortButtons = new View[2];
        }
        sortButtons[0] = sortButtonThree;
        sortButtons[1] = sortButtonFour;
        titleButtonThree.setOnClickListener(new TitleClickListener(this));
        // The third title button uses TitleClickListener, while the fourth sorts through
        // SortClickListener.
        titleButtonFour.setOnClickListener(new SortClickListener(this));

        RequestTask.prepare(sortButtons);

        // This is set before calling lazyLoad, so the call can load at once if the fragment is
        // already visible.
        viewPrepared = true;
        lazyLoad();

        return v;
    }
}
