/*
 * Stores a view, an adapter, a text, a data item and a flag when built, and on each click passes
 * all five, plus the view that was clicked, to a static method of CheckListSimpleAdapter.
 */
package com.android.isometrix.activities.records.customviews.swipelistview;

import android.view.View;

import com.android.isometrix.core.models.DataSourceItem;

public final class CheckListSimpleAdapterClickListener implements View.OnClickListener {
    public final View view;
    public final CheckListSimpleAdapter adapter;
    public final String text;
    public final DataSourceItem item;
    public final boolean flag;

    public CheckListSimpleAdapterClickListener(View view, CheckListSimpleAdapter adapter, String text, DataSourceItem item, boolean flag) {
        this.view = view;
        this.adapter = adapter;
        this.text = text;
        this.item = item;
        this.flag = flag;
    }

    @Override
    public final void onClick(View view) {
        // The five stored values go in constructor order and the clicked view goes last, so the
        // handler receives both the stored view and the clicked one.
        CheckListSimpleAdapter._lambda$GyjToHDSslZBrhVEM2MCUGMZ6lw(this.view, this.adapter, this.text, this.item, this.flag, view);
    }
}
