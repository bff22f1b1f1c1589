/*
 * Shows search results or history as a list: onActivityCreated binds an empty list to the adapter,
 * and callers later push content with initData. initData must come after onActivityCreated, since
 * the adapter it uses is created there.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.house_short_rent.FragmentSearchHistoryAdapter;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.house_short_rent.SearchAndHistory;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchHistory extends BaseFragment {
    private ListView searchAndhistoryListView;
    private List<SearchAndHistory> listDatas;
    private FragmentSearchHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        searchAndhistoryListView = (ListView) getView().findViewById(R.id.searchAndhistoryListView);
        listDatas = new ArrayList<>();
        adapter = new FragmentSearchHistoryAdapter(getActivity(), listDatas);
        searchAndhistoryListView.setAdapter(adapter);
    }

    /**
     * Copies the given items into the adapter's existing list instead of swapping the list object,
     * so the adapter keeps its reference, and passes searKey to the adapter before refreshing.
     */
    public void initData(String searKey, List<SearchAndHistory> listDatas) {
        adapter.setSearKey(searKey);
        this.listDatas.clear();
        this.listDatas.addAll(listDatas);
        adapter.notifyDataSetChanged();

    }
}
