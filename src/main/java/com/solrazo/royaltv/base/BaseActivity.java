/*
 * Base screen for the app's activities. It holds the lists and flags that HomeActivity loads and
 * the player and list screens read, as static fields that live as long as the process. It also
 * wraps the loading dialog, error dialogs and toasts, the exit prompt and the theme background.
 * The two channel filters rebuild filteredChannels from channels, and ChannelPlayerActivity plays
 * from that list.
 */
package com.solrazo.royaltv.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.device.NetworkUtils;
import com.solrazo.royaltv.model.ChannelModel;
import com.solrazo.royaltv.model.MovieModel;
import com.solrazo.royaltv.model.MoviePackageModel;
import com.solrazo.royaltv.model.PackageModel;
import com.solrazo.royaltv.model.SeriesModel;
import com.solrazo.royaltv.view.WaitingProgressBar;

import java.util.ArrayList;

/**
 * Common screen: the loaded lists shared by all screens, the loader, messages and the theme.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The shared singleton, so every screen reads and writes the same preferences file.
     */
    public PrefHelper prefHelper = PrefHelper.getInstance();

    /**
     * These lists are static, so all screens see the same instances, and a clear() in one screen
     * empties them for all of them.
     */
    public static ArrayList<PackageModel> packages = new ArrayList<>();
    public static ArrayList<ChannelModel> channels = new ArrayList<>();
    public static ArrayList<ChannelModel> filteredChannels = new ArrayList<>();
    public static ArrayList<MoviePackageModel> moviePackages = new ArrayList<>();
    public static ArrayList<MovieModel> movies = new ArrayList<>();
    public static ArrayList<SeriesModel> series = new ArrayList<>();

    /**
     * Set by HomeActivity after a good fetch. They stay set until the process ends.
     */
    public static boolean isChannelsLoaded, isMoviesLoaded, isSeriesLoaded;

    /**
     * currentPackageIndex indexes packages, currentChannelIndex indexes filteredChannels.
     */
    public static int currentPackageIndex, currentChannelIndex;

    /**
     * The saved theme preference is an index into this array, so it must be between 0 and 8.
     */
    public static int[] themeBackgrounds = {R.drawable.bg_theme_1, R.drawable.bg_theme_2,
            R.drawable.bg_theme_3, R.drawable.bg_theme_4, R.drawable.bg_theme_5, R.drawable.bg_theme_6,
            R.drawable.bg_theme_7, R.drawable.bg_theme_8, R.drawable.bg_theme_9};

    private WaitingProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader exists only after onCreate, so showLoader and hideLoader must not be called
        // before it.
        progressBar = new WaitingProgressBar(this);
    }

    public void showLoader() {
        progressBar.showDialog(this);
    }

    public void hideLoader() {
        progressBar.dismissDialog();
    }

    /**
     * Errors come as a dialog, other messages as a toast.
     */
    public void showError(String message) {
        new MaterialDialog.Builder(this)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }

    public void showSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * Asks before leaving. OK calls finishAffinity, which finishes this activity and every
     * activity below it in the task.
     */
    public void confirmExit() {
        new MaterialDialog.Builder(this)
                .content(R.string.confirm_exit)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finishAffinity();
                    }
                })
                .show();
    }

    /**
     * Sets the saved theme's picture as the window background.
     */
    public void applyTheme() {
        // Reads the theme index with 0 as the default, so the first background is used until a
        // theme is saved.
        int theme = prefHelper.getInt(this, getString(R.string.pref_bg_theme), 0);
        getWindow().getDecorView().setBackgroundResource(themeBackgrounds[theme]);
    }

    /**
     * Both filters replace filteredChannels, so currentChannelIndex goes back to its first item.
     */
    public void filterChannelsByPackage(int packageId) {
        // Rebuilds the list in place, so holders of filteredChannels see the new contents. A
        // package with no channels leaves the list empty.
        filteredChannels.clear();
        for (ChannelModel channel : channels) {
            if (channel.packageId == packageId) {
                filteredChannels.add(channel);
            }
        }
        currentChannelIndex = 0;
    }

    public void filterFavoriteChannels() {
        filteredChannels.clear();
        for (ChannelModel channel : channels) {
            // Keeps only the channels marked favourite, in their list order.
            if (channel.isFavorite) {
                filteredChannels.add(channel);
            }
        }
        currentChannelIndex = 0;
    }
}
