/*
 * Lists the trader's revocable orders and lets the user check rows and revoke them in one
 * confirmed request, with results handled by RevokeHandler. onCreate builds the handler and the
 * RevokeController that uses it. onCreateView wires the list, the revoke button and the two sort
 * toggles, then triggers the first load. lazyLoad reloads only when visibleToUser and viewPrepared
 * are both set, clearing the selection first. Fields are package-private so the handler and
 * listener classes in this package can change them directly.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.widget.dialog.ConfirmDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshBase.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;
import com.quarilia.mit_atrade.trapattern.tzp.adapter.RevokeListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Description: 我的委托-可撤销
 */
public final class RevokeOrderFragment extends BaseFragment implements View.OnClickListener {

    // ListView
    PullToRefreshListView refreshListView;

    // 进度条
    ProgressBar progressBar;

    // 撤单按钮
    Button revokeButton;

    // 价格组件Button
    private Button trustPriceNumButton;

    // 价格组件ImageButton
    ImageButton trustPriceNumImage;

    // 状态组件Button
    private Button statusButton;

    // 状态组件ImageButton
    ImageButton statusImage;

    // 排序字段
    View[] toggleViews;

    // 当前排序字段
    int currentMode;

    // 适配器
    RevokeListAdapter adapter;

    // 消息处理
    Handler handler;

    // 数据源
    ArrayList orders;

    // 被选中的对象
    ArrayList selectedOrders;

    // 被选中的ORDERNO
    Set selectedOrderKeys;

    // 进度
    ProgressDialog loadingDialog;

    // 撤单控制器
    RevokeController presenter;

    /**
     * The arguments Bundle is empty; all state is built in the constructor and lifecycle methods.
     */
    public static RevokeOrderFragment newInstance() {
        RevokeOrderFragment fragment = new RevokeOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public RevokeOrderFragment() {
        // The collections exist before onCreateView hands orders to the adapter and before any
        // handler message arrives; the adapter and RevokeHandler work on this same orders object.
        orders = new ArrayList();
        selectedOrders = new ArrayList();
        selectedOrderKeys = new HashSet();
    }

    @Override
    protected final void lazyLoad() {
        // Waiting for both flags ensures the adapter, button and presenter built in onCreate and
        // onCreateView exist before they are used.
        if (visibleToUser && viewPrepared) {
            // 数据
            clearSelection();
            RequestTask.prepare(toggleViews);
            presenter.refresh();
        }
    }

    /** 行按位置缓存：重新加载或排序时清掉缓存的行与勾选 */
    final void clearSelection() {
        // Called before each reload from lazyLoad; RevokeHandler's successful-revoke branch
        // performs the same resets inline.
        adapter.clearCache();
        selectedOrderKeys.clear();
        revokeButton.setText("确认撤单");
        revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.tzp_trade_btn_revoke:
                // The button is disabled at once so a second tap cannot open another dialog; it is
                // re-enabled here when nothing is selected, and by RevokeHandler after a revoke
                // result.
                revokeButton.setEnabled(false);
                if (selectedOrderKeys.size() > 0) {
                    ConfirmDialog builder = new ConfirmDialog(activity);
                    builder.setMessage("确认撤销选中的委托单？");
                    builder.setTitle("信息提示");
                    builder.setPositiveButton("确定", new RevokeConfirmListener(this));
                    builder.setNegativeButton("取消", new RevokeCancelListener(this));
                    builder.create(true).show();
                } else {
                    revokeButton.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created first because the controller is constructed with it.
        handler = new RevokeHandler(this);
        presenter = new RevokeController(handler);
        loadingDialog = ProgressDialog.createDialog(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tzp_trade_revoke, container, false);
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.tzp_trade_ptr_lv_revoke);
        progressBar = (ProgressBar) root.findViewById(R.id.tzp_trade_pbar_revoke);
        revokeButton = (Button) root.findViewById(R.id.tzp_trade_btn_revoke);
        trustPriceNumButton = (Button) root.findViewById(R.id.tzp_trade_btn_trust_price_num);
        trustPriceNumImage = (ImageButton) root.findViewById(R.id.tzp_trade_ibtn_trust_price_num);
        statusButton = (Button) root.findViewById(R.id.tzp_trade_btn_status);
        statusImage = (ImageButton) root.findViewById(R.id.tzp_trade_ibtn_status);

        refreshListView.setMode(Mode.DISABLED);
        // The adapter gets the handler so rows can post messages to RevokeHandler, which tracks
        // the checked keys.
        adapter = new RevokeListAdapter(activity, orders, handler);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new RevokeRefreshListener(this));

        progressBar.setVisibility(View.VISIBLE);
        revokeButton.setOnClickListener(this);

        trustPriceNumImage.setVisibility(View.GONE);
        statusImage.setVisibility(View.GONE);
        currentMode = 1;

        // The array survives view recreation, and only its two slots are refilled with the new
        // view's images, so RequestTask.prepare gets the current views.
        if (toggleViews == null) {
            toggleViews = new View[2];
        }
        toggleViews[0] = trustPriceNumImage;
        toggleViews[1] = statusImage;

        trustPriceNumButton.setOnClickListener(new PriceNumSortListener(this));
        statusButton.setOnClickListener(new StatusSortListener(this));

        RequestTask.prepare(toggleViews);
        // viewPrepared must be set before lazyLoad, or the first load is skipped.
        viewPrepared = true;
        lazyLoad();
        return root;
    }
}
