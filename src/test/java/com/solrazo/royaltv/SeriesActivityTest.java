/*
 * Drives the series screen end to end under Robolectric. It logs in through Home, opens
 * SeriesActivity from the intent Home started, and checks the grid and the info fragment filled
 * from the series data and the rating reply. It also checks that tapping an episode starts
 * whichever player activity the saved preference selects. Replies arrive on other threads, so
 * network steps go through TestSupport.waitFor, and the main looper is idled after clicks that
 * post work. The series reach the fragments through BaseActivity's static lists, which
 * TestSupport.start empties first.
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
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solrazo.royaltv.activity.HomeActivity;
import com.solrazo.royaltv.activity.SeriesActivity;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.base.PrefHelper;
import com.solrazo.royaltv.fragment.SeriesListFragment;
import com.solrazo.royaltv.model.EpisodeModel;
import com.solrazo.royaltv.model.SeriesModel;
import com.solrazo.royaltv.players.SeriesExoPlayerActivity;
import com.solrazo.royaltv.players.SeriesMediaPlayerActivity;
import com.solrazo.royaltv.players.SeriesVlcPlayerActivity;
import com.solrazo.royaltv.view.CenteredToolbar;

import java.util.ArrayList;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The series grid, the info panel (rating, matching seasons, details, episodes), episode players. */
@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {
    /**
     * Reads the text of a child view by id; the view found must be a TextView, or the cast throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Runs the tasks due on the main looper, so work posted by a click has taken effect before the
     * next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridOpensInfoWithMatchingSeasonsAndEpisodeOpensChosenPlayer() throws Exception {
        // start has to come first: it clears the BaseActivity lists and points the app at the
        // recording server that loggedInHome and this screen then use.
        MockWebServer server = TestSupport.start();
        Context c = RuntimeEnvironment.getApplication();
        HomeActivity home = HomeActivityTest.loggedInHome();
        home.findViewById(R.id.btn_series).performClick();
        // next(home) gives the intent Home started for the Series button, so the activity gets
        // whatever extras Home put in it.
        SeriesActivity a = Robolectric.buildActivity(SeriesActivity.class, HomeActivityTest.next(home)).setup().get();
        idle();

        // The series list fragment's root view is the GridView itself, so its view is cast
        // directly.
        GridView grid = (GridView) a.getFragmentManager().findFragmentById(R.id.fragment_series_list).getView();
        assertEquals(2, grid.getAdapter().getCount());
        // Grid children follow adapter order, so child 1 is the second series.
        assertEquals("Deep Orbit", text(grid.getChildAt(1), R.id.txt_app_name));
        Fragment info = a.getFragmentManager().findFragmentById(R.id.fragment_series_info);
        // The info panel stays hidden until a series is picked in the grid.
        assertTrue(info.isHidden());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle();
        assertFalse(info.isHidden());
        View v = info.getView();
        assertEquals("Cedar Valley", text(v, R.id.tv_name));
        // The rating is set when its reply arrives on another thread; waitFor idles the looper
        // until the view shows it.
        TestSupport.waitFor(() -> text(v, R.id.tv_imdb_rate).equals("IMDb 8.0"));
        // The first recorded request is discarded; the second must be the rating lookup, with the
        // series type in t and the name in n.
        server.takeRequest();
        RecordedRequest rating = server.takeRequest();
        assertEquals("SERIES", rating.getRequestUrl().queryParameter("t"));
        assertEquals("Cedar Valley", rating.getRequestUrl().queryParameter("n"));

        // the reply's "Season 3" is no season of this series: only "Season 1" is kept
        RecyclerView seasons = v.findViewById(R.id.rv_seasons);
        RecyclerView episodes = v.findViewById(R.id.rv_episodes);
        // Idling lets both RecyclerViews lay out their rows before getChildAt and
        // findViewHolderForAdapterPosition are used.
        idle();
        assertEquals(1, seasons.getAdapter().getItemCount());
        assertEquals("Season 1", text(seasons.getChildAt(0), R.id.tv_season_name));
        assertEquals("Episode Count : 2", text(v, R.id.tv_episode_count));
        assertEquals("2018-01-10", text(v, R.id.tv_air_date));
        assertEquals("The town meets a stranger.", text(v, R.id.tv_overview));
        // The episode list holds the two episodes that the count line reports.
        assertEquals(2, episodes.getAdapter().getItemCount());

        Class<?>[] players = {SeriesExoPlayerActivity.class, SeriesVlcPlayerActivity.class, SeriesMediaPlayerActivity.class};
        // Preference values 0, 1 and 2 must map to the Exo, VLC and MediaPlayer activities in the
        // order of the players array.
        for (int type = 0; type < 3; type++) {
            PrefHelper.getInstance().putInt(c, c.getString(R.string.pref_player), type);
            // a season tap lists its episodes again, with the player chosen now
            seasons.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();
            assertEquals("Episode 2", text(episodes.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
            // Position 1 is Episode 2; its intent must carry the EpisodeModel under the extra
            // named model.
            episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent play = HomeActivityTest.next(a);
            assertEquals(players[type].getName(), play.getComponent().getClassName());
            assertEquals("https://media.example/series/cv-s1e2.mp4", play.<EpisodeModel>getParcelableExtra("model").videoUrl);
            // Each player is built from the same intent and destroyed at the end of the pass, so
            // no player is left running into the next one.
            ActivityController<? extends Activity> player =
                    Robolectric.buildActivity(players[type].asSubclass(Activity.class), play).setup();
            assertEquals("Episode 2", ((CenteredToolbar) player.get().findViewById(R.id.toolbar)).getTitle().toString());
            player.pause().stop().destroy();
        }

        // a series without seasons lists no episodes; its loader goes with the rating reply
        BaseActivity.series.get(1).seasonArrayList.clear();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        assertEquals("Deep Orbit", text(v, R.id.tv_name));
        assertEquals("", text(v, R.id.tv_overview));
        // With no seasons, the episode list gets no adapter at all rather than an empty one.
        assertNull(episodes.getAdapter());
        // The loader must be dismissed once the rating reply for Deep Orbit has been handled.
        TestSupport.waitFor(TestSupport::loaderGone);

        // new lists for the grid, shorter than the selection, then empty: the caller's lists stay whole
        SeriesListFragment list = (SeriesListFragment) a.getFragmentManager().findFragmentById(R.id.fragment_series_list);
        // A copy of the first series, so the fragment is never handed the static list itself.
        ArrayList<SeriesModel> one = new ArrayList<>(BaseActivity.series.subList(0, 1));
        list.setSeriesList(one);
        list.setSeriesList(new ArrayList<>());
        // setSeriesList must not trim the lists it is given or the shared list; only the grid
        // count follows the last call.
        assertEquals(2, BaseActivity.series.size());
        assertEquals(1, one.size());
        assertEquals(0, grid.getAdapter().getCount());
    }
}
