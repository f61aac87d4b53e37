/*
 * Runs MovieActivity from the intent HomeActivity starts once vod.php is answered, so the static
 * BaseActivity movie lists are filled. The helpers reach the menu fragment's RecyclerView for rows
 * and each row's movieList for movies, idling the main looper so layout and fragment transactions
 * settle. The tests cover rows per package, the info panel and its rating request, offline, 404
 * and empty replies, and the activity opened for each player choice. moviesIntent must run first
 * in each test, because it assigns server, which the tests use to take requests or swap the
 * dispatcher.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.solrazo.royaltv.activity.HomeActivity;
import com.solrazo.royaltv.activity.MovieActivity;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.base.PrefHelper;
import com.solrazo.royaltv.fragment.MovieMenuFragment;
import com.solrazo.royaltv.model.MovieModel;
import com.solrazo.royaltv.players.MovieExoPlayerActivity;
import com.solrazo.royaltv.players.MovieMediaPlayerActivity;
import com.solrazo.royaltv.players.MovieVlcPlayerActivity;
import com.solrazo.royaltv.players.MovieYoutubeActivity;
import com.solrazo.royaltv.players.vlc.VLCVideoPlayer;
import com.solrazo.royaltv.view.CenteredToolbar;
import com.solrazo.royaltv.view.MovieRowViewHolder;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Movie rows, the info panel with its rating, Play / Trailer and the movie players. */
@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * Assigned by moviesIntent; null until then.
     */
    private MockWebServer server;

    /** Logged in, Home's Movies button, vod.php answered: the MovieActivity intent Home starts. */
    private Intent moviesIntent() throws Exception {
        server = TestSupport.start();
        HomeActivity home = HomeActivityTest.loggedInHome();
        home.findViewById(R.id.btn_movies).performClick();
        return HomeActivityTest.next(home);
    }

    private static MovieRowViewHolder row(MovieActivity a, int i) {
        // Idling first lets pending layout passes bind the rows; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return (MovieRowViewHolder) rows(a).findViewHolderForAdapterPosition(i);
    }

    /** The menu fragment's RecyclerView (recycler_view_channel_type, given the fragment tag's id). */
    private static RecyclerView rows(MovieActivity a) {
        return (RecyclerView) a.getFragmentManager().findFragmentById(R.id.fragment_movie_menu).getView();
    }

    /** Taps a movie of a row; returns the info panel's view. */
    private static View tap(MovieActivity a, int row, int col) {
        // The click goes to the movie's item view in the row's inner list. The idle then runs the
        // fragment transaction that shows the info panel.
        row(a, row).movieList.findViewHolderForAdapterPosition(col).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return info(a).getView();
    }

    private static Fragment info(MovieActivity a) {
        return a.getFragmentManager().findFragmentById(R.id.fragment_movie_info);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rowPerPackageAndMovieInfoWithRating() throws Exception {
        MovieActivity a = Robolectric.buildActivity(MovieActivity.class, moviesIntent()).setup().get();
        // Two packages give two rows. Action with 3 movies plus Comedy with 2 makes the 5 movies
        // Home loaded.
        assertEquals(2, rows(a).getAdapter().getItemCount());
        assertEquals("Action", row(a, 0).packageNameText.getText().toString());
        assertEquals(3, row(a, 0).movieAdapter.getItemCount());
        assertEquals("Comedy", row(a, 1).packageNameText.getText().toString());
        assertEquals(2, row(a, 1).movieAdapter.getItemCount());
        // The info panel stays hidden until a movie is tapped.
        assertTrue(info(a).isHidden());

        View v = tap(a, 0, 0);
        assertFalse(info(a).isHidden());
        assertEquals("Iron Harbor", text(v, R.id.tv_name));
        // The rating arrives asynchronously, so the text is polled until the score shows.
        TestSupport.waitFor(() -> text(v, R.id.txt_imdb_rate).equals("IMDb 7.1"));
        assertEquals("C. Marlow", text(v, R.id.tv_director));
        assertEquals("2019-05-17", text(v, R.id.tv_release_date));
        assertTrue(TestSupport.loaderGone());
        // The first queued request is the vod.php fetch made by moviesIntent; the second is the
        // rating lookup for the tapped movie.
        server.takeRequest();
        RecordedRequest rating = server.takeRequest();
        assertEquals("VOD", rating.getRequestUrl().queryParameter("t"));

        // offline, another movie: the one shown before lends it no rating, nor its trailer
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The same panel view v is refilled, so any field not reset would still show the earlier
        // movie's value.
        tap(a, 0, 2);
        assertEquals("Desert Line", text(v, R.id.tv_name));
        // An empty director shows that the earlier movie's value was cleared rather than kept.
        assertEquals("", text(v, R.id.tv_director));
        v.findViewById(R.id.btn_youtube).performClick();
        // Offline, the trailer button starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // the row handed another package's shorter list, as a recycled row is: a tap there
        ((MovieMenuFragment) a.getFragmentManager().findFragmentById(R.id.fragment_movie_menu))
                .loadMovies(BaseActivity.moviePackages.get(1).packageId, row(a, 0));
        // Row 0 now lists Comedy's two movies. Tapping position 1 must give that package's second
        // movie, The Borrowed Dog, and not Action's second movie.
        assertEquals("The Borrowed Dog", text(tap(a, 0, 1), R.id.tv_name));

        v.findViewById(R.id.ib_close).performClick();
        // The idle runs the transaction that hides the panel.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info(a).isHidden());
    }

    @Test
    public void unknownTitleKeepsDashTrailerFailsAndEmptyFieldsShowPlaceholders() throws Exception {
        ActivityController<MovieActivity> screen = Robolectric.buildActivity(MovieActivity.class, moviesIntent()).setup();
        MovieActivity a = screen.get();
        View v = tap(a, 0, 1); // Night Runner: the server has no rating for it (HTTP 404)
        // The 404 reply arrives asynchronously, so the test waits for the loader to go before
        // reading the panel.
        TestSupport.waitFor(TestSupport::loaderGone);
        assertEquals("-", text(v, R.id.txt_imdb_rate));
        v.findViewById(R.id.btn_youtube).performClick();
        // Without a known trailer, the button shows this dialog message and starts no activity.
        assertEquals("something went wrong",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());

        // a rating reply, slow to come, with an empty score and no other fields
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Headers are held back for 1 s, so the panel sits in its loading state for a
                // while. An empty score then shows as "IMDb -", and absent fields show "...",
                // unlike the empty text of the offline case above.
                return new MockResponse().setBody("{\"rating\":\"\"}").setHeadersDelay(1, TimeUnit.SECONDS);
            }
        });
        tap(a, 1, 0);
        TestSupport.waitFor(() -> text(v, R.id.txt_imdb_rate).equals("IMDb -"));
        assertEquals("...", text(v, R.id.tv_director));
        assertEquals("...", text(v, R.id.tv_description));

        // leaving while a rating loads: the cancelled call reports when the screen is gone
        tap(a, 0, 0);
        screen.pause().stop().destroy();
        // The test makes no assertion here, so it fails only if running that report after destroy
        // throws.
        TestSupport.runNextPost();
    }

    @Test
    public void playOpensChosenPlayerAndTrailerTheYoutubePlayer() throws Exception {
        Intent movies = moviesIntent();
        // The array index matches the stored player preference: 0 ExoPlayer, 1 VLC, 2 MediaPlayer.
        Class<?>[] players = {MovieExoPlayerActivity.class, MovieVlcPlayerActivity.class, MovieMediaPlayerActivity.class};
        for (int type = 0; type < 3; type++) {
            PrefHelper.getInstance().putInt(c, c.getString(R.string.pref_player), type);
            // Each pass builds a fresh MovieActivity from the same intent, after storing that
            // pass's player choice.
            MovieActivity a = Robolectric.buildActivity(MovieActivity.class, movies).setup().get();
            View v = tap(a, 0, 0);
            TestSupport.waitFor(() -> text(v, R.id.txt_imdb_rate).equals("IMDb 7.1"));
            v.findViewById(R.id.btn_play).performClick();
            Intent play = HomeActivityTest.next(a);
            assertEquals(players[type].getName(), play.getComponent().getClassName());
            // The movie travels as the Parcelable extra "model", read back here by the player's
            // expected title.
            assertEquals("Iron Harbor", play.<MovieModel>getParcelableExtra("model").movieName);

            ActivityController<? extends Activity> player =
                    Robolectric.buildActivity(players[type].asSubclass(Activity.class), play).setup();
            assertEquals("Iron Harbor", ((CenteredToolbar) player.get().findViewById(R.id.toolbar)).getTitle().toString());
            String url = "https://media.example/vod/iron-harbor.mp4";
            if (type == 0) {
                PlayerView view = player.get().findViewById(R.id.player_view);
                // ExoPlayer exposes the URI through its current media item.
                assertEquals(url, view.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
            } else if (type == 1) {
                VLCVideoPlayer vlc = player.get().findViewById(R.id.videoPlayer);
                assertEquals(url, vlc.mediaPlayer.getMedia().getUri().toString());
                assertTrue(vlc.mediaPlayer.isPlaying());
            } else {
                // The MediaPlayer variant's VideoView keeps the URI in its private mUri field.
                assertEquals(url, ReflectionHelpers.getField(player.get().findViewById(R.id.myVideo), "mUri").toString());
            }
            // Pause runs on its own first so VLC's playback state can be checked before stop and
            // destroy.
            player.pause();
            if (type == 1) {
                assertFalse(((VLCVideoPlayer) player.get().findViewById(R.id.videoPlayer)).mediaPlayer.isPlaying());
            }
            player.stop().destroy();

            // The trailer is checked once, on the first pass only.
            if (type == 0) {
                v.findViewById(R.id.btn_youtube).performClick();
                Intent trailer = HomeActivityTest.next(a);
                // The trailer id travels in the "url" extra, and the YouTube screen hands it to
                // its player view.
                assertEquals("trailer0001", trailer.getStringExtra("url"));
                Activity youtube = Robolectric.buildActivity(MovieYoutubeActivity.class, trailer).setup().get();
                assertEquals("trailer0001", ((YouTubePlayerView) youtube.findViewById(R.id.youtube_view)).player.video);
            }
        }
    }
}
