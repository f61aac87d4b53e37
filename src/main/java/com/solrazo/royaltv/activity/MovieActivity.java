/*
 * Shows movie packages in the menu fragment and a movie's details in an info fragment. Both
 * fragments come from the layout and read from the shared lists that HomeActivity filled. The info
 * panel starts hidden and is shown each time a movie is picked.
 */
package com.solrazo.royaltv.activity;

import android.os.Bundle;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.fragment.MovieInfoFragment;
import com.solrazo.royaltv.fragment.MovieMenuFragment;
import com.solrazo.royaltv.model.MovieModel;

import java.util.ArrayList;

/**
 * Movie packages with their movies; a tapped movie shows its info panel.
 */
public class MovieActivity extends BaseActivity {

    private MovieMenuFragment menuFragment;
    private MovieInfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);

        // Both fragments are declared in the layout, so they exist as soon as setContentView
        // returns.
        menuFragment = (MovieMenuFragment) getFragmentManager().findFragmentById(R.id.fragment_movie_menu);
        infoFragment = (MovieInfoFragment) getFragmentManager().findFragmentById(R.id.fragment_movie_info);

        // Hides the info panel before the menu is filled, so the screen opens with packages only.
        hideMovieInfo();
        menuFragment.showPackages(moviePackages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyTheme();
    }

    /**
     * Scans every movie and keeps those whose packageId matches, in their list order. For example,
     * packageId 3 keeps only movies with package 3, and a package with no movies gives an empty
     * list.
     */
    public ArrayList<MovieModel> getMoviesByType(int packageId) {
        ArrayList<MovieModel> list = new ArrayList<>();
        for (MovieModel movie : movies) {
            if (movie.packageId == packageId) {
                list.add(movie);
            }
        }
        return list;
    }

    public void showMovieInfo(MovieModel movie) {
        // Shows the panel first and then fills it, so the panel is visible while it loads the
        // movie.
        getFragmentManager().beginTransaction().show(infoFragment).commit();
        infoFragment.showMovie(movie);
    }

    public void hideMovieInfo() {
        getFragmentManager().beginTransaction().hide(infoFragment).commit();
    }

    public void onMoviesLoaded() {
        hideLoader();
    }
}
