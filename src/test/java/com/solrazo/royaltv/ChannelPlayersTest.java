/*
 * Opens each of the three channel players through the live TV flow. It stores the player choice,
 * taps the second category and the second channel in TVActivity, and builds whatever activity that
 * tap started. checkOverlayAndChannelList is shared by all three players; it checks tap toggling,
 * the auto-hide timing and switching channels from the list. Each player test then checks the
 * stream URI, and two of them check player-specific controls. The channel state the assertions
 * read lives in static BaseActivity fields such as currentChannelIndex and filteredChannels.
 */
package com.solrazo.royaltv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solrazo.royaltv.activity.TVActivity;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.base.PrefHelper;
import com.solrazo.royaltv.model.ChannelModel;
import com.solrazo.royaltv.players.vlc.VLCTVPlayer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The channel players on the channel tapped in live TV: overlay, channel list, next/previous. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPlayersTest {

    /** The player chosen in settings, opened with TVActivity's intent on Sports' "Track and Field". */
    private static ActivityController<? extends BaseActivity> openPlayer(int choice) throws Exception {
        TestSupport.start();
        TVActivity tv = TVActivityTest.openTv();
        // Stored before the channel tap that starts the player. The tests use 0 for ExoPlayer, 1
        // for VLC and 2 for MediaPlayer.
        PrefHelper.getInstance().putInt(tv, tv.getString(R.string.pref_player), choice);
        // Positions are zero-based, so 1 is the second category and, on the next line, the second
        // channel.
        TVActivityTest.tap(tv.findViewById(R.id.lv_channel_type), 1);
        TVActivityTest.tap(tv.findViewById(R.id.gv_channels), 1);
        Intent intent = HomeActivityTest.next(tv);
        // The player class is resolved from the intent's component name, so one helper serves
        // every player; setup() runs create through resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(BaseActivity.class), intent).setup();
    }

    private static String title(BaseActivity player) {
        return String.valueOf(((Toolbar) player.findViewById(R.id.toolbar)).getTitle());
    }

    /** A tap on tapTarget shows toolbar and list, a second hides them, a third shows them for 10 s. */
    private static void checkOverlayAndChannelList(BaseActivity player, View tapTarget) {
        View toolbar = player.findViewById(R.id.toolbar);
        View controls = player.findViewById(R.id.ll_controls);
        assertEquals("Track and Field", title(player));
        // The overlay starts hidden when the player opens.
        assertEquals(View.GONE, toolbar.getVisibility());

        tapTarget.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, controls.getVisibility());
        tapTarget.performClick();
        assertEquals(View.GONE, controls.getVisibility());
        tapTarget.performClick();
        // The third tap shows the overlay again. After 9 s of looper time it is still visible, and
        // after one more second it is gone, so the auto-hide must fire between 9 and 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, controls.getVisibility());

        // Position 2 is the third channel, and the static currentChannelIndex follows the list
        // position.
        TVActivityTest.tap(player.findViewById(R.id.lv_channels), 2);
        assertEquals("Tennis Live", title(player));
        assertEquals(2, BaseActivity.currentChannelIndex);
    }

    private static String uri(VideoView video) {
        // VideoView has no public getter for the URI it was given, so its private mUri field is
        // read by reflection.
        return ReflectionHelpers.getField(video, "mUri").toString();
    }

    /**
     * Lists each filtered channel's isSelected flag in order; for example, "[false, false, true]"
     * means only the third channel is selected.
     */
    private static String selection() {
        ArrayList<Boolean> selected = new ArrayList<>();
        for (ChannelModel channel : BaseActivity.filteredChannels) {
            selected.add(channel.isSelected);
        }
        return selected.toString();
    }

    @Test
    public void exoPlayer() throws Exception {
        ActivityController<? extends BaseActivity> controller = openPlayer(0);
        BaseActivity player = controller.get();
        // ExoPlayer's tap target is the first child of the content frame, which is the activity's
        // root layout.
        checkOverlayAndChannelList(player, ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0));
        controller.pause().stop().destroy();
    }

    @Test
    public void vlcPlayer() throws Exception {
        ActivityController<? extends BaseActivity> controller = openPlayer(1);
        BaseActivity player = controller.get();
        VLCTVPlayer vlc = player.findViewById(R.id.videoPlayer);
        // The tapped channel at index 1 plays .../104.m3u8; after the list switch to index 2 it
        // plays .../105.m3u8.
        assertEquals("https://media.example/live/104.m3u8", vlc.mediaPlayer.getMedia().getUri().toString());
        checkOverlayAndChannelList(player, vlc);
        assertEquals("https://media.example/live/105.m3u8", vlc.mediaPlayer.getMedia().getUri().toString());
        assertTrue(vlc.mediaPlayer.isPlaying());

        // remote keys: right seeks 10 s forward, up toggles the overlay
        vlc.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One right press from position 0 lands on 10.
        assertEquals(10, vlc.getPosition());
        vlc.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_controls).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void mediaPlayerWithNextAndPrevious() throws Exception {
        ActivityController<? extends BaseActivity> controller = openPlayer(2);
        BaseActivity player = controller.get();
        VideoView video = player.findViewById(R.id.vv_player);
        assertEquals("https://media.example/live/104.m3u8", uri(video));
        checkOverlayAndChannelList(player, video);

        // The MediaController sits in VideoView's private mMediaController field. Its next and
        // prev buttons carry framework ids that are not public constants, so they are looked up by
        // name at runtime.
        MediaController mediaController = ReflectionHelpers.getField(video, "mMediaController");
        View next = mediaController.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
        View prev = mediaController.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android"));
        // From Tennis Live at index 2, two prev clicks reach index 0, Goal Channel (103). One next
        // click returns to index 1, Track and Field (104).
        prev.performClick();
        prev.performClick();
        assertEquals("Goal Channel", title(player));
        assertEquals("https://media.example/live/103.m3u8", uri(video));
        next.performClick();
        assertEquals("Track and Field", title(player));
        assertEquals("https://media.example/live/104.m3u8", uri(video));

        // previous on the first channel keeps it; a list tap then still changes channel
        prev.performClick();
        prev.performClick();
        assertEquals("Goal Channel", title(player));
        TVActivityTest.tap(player.findViewById(R.id.lv_channels), 2);
        assertEquals("Tennis Live", title(player));
        // Only the channel tapped in the list is flagged, so selections left by the earlier next
        // and prev clicks were cleared.
        assertEquals("[false, false, true]", selection());
        controller.pause().stop().destroy();
    }
}
