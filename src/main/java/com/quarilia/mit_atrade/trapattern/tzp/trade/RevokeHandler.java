/*
 * Dispatches on msg.what the messages sent to this handler; RevokeOrderFragment gives it to
 * RevokeController and RevokeListAdapter. The messages cover loaded order lists, row check and
 * uncheck events, revoke results and request errors. It changes the fragment's orders,
 * selectedOrderKeys and selectedOrders, and restyles the revoke button to show the selection
 * count. After a successful revoke it drops the revoked rows locally, then calls lazyLoad to
 * reload when allowed.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quarilia.mit_atrade.E72.R;
import com.quarilia.mit_atrade.commons.util.ResponseChecker;
import com.quarilia.mit_atrade.trapattern.common.task.RequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class RevokeHandler  extends Handler {

    final RevokeOrderFragment owner;

    RevokeHandler(RevokeOrderFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 获取委托 - 刷新委托
            case 10006:
                // This branch and the error branch both re-prepare the sort toggles, hide the
                // progress bar and end pull-to-refresh, so loading state ends however the request
                // went.
                RequestTask.prepare(owner.toggleViews);
                owner.progressBar.setVisibility(View.GONE);
                if (msg.obj != null) {
                    try {
                        Map<String, Object> contentMap = (Map<String, Object>) msg.obj;
                        // A missing DATAS keeps the old rows; a failed response goes to the error
                        // handler; a wrong obj type is caught and printed, leaving the list
                        // untouched.
                        if (ResponseChecker.isSuccess(contentMap)) {
                            // 可撤委托
                            List contentList = (ArrayList) contentMap.get("DATAS");
                            // An empty DATAS list empties the rows too.
                            if (contentList != null) {
                                owner.orders.clear();
                                owner.orders.addAll(contentList);
                                synchronized (owner.adapter) {
                                    owner.refreshListView.getRefreshableView().requestLayout();
                                    owner.adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            owner.errorHandler.handleError(null, owner.activity, contentMap, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when obj is null or parsing threw, so the refresh indicator always
                // stops here.
                owner.refreshListView.onRefreshComplete();
                break;
            // 加入撤单
            case 10007:
                // arg1 tells check from uncheck and obj's string form is the row key; since the
                // keys form a set, checking the same row twice counts once.
                switch (msg.arg1) {
                    // 选中子项
                    case 20002:
                        owner.selectedOrderKeys.add(msg.obj.toString());
                        break;
                    // 未选中子项
                    case 20003:
                        owner.selectedOrderKeys.remove(msg.obj.toString());
                        break;
                    default:
                        break;
                }

                // Three selected keys give the text 已选择3条，确认撤单 with the revoke background; zero
                // keys restore the plain gray state.
                if (owner.selectedOrderKeys.size() > 0) {
                    owner.revokeButton.setText("已选择"
                            + owner.selectedOrderKeys.size() + "条，确认撤单");
                    owner.revokeButton.setBackgroundResource(R.drawable.bg_btn_trans_revoke);
                } else {
                    owner.revokeButton.setText("确认撤单");
                    owner.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
                }
                break;
            // 撤单线程
            case 10008:
                // The dialog is dismissed and the button re-enabled first, so both reset even when
                // obj is null or parsing throws.
                owner.loadingDialog.dismiss();
                owner.revokeButton.setEnabled(true);
                if (msg.obj != null) {
                    try {
                        Map<String, Object> contentMap = (Map<String, Object>) msg.obj;
                        if (ResponseChecker.isSuccess(contentMap)) {
                            // 去掉已撤成功的委托
                            if (owner.orders != null) {
                                // selectedOrders is rebuilt from the rows whose key is selected,
                                // then removeAll drops them; with rows A, B, C and keys matching A
                                // and C, orders keeps only B.
                                owner.selectedOrders.clear();
                                Iterator iterator = owner.orders.iterator();
                                // 遍历数据源
                                while (iterator.hasNext()) {
                                    Map map = (Map) iterator.next();
                                    // The key is ORDERNO + "," + WAREID + "," + ORDERDATE, the same shape added in
                                    // case 20002.
                                    if (owner.selectedOrderKeys.contains((String) map.get("ORDERNO")
                                            + "," + (String) map.get("WAREID") + "," + (String) map.get("ORDERDATE"))) {
                                        owner.selectedOrders.add(map);
                                    }
                                }
                                owner.orders.removeAll(owner.selectedOrders);
                            }
                            // A server message, when present, replaces the default success text.
                            if (ResponseChecker.hasMessage(contentMap)) {
                                owner.showToast(contentMap.get("MSG").toString());
                            } else {
                                owner.showToast("撤单成功");
                            }
                            // 更新数据
                            owner.adapter.clearCache();
                            // Selection state is reset before lazyLoad; when the fragment is not
                            // visible or its view not prepared, lazyLoad does nothing and the
                            // locally trimmed list stays.
                            owner.selectedOrderKeys.clear();
                            owner.revokeButton.setText("确认撤单");
                            owner.revokeButton.setBackgroundResource(R.drawable.bg_btn_gray);
                            owner.lazyLoad();
                        } else {
                            owner.errorHandler.handleError(null, owner.activity, contentMap, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 处理异常
            case 20001:
                // On a request error the loading state is reset as after a load, but rows and
                // selection are left as they were.
                RequestTask.prepare(owner.toggleViews);
                owner.progressBar.setVisibility(View.GONE);
                owner.refreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }
}
