/*
 * Shows the series as a grid inside SeriesActivity and tracks which one is selected. The fragment
 * keeps one list that its SeriesAdapter is built with, and setSeriesList refills that list. A tap
 * moves the isSelected flag from the old item to the tapped one, redraws the grid and opens that
 * series in the host's info panel. Views and adapter exist only after onViewCreated, so
 * setSeriesList must not be called before it.
 */
package com.solrazo.royaltv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.activity.SeriesActivity;
import com.solrazo.royaltv.adapter.SeriesAdapter;
import com.solrazo.royaltv.base.BaseFragment;
import com.solrazo.royaltv.model.SeriesModel;

import java.util.ArrayList;

public class SeriesListFragment extends BaseFragment {

    private View rootView;

    private GridView gridView;
    private ArrayList<SeriesModel> seriesList;
    private SeriesAdapter adapter;
    /**
     * Index of the item whose isSelected flag this fragment last set; setSeriesList and the click
     * listener keep it in step.
     */
    private int selectedIndex = 0;

    @Override
    protected void initArguments() {

    }

    /**
     * Copies the given series into this fragment's own list, whose first item becomes the
     * selected one. The caller's list is left as it is.
     */
    public void setSeriesList(ArrayList<SeriesModel> seriesList) {
        // Clearing and refilling keeps the list object the adapter was built with, and a null
        // argument throws NullPointerException in addAll.
        this.seriesList.clear();

        this.seriesList.addAll(seriesList);
        selectedIndex = 0;
        // The items are shared with the caller, so setting isSelected here also changes the
        // caller's objects.
        if (!this.seriesList.isEmpty())
            this.seriesList.get(selectedIndex).isSelected = true;

        adapter.setSeries(this.seriesList);
    }

    @Override
    public void initView() {
        gridView = rootView.findViewById(R.id.gv_series);

        seriesList = new ArrayList<>();
        adapter = new SeriesAdapter(getActivity(), seriesList);
    }

    @Override
    public void initData() {
        gridView.setSelector(R.drawable.drawable_movie_selector);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clearing the old flag first keeps a single item flagged by this fragment;
                // notifyDataSetChanged then redraws both the old and the new item.
                seriesList.get(selectedIndex).isSelected = false;
                selectedIndex = i;

                seriesList.get(selectedIndex).isSelected = true;

                adapter.notifyDataSetChanged();

                ((SeriesActivity) getActivity()).showSeriesInfo(seriesList.get(i));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series_list, container, false);

        // Only inflates the layout; initView and initData wait for onViewCreated, when rootView is
        // already set.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        initData();
    }
}
