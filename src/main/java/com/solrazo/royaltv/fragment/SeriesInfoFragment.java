/*
 * Shows one series in a panel of SeriesActivity. The poster, title, seasons and episodes come from
 * the SeriesModel, while rating, plot, genre, cast and per-season details come from imdb.php.
 * showSeries resets the texts, shows the first season's episodes at once when there are any, and
 * sends the rating request. The reply fills the texts and the season list, keeping only seasons
 * the series has and preselecting the first. showSeason and showSeasonDetails switch the episode
 * row and detail texts, and a new series or the fragment's destruction cancels the pending
 * request.
 */
package com.solrazo.royaltv.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.RoyalTVApp;
import com.solrazo.royaltv.adapter.EpisodeAdapter;
import com.solrazo.royaltv.adapter.SeasonAdapter;
import com.solrazo.royaltv.activity.SeriesActivity;
import com.solrazo.royaltv.base.BaseFragment;
import com.solrazo.royaltv.model.SeasonDetailModel;
import com.solrazo.royaltv.model.SeasonModel;
import com.solrazo.royaltv.model.SeriesModel;
import com.solrazo.royaltv.model.SeriesRatingModel;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesInfoFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private AppCompatImageButton closeButton;
    private AppCompatImageView posterImage;
    private AppCompatTextView titleText, imdbText, plotText, genreText, castText,
            episodeCountText, airDateText, overviewText;

    private SeasonAdapter seasonAdapter;

    /**
     * Replaced whenever a rating reply with a body arrives; showRating reads it together with
     * series.
     */
    private SeriesRatingModel rating;
    /**
     * Current series, set by showSeries; showSeason and showRating read its seasonArrayList, which
     * must not be null.
     */
    private SeriesModel series;
    private RecyclerView seasonList, episodeList;

    Call<SeriesRatingModel> ratingCall;

    @Override
    protected void initArguments() {

    }

    /**
     * seasonIndex must lie within series.seasonArrayList, or get throws IndexOutOfBoundsException.
     * Each call builds a new EpisodeAdapter that replaces the episode row's content.
     */
    public void showSeason(int seasonIndex) {
        SeasonModel season = series.seasonArrayList.get(seasonIndex);
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(this, season.episodeArrayList);
        episodeList.setAdapter(episodeAdapter);

        hideLoader();
    }

    /**
     * A missing airDate or overview shows "-", while episodeCount is appended as is; for example,
     * 10 gives "Episode Count : 10".
     */
    public void showSeasonDetails(SeasonDetailModel seasonDetail) {
        episodeCountText.setText("Episode Count : " + seasonDetail.episodeCount);
        airDateText.setText(seasonDetail.airDate == null ? "-" : seasonDetail.airDate);
        overviewText.setText(seasonDetail.overview == null ? "-" : seasonDetail.overview);
    }

    /**
     * The previous series' texts, and a rating reply still pending for it, no longer apply.
     */
    public void showSeries(SeriesModel series) {
        this.series = series;
        if (ratingCall != null)
            ratingCall.cancel();

        // The loader opened here is hidden again by showSeason inside loadRating, before the
        // rating reply arrives; for a series without seasons, by that reply.
        showLoader();

        titleText.setText(this.series.seriesName);
        imdbText.setText("");
        plotText.setText("");
        genreText.setText("");
        castText.setText("");
        episodeCountText.setText("");
        airDateText.setText("");
        overviewText.setText("");
        // thumbnail(0.2f) first shows a copy at a fifth of the size while the full poster loads,
        // and the image is centre-cropped to fill the view.
        Glide.with(getActivity()).load(this.series.imageUrl).thumbnail(0.2f).apply(RequestOptions.centerCropTransform()).into(posterImage);


        loadRating(series.seriesName);
    }

    @Override
    public void initView() {
        seasonList = rootView.findViewById(R.id.rv_seasons);
        episodeList = rootView.findViewById(R.id.rv_episodes);
        closeButton = rootView.findViewById(R.id.ib_close);
        posterImage = rootView.findViewById(R.id.iv_poster);
        titleText = rootView.findViewById(R.id.tv_name);
        imdbText = rootView.findViewById(R.id.tv_imdb_rate);
        plotText = rootView.findViewById(R.id.tv_description);
        genreText = rootView.findViewById(R.id.tv_actor);
        castText = rootView.findViewById(R.id.tv_cast);
        episodeCountText = rootView.findViewById(R.id.tv_episode_count);
        airDateText = rootView.findViewById(R.id.tv_air_date);
        overviewText = rootView.findViewById(R.id.tv_overview);
    }

    @Override
    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        seasonList.setLayoutManager(linearLayoutManager);
        seasonList.setHasFixedSize(true);
        closeButton.setOnClickListener(this);
        plotText.setMovementMethod(new ScrollingMovementMethod());
        castText.setMovementMethod(new ScrollingMovementMethod());
        overviewText.setMovementMethod(new ScrollingMovementMethod());


        // init seasons
        seasonAdapter = new SeasonAdapter(this, new ArrayList<>());
        // The season list starts empty and is filled only by showRating; the adapter receives this
        // fragment.
        seasonList.setAdapter(seasonAdapter);


        // init episodes
        episodeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        // The episode row set above is horizontal with reverseLayout true, so position 0 sits at
        // the far end and later episodes run back toward the start.
        episodeList.setHasFixedSize(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == closeButton.getId()) {
            ((SeriesActivity) getActivity()).hideSeriesInfo();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView needs rootView first, and onClick casts the host to SeriesActivity, so the
        // fragment must live in one.
        rootView = inflater.inflate(R.layout.fragment_series_info, container, false);
        initView();
        initData();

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

    private void loadRating(String name) {

        HashMap<String, String> params = new HashMap<>();
        // t=SERIES selects the series lookup on the same imdb.php endpoint that movies use.
        params.put("t", "SERIES");
        params.put("n", name);

        // Hands the adapter an empty list so the previous series' seasons do not show while this
        // reply is pending.
        seasonAdapter.setSeasons(new ArrayList<SeasonDetailModel>());
        // Shows the first season's episodes straight away instead of waiting for the rating; a
        // series without seasons shows none, and its loader goes with the rating reply.
        if (series.seasonArrayList.isEmpty())
            episodeList.setAdapter(null);
        else
            showSeason(0);
        // Replaces the handle that showSeries and onDestroy cancel.
        ratingCall = RoyalTVApp.getComponent().getService().fetchSeriesRating(params);
        ratingCall.enqueue(new Callback<SeriesRatingModel>() {
            @Override
            public void onResponse(Call<SeriesRatingModel> call, Response<SeriesRatingModel> response) {
                // hideLoader runs for every reply, including HTTP errors with a null body, which
                // leave the texts as showSeries blanked them.
                if (response != null) {
                    rating = response.body();

                    if (rating != null) {
                        showRating();
                    }
                    hideLoader();
                }
            }

            @Override
            public void onFailure(Call<SeriesRatingModel> call, Throwable t) {
                // Failures and cancelled calls only hide the loader, leaving the texts and the
                // season list as they were.
                hideLoader();
            }
        });
    }

    private void showRating() {
        // Each text falls back when its value is null or empty: a rating of "8.1" gives "IMDb
        // 8.1", and no rating gives "IMDb -"; plot, genre and cast fall back to "...".
        imdbText.setText(
                rating.rating == null || TextUtils.isEmpty(rating.rating) ?
                        "IMDb -" : "IMDb " + rating.rating
        );
        plotText.setText(
                rating.plot == null || TextUtils.isEmpty(rating.plot) ?
                        "..." : rating.plot

        );
        genreText.setText(
                rating.genre == null || TextUtils.isEmpty(rating.genre) ?
                        "..." : rating.genre
        );
        castText.setText(
                rating.cast == null || TextUtils.isEmpty(rating.cast) ?
                        "..." : rating.cast
        );

        // Without season details, the season list stays empty from loadRating and the detail texts
        // stay blank.
        if (rating.seasonDetailList != null && rating.seasonDetailList.size() > 0) {

            // keep only the seasons the series actually has
            ArrayList<SeasonDetailModel> seasons = new ArrayList<>();
            // Matching is exact, case-sensitive string equality of seasonName against seasonTitle,
            // keeping the reply's order and any duplicates. For example, details for "Season 1",
            // "Season 2" and "Season 9" against a series holding "Season 1" and "Season 2" keep
            // the first two. A null seasonName throws NullPointerException.
            for (SeasonDetailModel season : rating.seasonDetailList) {
                for (SeasonModel seriesSeason : series.seasonArrayList) {
                    if (season.seasonName.equals(seriesSeason.seasonTitle)) {
                        seasons.add(season);
                        break;
                    }
                }
            }

            // If nothing matches, the list and the season detail texts stay empty. Otherwise the
            // first kept season is preselected and its details are shown.
            if (seasons.size() > 0) {
                seasons.get(0).isSelected = true;
                seasonAdapter.setSeasons(seasons);
                showSeasonDetails(seasons.get(0));
            }

        }

    }

}
