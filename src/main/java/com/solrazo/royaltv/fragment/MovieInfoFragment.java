/*
 * Shows one movie's poster, title and rating details in a panel of MovieActivity, and starts
 * playback or the trailer. onCreateView finds the views, wires the buttons and reads the chosen
 * player from preferences. showMovie then resets the texts and, when online, asks imdb.php for the
 * rating; the asynchronous reply fills the texts and keeps the rating for the trailer button. Play
 * opens one of three player activities with the movie. A new movie or the fragment's destruction
 * cancels the pending rating request, so at most one is live.
 */
package com.solrazo.royaltv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.RoyalTVApp;
import com.solrazo.royaltv.activity.MovieActivity;
import com.solrazo.royaltv.base.BaseFragment;
import com.solrazo.royaltv.device.NetworkUtils;
import com.solrazo.royaltv.model.MovieModel;
import com.solrazo.royaltv.model.MovieRatingModel;
import com.solrazo.royaltv.players.MovieExoPlayerActivity;
import com.solrazo.royaltv.players.MovieMediaPlayerActivity;
import com.solrazo.royaltv.players.MovieVlcPlayerActivity;
import com.solrazo.royaltv.players.MovieYoutubeActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieInfoFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private AppCompatButton playButton, youtubeButton;
    private AppCompatImageButton closeButton;
    private AppCompatImageView posterImage;
    private AppCompatTextView titleText, releaseDateText, imdbText, directorText, plotText, genreText, castText;

    private MovieModel movie;
    /**
     * Last rating body for the current movie. It is null before any movie, while a request is
     * pending and after a failed or bodiless reply, and playYoutube refuses to run while it is
     * null.
     */
    private MovieRatingModel rating;
    /**
     * 0 selects MovieExoPlayerActivity, 1 MovieVlcPlayerActivity and any other value
     * MovieMediaPlayerActivity. It is read once in onCreateView, so a changed setting applies only
     * after the view is recreated.
     */
    private int playerType;

    private String tmdbKey = "";
    /**
     * Handle of the pending rating request, replaced by each loadRating and cancelled by showMovie
     * and onDestroy.
     */
    Call<MovieRatingModel> ratingCall;

    @Override
    protected void initArguments() {

    }

    /**
     * Call only after onCreateView, because it writes into the views found there. When offline, no
     * request is made, the IMDb text stays "-" and the other rating texts stay empty. The previous
     * movie's rating, and a reply still pending for it, no longer apply.
     */
    public void showMovie(MovieModel movie) {
        this.movie = movie;
        // Clearing it here keeps the trailer button from opening the previous movie's trailer
        // while the new reply is pending.
        rating = null;
        // Once cancelled, Retrofit delivers the old call's outcome through onFailure instead of
        // onResponse, so a late reply cannot overwrite the new movie's texts.
        if (ratingCall != null)
            ratingCall.cancel();

        // Glide loads the poster asynchronously and fits it inside the view without cropping.
        Glide.with(getActivity()).load(this.movie.imgUrl).apply(RequestOptions.fitCenterTransform()).into(posterImage);
        titleText.setText(this.movie.movieName);
        imdbText.setText("-");
        releaseDateText.setText("");
        directorText.setText("");
        plotText.setText("");
        genreText.setText("");
        castText.setText("");

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoader();
            loadRating(this.movie.movieName);
        }

    }

    @Override
    public void initView() {
        closeButton = rootView.findViewById(R.id.ib_close);
        posterImage = rootView.findViewById(R.id.img_poster);
        playButton = rootView.findViewById(R.id.btn_play);
        youtubeButton = rootView.findViewById(R.id.btn_youtube);

        titleText = rootView.findViewById(R.id.tv_name);
        releaseDateText = rootView.findViewById(R.id.tv_release_date);
        imdbText = rootView.findViewById(R.id.txt_imdb_rate);
        directorText = rootView.findViewById(R.id.tv_director);
        plotText = rootView.findViewById(R.id.tv_description);
        genreText = rootView.findViewById(R.id.tv_actor);
        castText = rootView.findViewById(R.id.tv_cast);
    }

    @Override
    public void initData() {
        tmdbKey = ((MovieActivity) getActivity()).prefHelper
                .getString(getActivity(), getString(R.string.pref_tmdb_key), "");
        playButton.requestFocus();
        playButton.setOnClickListener(view -> playMovie(view));
        youtubeButton.setOnClickListener(view -> playYoutube(view));
        closeButton.setOnClickListener(this);
        // ScrollingMovementMethod lets these fixed-size texts scroll when a long genre, cast or
        // plot overflows them.
        genreText.setMovementMethod(new ScrollingMovementMethod());
        castText.setMovementMethod(new ScrollingMovementMethod());
        plotText.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onClick(View view) {
        // Only the close button is registered with this listener; it asks MovieActivity to hide
        // the panel.
        if (view.getId() == closeButton.getId()) {
            ((MovieActivity) getActivity()).hideMovieInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView needs rootView, and initData reads the host's prefHelper, so the host must be a
        // MovieActivity or the casts throw ClassCastException.
        rootView = inflater.inflate(R.layout.fragment_movie_info, container, false);
        initView();
        initData();

        playerType = ((MovieActivity) getActivity()).prefHelper.getInt(getActivity(), getString(R.string.pref_player), 0);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isExecuted is true once enqueue has been called, so a call that was never started is
        // left alone.
        if (ratingCall != null && ratingCall.isExecuted()) {
            ratingCall.cancel();
        }
    }


    private void loadRating(String movieName) {

        HashMap<String, String> params = new HashMap<>();
        // t=VOD selects the movie lookup, and the movie title is sent as n.
        params.put("t", "VOD");
        params.put("n", movieName);

        showLoader();
        ratingCall = RoyalTVApp.getComponent().getService().fetchMovieRating(params);
        ratingCall.enqueue(new Callback<MovieRatingModel>() {
            @Override
            public void onResponse(Call<MovieRatingModel> call, Response<MovieRatingModel> response) {
                // The loader is hidden before the body is read, so it also goes away when the
                // reply carries no usable body.
                hideLoader();
                // An HTTP error reply has a null body. rating then becomes null and the text
                // fields keep what showMovie put there.
                if (response != null) {
                    rating = response.body();

                    if (rating != null) {
                        // releaseDate is set as it comes, without a placeholder, so a null shows
                        // as empty text.
                        releaseDateText.setText(rating.releaseDate);
                        // Null and empty values both fall back to a placeholder. For example,
                        // voteAverage "7.4" gives "IMDb 7.4", while "" or null gives "IMDb -";
                        // plot, director, genre and cast fall back to "...".
                        imdbText.setText(
                                rating.voteAverage == null || TextUtils.isEmpty(rating.voteAverage) ?
                                        "IMDb -" : "IMDb " + rating.voteAverage
                        );
                        plotText.setText(
                                rating.plot == null || TextUtils.isEmpty(rating.plot) ?
                                        "..." : rating.plot

                        );
                        directorText.setText(
                                rating.director == null || TextUtils.isEmpty(rating.director) ?
                                        "..." : rating.director
                        );
                        genreText.setText(
                                rating.genre == null || TextUtils.isEmpty(rating.genre) ?
                                        "..." : rating.genre
                        );
                        castText.setText(
                                rating.cast == null || TextUtils.isEmpty(rating.cast) ?
                                        "..." : rating.cast
                        );
                    }

                }
            }

            @Override
            public void onFailure(Call<MovieRatingModel> call, Throwable t) {
                // Network errors and cancelled calls land here and leave rating and the texts as
                // they were.
                hideLoader();
            }
        });
    }

    private void playMovie(View view) {
        Intent intent = null;
        // Any value other than 0 or 1, including a negative one, falls through to the MediaPlayer
        // activity.
        if (playerType == 0) {
            intent = new Intent(getActivity(), MovieExoPlayerActivity.class);
        } else if (playerType == 1) {
            intent = new Intent(getActivity(), MovieVlcPlayerActivity.class);
        } else {
            intent = new Intent(getActivity(), MovieMediaPlayerActivity.class);
        }
        // The movie travels as the "model" extra, so MovieModel must be Parcelable or Serializable
        // to match a putExtra overload.
        intent.putExtra("model", movie);
        getActivity().startActivity(intent);
    }

    private void playYoutube(View view) {
        // The trailer URL comes only from the rating reply, so the button works only after a reply
        // with a body arrived for the current movie.
        if (rating == null || movie == null) {
            showError("something went wrong");
            return;
        }

        Intent intent = new Intent(getActivity(), MovieYoutubeActivity.class);
        intent.putExtra("url", rating.youtubeUrl);
        intent.putExtra("name", movie.movieName);
        getActivity().startActivity(intent);
    }
}
