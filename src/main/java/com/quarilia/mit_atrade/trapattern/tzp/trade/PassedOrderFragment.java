/*
 * Shows the trader's passed orders for a date range picked with two DatePickerDialogs, defaulting
 * to the last seven days. Clicking a date view arms needQuery and opens a picker. The set
 * listeners validate the range and call loadHistory, which runs LoadHistoryTask; its result fills
 * orders and refreshes the adapter. Fields are package-private so those listener and task classes
 * can read and write them directly.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtils;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.bean.TraderInfo;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.PassedOrderAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Description:已委托
 */
public class PassedOrderFragment extends BaseFragment {

    // 日志标记
    static final String TAG = Logger.makeLogTag(PassedOrderFragment.class);

    private View rootView;

    // 开始日期控件
    TextView startDateView;

    // 结束日期控件
    TextView endDateView;

    // 日期格式化
     SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd",
            Locale.CHINA);

    // 已委托数据
    ArrayList orders = new ArrayList<>();

    // 是否需要请求数据，默认为true
   boolean needQuery = true;

    // 刷新控件
     PullToRefreshListView listView;

    // 数据源适配器
     BaseListAdapter adapter;

    // 用户信息
     TraderInfo userInfo;

    // 日期选择器（开始日期）
     DatePickerDialog startDatePicker;

    // 日期选择器（结束日期）
     DatePickerDialog endDatePicker;

    // 年
     int year;

    // 月
     int month;

    // 日
     int day;

    /**
     * 网络请求线程，请求已委托列表数据
     */
     private LoadHistoryTask historyTask;

    // 开始日期改变监听事件
    private DatePickerDialog.OnDateSetListener startDateListener = new StartDateSetListener(this);

    // 截止日期改变监听事件
    private DatePickerDialog.OnDateSetListener endDateListener = new EndDateSetListener(this);

    /**
     * 描述：获取历史记录
     */
     final void loadHistory() {
        // With no network only a toast is shown; needQuery has already been cleared, so the next
        // date click re-arms it.
        if (ResponseChecker.isNetworkAvailable(activity)) {
            // An AsyncTask executes once, so a pending task is started, a running one is left
            // alone without queuing the new range, and a finished one is replaced.
            if (historyTask.getStatus() == AsyncTask.Status.PENDING) {
                historyTask.execute();
            } else if (historyTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "mGetHisOrderTask() is running");
            } else if (historyTask.getStatus() == AsyncTask.Status.FINISHED) {
                historyTask = new LoadHistoryTask(this);
                historyTask.execute();
        }

        } else {
           ToastUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Left empty: this fragment loads in onActivityCreated and on date picks, not through
     * lazyLoad.
     */
    @Override
    protected void lazyLoad() {

    }

   @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the date views that LoadHistoryTask reads already hold
        // their default text.
        loadHistory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept for the network check and the error handler that loadHistory and
        // LoadHistoryTask use.
        this.activity = getActivity();
        userInfo = ATradeApp.traderManager.getCurrentTraderInfo();
        historyTask = new LoadHistoryTask(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tzp_trade_passed,container,false);
        startDateView = (TextView) rootView.findViewById(R.id.tzp_date_picker_tv_start);
        endDateView = (TextView) rootView.findViewById(R.id.tzp_date_picker_tv_end);
        // 获取系统当前的日期
         Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the base DatePickerDialog takes, so both pickers open on
        // today; the set listeners later overwrite month with a one-based value.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        // 设置默认开始和截止日期(七天)
        startDateView.setText(dateFormat.format(new Date(new Date().getTime() - 604800000)));
        endDateView.setText(dateFormat.format(new Date()));
        startDatePicker = new DatePickerDialog(getActivity(), startDateListener, year, month, day);
        endDatePicker = new DatePickerDialog(getActivity(), endDateListener, year, month, day);
        startDateView.setOnClickListener(new StartDateClickListener(this));

        endDateView.setOnClickListener(new EndDateClickListener(this));
        // 设置适配器
        adapter = new PassedOrderAdapter(getActivity(), orders);
        // 查找刷新控件
        listView = (PullToRefreshListView) rootView.findViewById(R.id.tzp_passed_listview);
        listView.getRefreshableView().setAdapter(adapter);
        // Pulling to refresh is turned off, so only the first load and date picks fill the list.
        listView.setMode(Mode.DISABLED);
        return rootView;
    }

}
