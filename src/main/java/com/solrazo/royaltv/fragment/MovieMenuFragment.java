/*
 * Shows the movie packages as a vertical list inside MovieActivity. The host fills the list
 * through showPackages, which must come after onCreateView. loadMovies looks up a package's movies
 * in MovieActivity and returns them through a MovieListListener on the calling thread, with no
 * request of its own.
 */
package com.solrazo.royaltv.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.adapter.MoviePackageAdapter;
import com.solrazo.royaltv.activity.MovieActivity;
import com.solrazo.royaltv.base.BaseFragment;
import com.solrazo.royaltv.model.MovieModel;
import com.solrazo.royaltv.model.MoviePackageModel;

import java.util.ArrayList;

public class MovieMenuFragment extends BaseFragment {

    private View rootView;

    /**
     * RecyclerView that lists the movie packages.
     */
    private RecyclerView channelTypeList;
    private MoviePackageAdapter adapter;

    @Override
    protected void initArguments() {

    }

    /**
     * Fetches the movies synchronously from the host activity and passes them straight to the
     * listener.
     */
    public void loadMovies(int packageId, MovieListListener movieListListener) {
        // packageId is passed to MovieActivity unchanged, and whatever list it returns, including
        // null or empty, goes to the listener as it is.
        ArrayList<MovieModel> movies = ((MovieActivity) getActivity()).getMoviesByType(packageId);
        movieListListener.onMoviesLoaded(movies);
    }

    public void showPackages(ArrayList<MoviePackageModel> packageModelArrayList) {
        // Each call builds a fresh adapter that replaces the previous package list, and the
        // adapter receives this fragment.
        adapter = new MoviePackageAdapter(this, packageModelArrayList);
        channelTypeList.setAdapter(adapter);
    }

    @Override
    public void initView() {
        channelTypeList = rootView.findViewById(R.id.recycler_view_channel_type);
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        channelTypeList.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells RecyclerView that content changes do not alter its own size, so it
        // can skip relayouts of itself.
        channelTypeList.setHasFixedSize(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movie_menu, container, false);

        // rootView must be inflated first, because initView looks the list up inside it.
        initView();
        initData();

        return rootView;
    }
}
