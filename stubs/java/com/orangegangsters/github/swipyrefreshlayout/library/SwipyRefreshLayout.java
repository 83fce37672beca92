// Stand-in for the SwipyRefreshLayout library (no registry serves it here): the pulling is done by
// the support library's SwipeRefreshLayout; a pull is reported to the caller's listener with its
// direction.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipyRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // SwipeRefreshLayout is pulled down from the top only.
                listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
    }
}
