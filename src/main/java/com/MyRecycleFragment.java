/*
 * Shows ListData.List1 page by page: GetData copies the next block of DataLimit items into List2,
 * which MyRecycleAdapter displays. The first page is copied when the activity is created. Each
 * later page is copied when the user pulls the SwipyRefreshLayout, after a one-second delay and
 * only while CanLoad says items remain.
 */
package com;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsavel.utils.ListData;
import com.belsavel.utils.Utils;
import com.belsavel.view.BFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class MyRecycleFragment extends BFragment {

    MyRecycleAdapter adapter;
    RecyclerView recyclerView;
    protected int DataLimit = 16;
    /**
     * Offset counts the pages copied so far; CanLoad turns false once a call reaches the end of
     * List1.
     */
    protected int Offset;
    protected boolean CanLoad = false;

    public void GetData() {
        if (adapter != null) {
            CanLoad = false;

            // Copy the next page of items from List1 into the displayed List2
            int Size = (Offset * DataLimit) + DataLimit;
            // Example with 40 items: calls copy 0-15, 16-31, then 32-39 with Size clipped to 40,
            // which clears CanLoad. With exactly 32 items, the third call copies nothing and
            // clears it.
            boolean NoNewData = Size > ListData.List1.size();
            if (NoNewData)
                Size = ListData.List1.size();
            int StartIndex = 0;
            // Starting at List2's size skips items already there, so a page is not added twice
            // while only this method fills List2.
            if (ListData.List2.size() > 0)
                StartIndex = ListData.List2.size();
            for (int i = StartIndex; i < Size; i++)
                ListData.List2.add(ListData.List1.get(i));

            Offset++;
            CanLoad = !NoNewData;
            adapter.notifyDataSetChanged();
            recyclerView.invalidate();
            // Bumps the shared Utils.Count, which the splash screen seeds from its config.
            Utils.Count++;
            GetActivity().ShowAds();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.recycle_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MyRecycleAdapter(GetActivity());

        // Views are found through the activity, so its layout must already hold both.
        recyclerView = (RecyclerView) GetActivity().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        final SwipyRefreshLayout mSwipyRefreshLayout = (SwipyRefreshLayout) getActivity().findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A Handler made here posts to the main looper, so the delayed page copy runs on
                // the UI thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(adapter != null && CanLoad) {
                            GetData();
                            recyclerView.computeVerticalScrollOffset();
                            recyclerView.smoothScrollBy(0,250);
                        }
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        mSwipyRefreshLayout.setColorSchemeResources(
                R.color.blue_bright,
                R.color.green_light,
                R.color.orange_light,
                R.color.red_light);
        GetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SetTitle(getString(R.string.app_name));
    }
}
