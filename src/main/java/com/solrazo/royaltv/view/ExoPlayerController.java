/*
 * Builds and drives an ExoPlayer for either one stream URL or a list of channels played as one
 * concatenated playlist; the constructor chosen decides the mode, since play checks channels
 * before falling back to url. play creates a fresh player, picks a media source type from each
 * URI, shows the progress bar inside the PlayerView while buffering and, in playlist mode, tells a
 * TvExoPlayerActivity which channel is current once playback is ready. pause and stop release the
 * player and null it, so play must be called again to restart playback.
 */
package com.solrazo.royaltv.view;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.model.ChannelModel;
import com.solrazo.royaltv.players.TvExoPlayerActivity;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.C.ContentType;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

import static com.google.android.exoplayer2.C.TYPE_DASH;
import static com.google.android.exoplayer2.C.TYPE_HLS;
import static com.google.android.exoplayer2.C.TYPE_OTHER;
import static com.google.android.exoplayer2.C.TYPE_SS;
import static com.google.android.exoplayer2.Player.STATE_BUFFERING;
import static com.google.android.exoplayer2.Player.STATE_READY;

public class ExoPlayerController {

    private String url;
    private String title;
    private long resumePosition;
    private ExoPlayer player;
    /**
     * Plain HTTP-backed factory; in DASH and SmoothStreaming sources it serves the manifest.
     */
    private final DataSource.Factory dataSourceFactory;
    /**
     * Same setup, but it reports transfers to the shared DefaultBandwidthMeter singleton, so the
     * media data it loads feeds that bandwidth estimate.
     */
    private final DataSource.Factory meteredDataSourceFactory;
    private ProgressBar progressBar;
    /**
     * Playlist index to start at; it stays 0 in single-URL mode, where it is not read.
     */
    private int startIndex = 0;

    private ArrayList<ChannelModel> channels;

    private Context context;

    /**
     * Single-stream mode: channels stays null, so play builds one source from url; the context is
     * not kept.
     */
    public ExoPlayerController(Context context, String title, String url){
        this.url = url;
        this.title = title;

        dataSourceFactory =
                new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name))));
        meteredDataSourceFactory =
                new DefaultDataSource.Factory(
                        context, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name)))).setTransferListener(DefaultBandwidthMeter.getSingletonInstance(context));
    }

    /**
     * Playlist mode: play uses these channels if the list is non-empty, and the list is read when
     * play runs, not copied here.
     */
    public ExoPlayerController(Context context, ArrayList<ChannelModel> sources, int startIndex){
        this.channels = sources;
        this.context = context;
        this.startIndex = startIndex;

        dataSourceFactory =
                new DefaultDataSource.Factory(context, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name))));
        meteredDataSourceFactory =
                new DefaultDataSource.Factory(
                        context, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name)))).setTransferListener(DefaultBandwidthMeter.getSingletonInstance(context));
    }

    private MediaSource buildMediaSource(Uri uri) {
        // inferContentType looks at the URI path, so for example a path ending in .m3u8 gives
        // TYPE_HLS and .mpd gives TYPE_DASH, while an unrecognized extension gives TYPE_OTHER and
        // is played progressively. Any other type constant reaches default and throws.
        @ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case TYPE_DASH:
                // DASH chunks load through the metered factory while the manifest uses the plain
                // one.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(meteredDataSourceFactory), dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(meteredDataSourceFactory), dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case TYPE_HLS:
                return new HlsMediaSource.Factory(meteredDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(meteredDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private ArrayList<MediaSource> buildPlaylistSources(){
        ArrayList<MediaSource> sources = new ArrayList<>();

        for (ChannelModel channel: channels){
            // Order follows channels, so a playlist index equals the channel's position in that
            // list.
            sources.add(buildMediaSource(Uri.parse(channel.url)));
        }

        return sources;
    }

    public void pause(){
        if (player != null) {
            // The position is captured before the player is released and dropped.
            resumePosition = player.getContentPosition();
            player.release();
            player = null;
        }
    }

    public void play(final Context context, PlayerView playerView){
        // The progress bar is looked up inside the given PlayerView layout and stays visible until
        // the listener sees STATE_READY.
        progressBar = playerView.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // A new player is built on each call and replaces whatever the field held.
        player = new ExoPlayer.Builder(context).setTrackSelector(new DefaultTrackSelector(context, trackSelectionFactory)).build();

        playerView.setPlayer(player);

        //Resize Mode
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // Media Source
        if(channels != null && !channels.isEmpty()){
            ConcatenatingMediaSource concatenatedSource = new ConcatenatingMediaSource();
            concatenatedSource.addMediaSources(buildPlaylistSources());
            player.setMediaSource(concatenatedSource);
            player.prepare();
            // Chooses the starting channel after prepare; for example, startIndex 2 starts the
            // third channel at its default position.
            player.seekToDefaultPosition(startIndex);
        }else{
            MediaSource source = buildMediaSource(Uri.parse(url));
            player.setMediaSource(source);
            player.prepare();
        }

        // Scale the video to fit the surface
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        //To play automatically when view is opened
        player.setPlayWhenReady(true);

        player.addListener(new Player.Listener(){

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Log.e("Loading", isLoading ? "true" : "false");
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState){
                    case STATE_BUFFERING:
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case STATE_READY:
                        progressBar.setVisibility(View.GONE);

                        // Only when play was given a TvExoPlayerActivity is the current media item
                        // index reported, keeping the activity's channel in step when the playlist
                        // moves to another item.
                        if(context instanceof TvExoPlayerActivity){
                            TvExoPlayerActivity activity = (TvExoPlayerActivity) context;
                            activity.setCurrentChannel(player.getCurrentMediaItemIndex());
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // The error is only logged; the empty-string concatenation keeps a null message
                // from being passed to Log.
                Log.e("Error", error.getLocalizedMessage()+"");
            }
        });
    }

    public void stop(){
        // Releases without recording the position; a second call does nothing because of the null
        // check.
        if(player != null){
            player.release();
            player = null;
        }
    }
}
