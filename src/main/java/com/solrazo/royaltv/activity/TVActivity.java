/*
 * Shows channels as a category list beside a grid, driven by the package and channel lists and
 * indexes inherited from BaseActivity. Picking a category refilters the grid by that package, a
 * click on a channel marks it selected and opens the player type stored in preferences, and a long
 * click toggles it as a favourite. Four menu icons switch between package, favourite and search
 * views. Both adapters are kept in static fields and refreshed in each onResume.
 */
package com.solrazo.royaltv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.adapter.ChannelAdapter;
import com.solrazo.royaltv.adapter.PackageAdapter;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.device.KeyboardUtils;
import com.solrazo.royaltv.model.ChannelModel;
import com.solrazo.royaltv.players.TvExoPlayerActivity;
import com.solrazo.royaltv.players.TvMediaPlayerActivity;
import com.solrazo.royaltv.players.TvVlcPlayerActivity;

public class TVActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so they outlive this instance; both are created in setListeners(), which onCreate
     * runs before any onResume uses them.
     */
    public static ChannelAdapter channelGridAdapter;
    public static PackageAdapter channelTypeAdapter;
    private ListView categoryList;
    private GridView channelGrid;
    private ImageView menuChannels;
    private ImageView menuShare;
    private ImageView menuFavourite;
    private ImageView menuSearch;
    private AppCompatEditText searchInput;

    private View selectedMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tv);


        initViews();
        setListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws both lists from the shared data each time the screen comes back to the front.
        TVActivity.channelTypeAdapter.notifyDataSetChanged();
        TVActivity.channelGridAdapter.notifyDataSetChanged();
        applyTheme();
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // An empty field searches with "", which every non-null name contains, so the whole
            // channel list shows again.
            String query = TextUtils.isEmpty(searchInput.getText().toString()) ? "" : searchInput.getText().toString().trim();
            filterChannels(query);
            channelGridAdapter.notifyDataSetChanged();
            return true;
        }

        return false;
    }

    private void setSearchVisible(boolean visible) {
        searchInput.setText("");
        searchInput.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void openPlayer() {
        // Player choice comes from the stored pref_player: 0 or unset opens the ExoPlayer screen,
        // 1 the VLC one, any other value the media player one. The intent carries no extras.
        int playerType = prefHelper.getInt(TVActivity.this, getString(R.string.pref_player), 0);
        Intent intent;
        if (playerType == 0) {
            intent = new Intent(TVActivity.this, TvExoPlayerActivity.class);
        } else if (playerType == 1) {
            intent = new Intent(TVActivity.this, TvVlcPlayerActivity.class);
        } else {
            intent = new Intent(TVActivity.this, TvMediaPlayerActivity.class);
        }
        startActivity(intent);
    }

    public void filterChannels(String channelName) {
        // Rebuilds filteredChannels in place from all channels, matching names case-insensitively
        // as substrings; a channel with a null name never matches. The grid adapter was built over
        // this same list object.
        KeyboardUtils.hideKeyboard(this);

        filteredChannels.clear();
        for (ChannelModel channel : channels) {
            if (channel.channelName != null) {
                if (channel.channelName.toLowerCase().contains(channelName.toLowerCase())) {
                    filteredChannels.add(channel);
                }
            }
        }
        // the list is replaced, as in BaseActivity's filters: its current item goes back to the first
        currentChannelIndex = 0;
    }


    public void initViews() {
        menuChannels = findViewById(R.id.menu_channels);
        menuShare = findViewById(R.id.menu_share);
        menuFavourite = findViewById(R.id.menu_favourit);
        menuSearch = findViewById(R.id.menu_search);

        searchInput = findViewById(R.id.et_search);

        categoryList = findViewById(R.id.lv_channel_type);
        channelGrid = findViewById(R.id.gv_channels);
    }


    public void setListeners() {

        markFavorites();

        menuChannels.setOnClickListener(this);
        // The channels menu starts highlighted, and selectedMenu tracks the highlighted one so
        // onClick can unhighlight it.
        menuChannels.setSelected(true);
        selectedMenu = menuChannels;
        menuShare.setOnClickListener(this);
        menuFavourite.setOnClickListener(this);
        menuSearch.setOnClickListener(this);

        // Fills the grid's list from the current package before the adapter is built over
        // filteredChannels.
        filterChannelsByPackage(packages.get(currentPackageIndex).packageId);

        channelGridAdapter = new ChannelAdapter(TVActivity.this, filteredChannels);
        channelGrid.setAdapter(channelGridAdapter);

        // Needs a non-empty packages list with currentPackageIndex inside it, since get() throws
        // otherwise.
        packages.get(currentPackageIndex).isSelected = true;

        channelTypeAdapter = new PackageAdapter(TVActivity.this, packages);
        categoryList.setAdapter(channelTypeAdapter);
        categoryList.setSelector(R.drawable.drawable_category_selector);
        categoryList.setItemsCanFocus(true);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old category's flag before setting the new one, so one package at a
                // time is marked selected.
                packages.get(currentPackageIndex).isSelected = false;
                packages.get(position).isSelected = true;
                currentPackageIndex = position;
                channelTypeAdapter.notifyDataSetChanged();

                filterChannelsByPackage(packages.get(currentPackageIndex).packageId);
                channelGridAdapter.notifyDataSetChanged();
                channelGrid.smoothScrollByOffset(0);
            }
        });

        channelGrid.setSelector(R.drawable.drawable_movie_selector);
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-selection rule for channels; currentChannelIndex must still point
                // into filteredChannels, which the filters keep by resetting it to 0.
                filteredChannels.get(currentChannelIndex).isSelected = false;
                filteredChannels.get(position).isSelected = true;
                currentChannelIndex = position;

                openPlayer();
            }
        });

        // a long click toggles the channel in the stored "|id|" favourites list
        channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                filteredChannels.get(position).isFavorite = !filteredChannels.get(position).isFavorite;
                String favorites = prefHelper.getString(getApplicationContext(), "favorites_royal", "");

                // For example, starting from "", favouriting channel 12 stores "|12|", then
                // channel 7 gives "|12||7|", and unfavouriting 12 removes "|12|" to leave "|7|".
                if (filteredChannels.get(position).isFavorite) {
                    prefHelper.putString(getApplicationContext(), "favorites_royal", favorites + "|" + filteredChannels.get(position).channelId + "|");
                } else {
                    prefHelper.putString(getApplicationContext(), "favorites_royal", favorites.replace("|" + filteredChannels.get(position).channelId + "|", ""));
                }

                channelGridAdapter.notifyDataSetChanged();
                return true;
            }
        });

        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
    }


    /**
     * Only ever sets flags to true from the stored string; the pipes around each id keep "|12|"
     * from matching inside "|112|".
     */
    public void markFavorites() {
        String favorites = prefHelper.getString(getApplicationContext(), "favorites_royal", "");
        for (ChannelModel channel : channels) {
            if (favorites.contains("|" + channel.channelId + "|")) {
                channel.isFavorite = true;
            }
        }
    }


    @Override
    public void onClick(View v) {

        // A click on the menu already highlighted does nothing, so the lists are not refiltered.
        if (selectedMenu == v)
            return;

        selectedMenu.setSelected(false);
        v.setSelected(true);
        selectedMenu = v;

        // The loader wraps filtering that runs synchronously on the main thread.
        showLoader();

        if (v.getId() == menuChannels.getId()) {
            categoryList.setVisibility(View.VISIBLE);
            filterChannelsByPackage(packages.get(currentPackageIndex).packageId);
            setSearchVisible(false);
        } else if (v.getId() == menuShare.getId()) {
            categoryList.setVisibility(View.VISIBLE);
            filterChannelsByPackage(packages.get(currentPackageIndex).packageId);
            setSearchVisible(false);
        } else if (v.getId() == menuFavourite.getId()) {
            // INVISIBLE, unlike GONE, keeps the category list's space in the layout while hiding
            // it.
            categoryList.setVisibility(View.INVISIBLE);
            filterFavoriteChannels();
            setSearchVisible(false);
        } else if (v.getId() == menuSearch.getId()) {
            categoryList.setVisibility(View.INVISIBLE);
            filterChannelsByPackage(packages.get(currentPackageIndex).packageId);
            // Search starts from the current package's channels, but a typed query then filters
            // across all channels.
            setSearchVisible(true);
        }

        channelGridAdapter.notifyDataSetChanged();

        hideLoader();
    }

}
