/*
 * Shows maps as a paged list backed by the static ListData lists. GetDataWithType copies the
 * matching entries of ListData.List1 into List and empties ListData.List2, which the adapter
 * displays. Each GetData call then appends the next page from List into List2. A pull on the swipe
 * layout loads another page after one second, while CanLoad is still true.
 */
package com;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belsavel.utils.ListData;
import com.belsavel.view.BActivity;
import com.belsavel.view.BListFragment;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class ListviewFragment extends BListFragment {
    RecyclerView recyclerView;
    String[] Types = {"All", "Farming", "Defense", "Clan War", "Hybrid"};
    ArrayList<McpeMap> List = new ArrayList<>();

    public ListviewFragment() {
        // Index 0 takes every entry, so a new fragment starts with the full list and an empty
        // displayed list.
        GetDataWithType(0);
    }

    @Override
    protected void Init() {
        adapter = new MyListAdapter((BActivity) getActivity());
        listView = (ListView) getActivity().findViewById(R.id.listview_item);
        final SwipyRefreshLayout mSwipyRefreshLayout = (SwipyRefreshLayout) getActivity().findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The Handler is created on the thread that calls onRefresh, and the page is
                // loaded on it 1000 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // CanLoad is false once a page reached the end of List, so further pulls
                        // only stop the spinner.
                        if (adapter != null && CanLoad) {
                            GetData();
                            // Scrolls to the row just after the saved scroll position, towards the
                            // newly added rows.
                            listView.smoothScrollToPosition(CurrentScrollPosition + 1);
                        }
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        mSwipyRefreshLayout.setColorSchemeResources(R.color.blue_bright,
                R.color.green_light,
                R.color.orange_light,
                R.color.red_light);
    }

    void GetDataWithType(int index) {
        List.clear();
        ListData.List2.clear();
        for (int i = 0; i < ListData.List1.size(); i++) {
            // Type matching ignores case, and index 0 matches everything.
            if (ListData.List1.get(i).Type.equalsIgnoreCase(Types[index]) || index == 0) {
                List.add(ListData.List1.get(i));
            }
        }
    }

    @Override
    public void GetData() {
        if (adapter != null) {
            CanLoad = false;
            // The target count is DataLimit times (Offset + 1), capped at List.size(), and copying
            // starts at the current List2 size, so only new rows are added. For example, with
            // DataLimit 10, Offset 0 and 25 entries, the calls give 10, 20, then 25 rows, and
            // CanLoad turns false.
            int Size = DataLimit + (Offset * DataLimit);
            boolean NoNewData = Size > List.size();
            if (NoNewData) {
                Size = List.size();
            }
            int Start = ListData.List2.size() > 0 ? ListData.List2.size() : 0;
            for (int i = Start; i < Size; i++) {
                ListData.List2.add(List.get(i));
            }
            Offset++;
            CanLoad = !NoNewData;
            adapter.notifyDataSetChanged();
            listView.invalidateViews();
        }
    }

    @Override
    protected View OnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listview_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GetActivity().ShowAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the app name back as the title when the list goes away.
        SetTitle(getString(R.string.app_name));
    }
}
