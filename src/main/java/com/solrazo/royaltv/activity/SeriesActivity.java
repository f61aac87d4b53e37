/*
 * Shows the shared series list in a list fragment and a series' details in an info fragment. The
 * info panel starts hidden and appears when a series is picked.
 */
package com.solrazo.royaltv.activity;

import android.os.Bundle;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.fragment.SeriesInfoFragment;
import com.solrazo.royaltv.fragment.SeriesListFragment;
import com.solrazo.royaltv.model.SeriesModel;

/**
 * Series grid; a tapped series shows its info panel.
 */
public class SeriesActivity extends BaseActivity {

    private SeriesListFragment listFragment;
    private SeriesInfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);

        listFragment = (SeriesListFragment) getFragmentManager().findFragmentById(R.id.fragment_series_list);
        infoFragment = (SeriesInfoFragment) getFragmentManager().findFragmentById(R.id.fragment_series_info);

        // Starts with the info panel hidden, so only the list shows until a series is picked.
        hideSeriesInfo();
        listFragment.setSeriesList(series);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }

    public void showSeriesInfo(SeriesModel series) {
        // Shows the panel, then hands it the series to display.
        getFragmentManager().beginTransaction().show(infoFragment).commit();
        infoFragment.showSeries(series);
    }

    public void hideSeriesInfo() {
        getFragmentManager().beginTransaction().hide(infoFragment).commit();
    }
}
