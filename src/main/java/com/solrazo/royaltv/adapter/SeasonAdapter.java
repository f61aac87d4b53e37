/*
 * RecyclerView adapter for a series' seasons: each row shows the season name and a Glide cover
 * image. A tap moves the isSelected flag to that season and tells the hosting SeriesInfoFragment
 * to show that season by index and then its details. setSeasons swaps in a new list and redraws
 * every row but keeps selectedPosition, which selectSeason clamps before using it. The fragment
 * must be a SeriesInfoFragment for a tap to work.
 */
package com.solrazo.royaltv.adapter;

import android.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.fragment.SeriesInfoFragment;
import com.solrazo.royaltv.model.SeasonDetailModel;

import java.util.ArrayList;

public class SeasonAdapter extends RecyclerView.Adapter
{
	
	private Fragment fragment;
	private ArrayList<SeasonDetailModel> seasons;
	/**
	 * Adapter position of the last tapped season, or -1 before any tap; it is not reset when the
	 * list is replaced.
	 */
	private int selectedPosition = -1;
	public SeasonAdapter(Fragment fragment, ArrayList<SeasonDetailModel> seasons)
	{
		this.fragment = fragment;
		this.seasons = seasons;
	}

	public class SeasonViewHolder extends RecyclerView.ViewHolder
	{

		private RelativeLayout root;
		private AppCompatImageView thumbnail;
		private AppCompatTextView seasonName;

		public SeasonViewHolder(View v)
		{
			super(v);
			
			root = v.findViewById(R.id.rl_seasons_item);
			seasonName = v.findViewById(R.id.tv_season_name);
			thumbnail = v.findViewById(R.id.iv_thumb);
		}
		
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createHolder(parent, viewType);
	}

	public SeasonViewHolder createHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_season_list, parent, false);
	    return new SeasonViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bind((SeasonViewHolder) holder, position);
	}
	
	public void bind(final SeasonViewHolder holder, final int position)
	{
		final SeasonDetailModel item = seasons.get(holder.getAdapterPosition());

		holder.seasonName.setText(item.seasonName);
		
		Glide.with(fragment.getActivity()).load(item.cover).thumbnail(0.1f).apply(RequestOptions.centerCropTransform()).into(holder.thumbnail);

		
		// The lambda captures position from this bind, and showSeason receives that value, while
		// the selection uses the holder's adapter position at click time.
		holder.root.setOnClickListener((view) -> selectSeason(holder, item, position, view));
	}


	private void selectSeason(final SeasonViewHolder holder, final SeasonDetailModel item, final int position, View view)
	{
		// the list may have been replaced by a shorter one
		if(selectedPosition >= seasons.size())
		{
			// With 3 seasons in the new list and index 4 kept from an older list, the index
			// becomes 0, so season 0 is the one unflagged and redrawn.
			selectedPosition = 0;
		}
		
		if(selectedPosition!=-1)
		{
			seasons.get(selectedPosition).isSelected = false;
			notifyItemChanged(selectedPosition);
		}
		
		selectedPosition = holder.getAdapterPosition();
		item.isSelected = true;
		notifyItemChanged(holder.getAdapterPosition());
		
		((SeriesInfoFragment) fragment).showSeason(position);
		((SeriesInfoFragment) fragment).showSeasonDetails(item);
	}



	  // Return the size of your dataset (invoked by the layout manager)
	    @Override
	    public int getItemCount() {
	        return seasons.size();
	    }


		/**
		 * selectedPosition is kept, so the next tap unflags whatever season now sits at the old
		 * index.
		 */
		public void setSeasons(ArrayList<SeasonDetailModel> seasons)
		{
			this.seasons = seasons;
			notifyDataSetChanged();
			
		}


		@Override
		public long getItemId(int position)
		{
			return position;
		}


		/**
		 * Every row is its own view type, so RecyclerView reuses a holder only for the same
		 * position.
		 */
		@Override
		public int getItemViewType(int position)
		{
			return position;
		}
	}
