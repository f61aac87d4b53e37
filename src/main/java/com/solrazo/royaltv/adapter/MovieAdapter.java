package com.solrazo.royaltv.adapter;

import android.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.activity.MovieActivity;
import com.solrazo.royaltv.model.MovieModel;

import java.util.ArrayList;

/**
 * Adapter for the movies of one package. Tapping a movie shows its info in MovieActivity rather
 * than playing it.
 */
public class MovieAdapter extends RecyclerView.Adapter
{
	private Fragment fragment;
	private ArrayList<MovieModel> movies;
	private int selectedPosition = -1;
	RequestOptions options;
	
	public MovieAdapter(Fragment fragment)
	{
		this.fragment = fragment;
		this.movies = new ArrayList<>();
		// Starts at 0, not -1, so the first tap clears item 0's selected flag whether or not item
		// 0 was selected.
		this.selectedPosition = 0;
		options = RequestOptions.centerCropTransform().placeholder(R.drawable.place_holder).diskCacheStrategy(DiskCacheStrategy.ALL);
	}

	class MovieViewHolder extends RecyclerView.ViewHolder
	{

		private LinearLayout rowLayout;
		private AppCompatImageView thumbnail;
		private AppCompatTextView nameView;

		public MovieViewHolder(View v)
		{
			super(v);
			rowLayout = v.findViewById(R.id.ll_channel_type);
			thumbnail = v.findViewById(R.id.iv_thumb);
			nameView = v.findViewById(R.id.tv_movie_name);
		}
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createHolder(parent, viewType);
	}
	
	public MovieViewHolder createHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_movie_one, parent, false);
	    return new MovieViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bind((MovieViewHolder) holder, position);
	}
	
	public void bind(final MovieViewHolder holder, int position)
	{
		final MovieModel item = movies.get(holder.getAdapterPosition());

		holder.nameView.setText(item.movieName);
		
		// thumbnail(0.1f) shows a copy at 10% of the target size while the full image loads.
		Glide.with(fragment.getActivity()).load(item.imgUrl).thumbnail(0.1f).apply(options).into(holder.thumbnail);

		holder.rowLayout.setOnClickListener(view -> selectMovie(holder, item, view));
	}


	
	private void selectMovie(final MovieViewHolder holder, final MovieModel item, View view)
	{
		// redraw the previously selected row
		if(selectedPosition!=-1)
		{
			movies.get(selectedPosition).isSelected = false;
			notifyItemChanged(selectedPosition);
		}
		
		selectedPosition = holder.getAdapterPosition();
		item.isSelected = true;
		notifyItemChanged(holder.getAdapterPosition());
		
		((MovieActivity)fragment.getActivity()).showMovieInfo(item);
	}



	  // Return the size of your dataset (invoked by the layout manager)
	    @Override
	    public int getItemCount() {
	        return movies.size();
	    }


		public void setMovies(ArrayList<MovieModel> movies)
		{
			
			// Passing the same list object again skips the refresh, so in-place changes to it are
			// not redrawn here. A new list has no selected row yet. The activity is told loading
			// finished in both cases.
			if(this.movies!=movies)
			{
				this.movies = movies;
				selectedPosition = -1;
				notifyDataSetChanged();
			}
			((MovieActivity)fragment.getActivity()).onMoviesLoaded();
			
		}
	}
