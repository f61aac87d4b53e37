/*
 * RecyclerView adapter for a series' episode list: each row shows the episode name and a
 * center-cropped Glide image. Tapping a row marks that episode selected, clears the previous one
 * and opens a player activity with the episode passed as the "model" extra. Which player opens is
 * decided once, in the constructor, from an integer preference read through the host
 * SeriesActivity's prefHelper. The fragment must belong to a SeriesActivity, or the constructor's
 * cast fails.
 */
package com.solrazo.royaltv.adapter;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.activity.SeriesActivity;
import com.solrazo.royaltv.model.EpisodeModel;
import com.solrazo.royaltv.players.SeriesExoPlayerActivity;
import com.solrazo.royaltv.players.SeriesMediaPlayerActivity;
import com.solrazo.royaltv.players.SeriesVlcPlayerActivity;

import java.util.ArrayList;

public class EpisodeAdapter extends RecyclerView.Adapter
{
	private Fragment fragment;
	private ArrayList<EpisodeModel> episodes;
	/**
	 * Adapter position of the last tapped episode, or -1 before any tap.
	 */
	private int selectedPosition = -1;
    /**
     * 0 opens the ExoPlayer activity, 1 the VLC activity, and any other value the MediaPlayer
     * activity; the preference is read with 0 as the fallback.
     */
    private int playerType;

	public EpisodeAdapter(Fragment fragment, ArrayList<EpisodeModel> episodes)
	{
		this.fragment = fragment;
		this.episodes = episodes;
        this.playerType = ((SeriesActivity)fragment.getActivity()).prefHelper.getInt(fragment.getActivity(), fragment.getString(R.string.pref_player), 0);
	}

	public class EpisodeViewHolder extends RecyclerView.ViewHolder
	{

		private LinearLayout rowLayout;
		private AppCompatImageView thumbnail;
		private AppCompatTextView nameView;

		public EpisodeViewHolder(View v)
		{
			super(v);
			rowLayout = v.findViewById(R.id.ll_channel_type);
			thumbnail = v.findViewById(R.id.iv_thumb);
			nameView = v.findViewById(R.id.tv_name);
		}
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createHolder(parent, viewType);
	}
	
	public EpisodeViewHolder createHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_episode_list, parent, false);
	    return new EpisodeViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bind((EpisodeViewHolder) holder, position);
	}
	
	public void bind(final EpisodeViewHolder holder, int position)
	{
		// The item comes from the holder's current adapter position, not from the position
		// argument.
		final EpisodeModel item = episodes.get(holder.getAdapterPosition());

		holder.nameView.setText(item.episodeName);
		
		// thumbnail(0.2f) first shows a copy at 20% of full size while the full image loads.
		Glide.with(fragment.getActivity()).load(item.episodeImageUrl).thumbnail(0.2f).apply(RequestOptions.centerCropTransform()).into(holder.thumbnail);

		// The listener captures this bind's item, and rebinding the holder replaces it.
		holder.rowLayout.setOnClickListener(view -> selectEpisode(holder, item, view));
	}


	
	private void selectEpisode(final EpisodeViewHolder holder, final EpisodeModel item, View view)
	{
		// redraw the previously selected row
		if(selectedPosition!=-1)
		{
			episodes.get(selectedPosition).isSelected = false;
			notifyItemChanged(selectedPosition);
		}
		
		// Remembers this row so the next tap can clear it; both rows are redrawn, so tapping row 3
		// after row 1 refreshes rows 1 and 3.
		selectedPosition = holder.getAdapterPosition();
		item.isSelected = true;
		notifyItemChanged(holder.getAdapterPosition());

		Intent intent;

		if(playerType == 0)
		{
			intent = new Intent(fragment.getActivity(), SeriesExoPlayerActivity.class);
		}
		else if(playerType == 1)
		{
			intent = new Intent(fragment.getActivity(), SeriesVlcPlayerActivity.class);
		}
		else
		{
			intent = new Intent(fragment.getActivity(), SeriesMediaPlayerActivity.class);
		}
		// The EpisodeModel is stored in the Intent as an extra, so its type has to be one putExtra
		// accepts, Parcelable or Serializable.
		intent.putExtra("model", item);
		fragment.startActivity(intent);
	}



	  // Return the size of your dataset (invoked by the layout manager)
	    @Override
	    public int getItemCount() {
	        return episodes.size();
	    }


		@Override
		public long getItemId(int position)
		{
			return position;
		}


		/**
		 * Returning the position gives every row its own view type, so RecyclerView reuses a
		 * holder only for the same position.
		 */
		@Override
		public int getItemViewType(int position)
		{
			return position;
		}
	}
