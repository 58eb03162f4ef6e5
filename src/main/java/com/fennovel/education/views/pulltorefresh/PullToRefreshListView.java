package com.fennovel.education.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. The inner ListView carries the header indicator as its one header
 * view (data rows start at position 1) and the footer indicator as its first footer view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // the XML attributes (divider, selector, ...) also apply to the inner list
        ListView vListView = new ListView(context, attrs);
        vListView.setId(android.R.id.list);
        mHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        mFooterLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        vListView.addHeaderView(mHeaderLayout, null, false);
        vListView.addFooterView(mFooterLayout, null, false);
        return vListView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView vList = getRefreshableView();
        View vFirst = vList.getChildAt(0);
        return vList.getFirstVisiblePosition() == 0 && (vFirst == null || vFirst.getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView vList = getRefreshableView();
        View vLast = vList.getChildAt(vList.getChildCount() - 1);
        return vList.getLastVisiblePosition() >= vList.getCount() - 1 - vList.getFooterViewsCount()
                && (vLast == null || vLast.getBottom() <= vList.getHeight());
    }

    @Override
    protected void setIndicator(int pHeight, String pText) {
        super.setIndicator(pHeight, pText);
        if (pHeight > 0 && !isHeaderShown()) {
            // keeps the growing footer indicator in sight at the bottom of the list
            ListView vList = getRefreshableView();
            vList.setSelectionFromTop(vList.getCount() - vList.getFooterViewsCount(), vList.getHeight() - pHeight);
        }
    }

    public void setAdapter(ListAdapter pAdapter) {
        getRefreshableView().setAdapter(pAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener pListener) {
        getRefreshableView().setOnItemClickListener(pListener);
    }

    /** Adds a footer after the footer indicator, so it is the list's last row. */
    public void addFooterView(View pView) {
        getRefreshableView().addFooterView(pView);
    }
}
