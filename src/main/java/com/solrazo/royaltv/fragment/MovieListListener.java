/*
 * Callback through which MovieMenuFragment.loadMovies hands back the movies of one package.
 */
package com.solrazo.royaltv.fragment;

import com.solrazo.royaltv.model.MovieModel;

import java.util.ArrayList;

public interface MovieListListener {
    void onMoviesLoaded(ArrayList<MovieModel> movies);
}
