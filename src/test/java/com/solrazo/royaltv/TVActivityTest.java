/*
 * Tests the live TV screen opened from Home. It covers the package list, the channel grid filtered
 * to the selected package, and the selection flags and indexes kept in BaseActivity's static
 * fields. It also checks the player activity chosen by preference, favourites stored as a string
 * of channel ids each wrapped in bars, and search across all channels. openTv and tap are
 * package-private so that other tests can reuse them, and each test first calls TestSupport.start
 * to reset the shared lists.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.solrazo.royaltv.activity.HomeActivity;
import com.solrazo.royaltv.activity.TVActivity;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.base.PrefHelper;
import com.solrazo.royaltv.model.ChannelModel;
import com.solrazo.royaltv.model.PackageModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live TV packages, channel grid, favourites, search and the player choice. */
@RunWith(RobolectricTestRunner.class)
public class TVActivityTest {

    /** TVActivity opened from home once the channels are loaded from the server. */
    static TVActivity openTv() throws Exception {
        HomeActivity home = HomeActivityTest.loggedInHome();
        home.findViewById(R.id.btn_live_tv).performClick();
        // The activity is built from the intent Home started for the Live TV button.
        return Robolectric.buildActivity(TVActivity.class, HomeActivityTest.next(home)).setup().get();
    }

    static void tap(AbsListView list, int position) {
        // Builds a fresh item view from the adapter, so a tap works even on a position the list
        // has not laid out; the id passed equals the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String names(AbsListView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items are taken as PackageModel for the package list and ChannelModel otherwise; any
            // other item type would make the cast throw.
            names.add(item instanceof PackageModel ? ((PackageModel) item).packageName : ((ChannelModel) item).channelName);
        }
        // Names are joined with bare commas, which is the form the assertions expect.
        return String.join(",", names);
    }

    @Test
    public void packageChoiceFillsTheGridAndAChannelOpensTheChosenPlayer() throws Exception {
        TestSupport.start();
        TVActivity tv = openTv();
        ListView packageList = tv.findViewById(R.id.lv_channel_type);
        GridView grid = tv.findViewById(R.id.gv_channels);
        assertEquals("News,Sports,Kids", names(packageList));
        assertEquals("Morning News,World Report", names(grid));
        // The first package is selected once the channels have loaded.
        assertTrue(BaseActivity.packages.get(0).isSelected);

        // Tapping package 1 must move the selected flag and the package index, and refill the grid
        // with that package's channels.
        tap(packageList, 1);
        assertEquals(1, BaseActivity.currentPackageIndex);
        assertFalse(BaseActivity.packages.get(0).isSelected);
        assertTrue(BaseActivity.packages.get(1).isSelected);
        assertEquals("Goal Channel,Track and Field,Tennis Live", names(grid));

        // Short class names relative to the app package; the preference value is the index into
        // this array.
        String[] players = {".players.TvExoPlayerActivity", ".players.TvVlcPlayerActivity", ".players.TvMediaPlayerActivity"};
        for (int choice = 0; choice < 3; choice++) {
            PrefHelper.getInstance().putInt(tv, tv.getString(R.string.pref_player), choice);
            // The same channel is tapped on each pass, and next(tv) consumes the started intent so
            // the following pass reads a new one.
            tap(grid, 2);
            assertEquals(players[choice], HomeActivityTest.next(tv).getComponent().getShortClassName());
        }
        // The index points into filteredChannels, the grid's current list.
        assertEquals(2, BaseActivity.currentChannelIndex);
        assertTrue(BaseActivity.filteredChannels.get(2).isSelected);
    }

    @Test
    public void longPressTogglesAFavouriteAndTheMenuShowsFavourites() throws Exception {
        TestSupport.start();
        PrefHelper prefs = PrefHelper.getInstance();
        // Stored before opening, so channel 104 is already marked as a favourite when the grid
        // loads.
        prefs.putString(RuntimeEnvironment.getApplication(), "favorites_royal", "|104|");
        TVActivity tv = openTv();
        GridView grid = tv.findViewById(R.id.gv_channels);
        AbsListView.OnItemLongClickListener longPress = grid.getOnItemLongClickListener();

        // The handler must return true, consuming the long press, and must not need the view,
        // which is passed as null.
        assertTrue(longPress.onItemLongClick(grid, null, 0, 0));
        longPress.onItemLongClick(grid, null, 1, 1);
        // New ids are appended in tap order after the existing one: position 0 adds 101, then
        // position 1 adds 102.
        assertEquals("|104||101||102|", prefs.getString(tv, "favorites_royal", ""));
        longPress.onItemLongClick(grid, null, 0, 0);
        // A second long press on position 0 removes only its id and clears its isFavorite flag.
        assertEquals("|104||102|", prefs.getString(tv, "favorites_royal", ""));
        assertFalse(BaseActivity.channels.get(0).isFavorite);

        // The favourites view lists favourite channels from any package and hides the package
        // list.
        tv.findViewById(R.id.menu_favourit).performClick();
        assertEquals("World Report,Track and Field", names(grid));
        assertEquals(View.INVISIBLE, tv.findViewById(R.id.lv_channel_type).getVisibility());

        // The channels menu restores the current package's grid and shows the package list again.
        tv.findViewById(R.id.menu_channels).performClick();
        assertEquals("Morning News,World Report", names(grid));
        assertEquals(View.VISIBLE, tv.findViewById(R.id.lv_channel_type).getVisibility());
    }

    @Test
    public void searchFiltersAllChannelsByName() throws Exception {
        TestSupport.start();
        TVActivity tv = openTv();
        GridView grid = tv.findViewById(R.id.gv_channels);
        EditText search = tv.findViewById(R.id.et_search);
        // The search box is hidden until the search menu is used.
        assertEquals(View.GONE, search.getVisibility());

        tv.findViewById(R.id.menu_search).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());
        // Channel 1 is tapped first so that a non-zero index is left over before the search;
        // next(tv) consumes the intent this starts.
        tap(grid, 1);
        HomeActivityTest.next(tv);
        // Surrounding spaces and different letter case must still match Cartoon Time.
        search.setText(" TIME ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Cartoon Time", names(grid));
        // the found channel plays, though the one tapped before stood lower in the longer list
        tap(grid, 0);
        // The index must refer to the filtered list, so the found channel plays rather than the
        // one at the old position.
        assertEquals("Cartoon Time", BaseActivity.filteredChannels.get(BaseActivity.currentChannelIndex).channelName);

        // Leaving search through the channels menu hides the box and brings back the first
        // package's grid.
        tv.findViewById(R.id.menu_channels).performClick();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals("Morning News,World Report", names(grid));
    }
}
