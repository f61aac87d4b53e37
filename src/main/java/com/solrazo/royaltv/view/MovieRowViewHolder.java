/*
 * Holds one row made of a label and a horizontally scrolling movie list with its own MovieAdapter,
 * and receives that row's movies through the MovieListListener callback, which hands them straight
 * to the adapter.
 */
package com.solrazo.royaltv.view;

import android.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.adapter.MovieAdapter;
import com.solrazo.royaltv.fragment.MovieListListener;
import com.solrazo.royaltv.model.MovieModel;

import java.util.ArrayList;

public class MovieRowViewHolder extends RecyclerView.ViewHolder implements MovieListListener {
    public AppCompatTextView packageNameText;
    public RecyclerView movieList;
    public MovieAdapter movieAdapter;

    public MovieRowViewHolder(View itemView, Fragment fragment) {
        super(itemView);
        this.packageNameText = itemView.findViewById(R.id.txt_app_name);
        this.movieList = itemView.findViewById(R.id.recycler_view_channel_list);

        //for horizontal recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        movieList.setLayoutManager(layoutManager);
        movieList.setHasFixedSize(true);

        // Each holder creates its own adapter, so each row's movie list is set independently.
        movieAdapter = new MovieAdapter(fragment);

        movieList.setAdapter(movieAdapter);
    }

    @Override
    public void onMoviesLoaded(ArrayList<MovieModel> moviesList) {
        movieAdapter.setMovies(moviesList);
    }
}
