package com.solrazo.royaltv.players;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.adapter.ChannelSequenceAdapter;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.model.ChannelModel;
import com.solrazo.royaltv.view.CenteredToolbar;

import java.util.ArrayList;

/**
 * Base of the live channel players: the channel list of the chosen package, the current position
 * and the overlay (toolbar and channel list) that a subclass shows and hides in toggleControls.
 */
public abstract class ChannelPlayerActivity extends BaseActivity {

    protected ArrayList<ChannelModel> channels;
    protected int position;
    protected CenteredToolbar toolbar;
    protected Handler handler;
    protected View controlsPanel;
    protected ListView controlsFocusView;
    protected boolean controlsVisible;
    protected Runnable hideControlsRunnable;
    protected Context context;

    public abstract void onChannelChanged();

    public abstract void toggleControls();

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        controlsPanel = findViewById(R.id.ll_controls);
        controlsFocusView = findViewById(R.id.lv_channels);

        handler = new Handler();
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                if (controlsVisible)
                    toggleControls();
            }
        };
    }

    /**
     * Plays the filtered channels, starting at the one tapped in TVActivity.
     */
    public void initChannels() {
        channels = filteredChannels;
        position = currentChannelIndex;

        controlsFocusView.setAdapter(new ChannelSequenceAdapter(context, channels));
        controlsFocusView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setCurrentChannel(i);
                onChannelChanged();
            }
        });

        setCurrentChannel(position);
    }

    /**
     * Marks the channel at index as current in the list and the title. Playback is not restarted.
     */
    public void setCurrentChannel(int index) {
        // next / previous move position without the list, so clear every mark, not the one at position
        for (ChannelModel channel : channels)
            channel.isSelected = false;
        position = index;
        currentChannelIndex = position;
        channels.get(position).isSelected = true;

        ((ChannelSequenceAdapter) controlsFocusView.getAdapter()).notifyDataSetChanged();
        controlsFocusView.setSelection(position);
        toolbar.setTitle(channels.get(position).channelName);
    }
}
