/*
 * Keeps a comma-joined list of strings in one shared-preference entry, keyed by the trade type's
 * toString() so each trade type has its own list. Every write goes through persist. add puts an
 * item at the front, setAll replaces the whole list and remove filters items out. load, getAll,
 * contains and matches read the stored string back, splitting it on commas where needed, so an
 * item that itself contains a comma is read back as several items.
 */
package com.quarilia.mit_atrade.market.store;

import android.content.Context;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.prefs.PrefsUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;

/**
 * 共享数据存取工具类
 */

public class SelectionStore {

    // --------------------------------------------- Variables

    // Log tag for this class
    private static final String TAG = Logger.makeLogTag(SelectionStore.class);

    // --------------------------------------------- Variables

    /**
     *上下文
     */
    protected Context context;

    private String key;

    // --------------------------------------------- Methods

    public SelectionStore(Context context, TradeType tradeType) {
        this.context = context;
        // A null tradeType throws NullPointerException here.
        this.key = tradeType.toString();
    }

    // 持久化
    private void persist(String a_attr) {
        // An empty joined string deletes the entry instead of storing "", so clearing the list and
        // never writing it look alike to load.
        if ("".equals(a_attr)) {
            PrefsUtil.remove(this.context, this.key);
        } else {
            PrefsUtil.putString(this.context, this.key, a_attr);
        }
    }

    // 增加一项
    public final void add(String a_attr) {
        // Duplicates are not checked, so adding "A" twice stores "A,A".
        if (a_attr == null || a_attr.equals(""))
            return;

        String originalAttr = this.load();
        if (originalAttr == null || originalAttr.equals("")) {
            this.persist(a_attr);
        } else {
            // The new item goes in front: with "B" stored, add("A") stores "A,B".
            this.persist(a_attr + "," + originalAttr);
        }
    }

    // 设置多项
    public final void setAll(String[] a_attrs) {
        if (a_attrs != null) {
            String attr = "";
            // Joins without a trailing comma: {"A","B"} gives "A,B". An empty array joins to "",
            // which deletes the entry just as a null array does.
            for (int i = 0; i < a_attrs.length; ++i) {
                attr += a_attrs[i];
                if (i != a_attrs.length - 1)
                    attr += ",";
            }
            this.persist(attr);
        } else {
            this.persist("");
        }
    }

    // 获取多项
    public final String[] getAll() {
        String attr = this.load();
        if (attr == null)
            return null;

        // For a stored "A,B" this returns {"A","B"}. String.split drops trailing empty strings,
        // but a stored "" would give a one-element array holding "".
        return attr.split(",");
    }

    // 加载
    public final String load() {
        return PrefsUtil.getString(this.context, this.key);
    }

    /**
     * 是否包含字符串a_attr的元素
     */
    public final boolean contains(String a_attr) {
        // A whitespace-only argument never matches, but other arguments are compared exactly,
        // spaces included.
        if (a_attr == null || a_attr.trim().equals(""))
            return false;

        String attrs = this.load();
        if (attrs == null)
            return false;

        String[] arrAttrs = attrs.split(",");
        for (int i = 0; i < arrAttrs.length; ++i) {
            if (a_attr.equals(arrAttrs[i]))
                return true;
        }

        return false;
    }

    /**
     * 比较是否和参数相等
     */
    public final boolean matches(String[] a_attrs) {
        String comparedAttr = "";
        // A null array is compared as "", and so is an empty store.
        if (a_attrs != null) {
            for (int i = 0; i < a_attrs.length; ++i) {
                comparedAttr += a_attrs[i];
                if (i != a_attrs.length - 1)
                    comparedAttr += ",";
            }
        }

        String attr = this.load();
        // Order and exact text matter: {"B","A"} does not match a stored "A,B".
        if (comparedAttr.equals(attr == null ? "" : attr))
            return true;

        return false;
    }

    /**
     * 删除某个元素
     */
    public final void remove(String a_attr) {
        if (a_attr == null || a_attr.trim().equals(""))
            return;

        String attrs = this.load();
        if (attrs == null)
            return;

        String[] arrAttrs = attrs.split(",");
        String newAttrs = "";
        for (int i = 0; i < arrAttrs.length; ++i) {
            // Drops every occurrence of a_attr, not just the first.
            if (!a_attr.equals(arrAttrs[i])) {
                newAttrs += arrAttrs[i];
                if (i != arrAttrs.length - 1)
                    newAttrs += ",";
            }
        }

        if (!newAttrs.equals("")) {
            // The comma after the last kept item must be cut off: removing "B" from "A,B" builds
            // "A," and persists "A".
            if (newAttrs.charAt(newAttrs.length() - 1) == ',') {
                this.persist(newAttrs.substring(0, newAttrs.length() - 1));
            } else {
                this.persist(newAttrs);
            }
        } else {
            // When every item was removed, the entry is deleted.
            this.persist("");
        }
    }

}
