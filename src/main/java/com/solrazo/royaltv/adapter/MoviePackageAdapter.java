/*
 * RecyclerView adapter for the movie menu: each row is a MovieRowViewHolder for one package.
 * Binding a row shows the package name and asks the hosting MovieMenuFragment to load that
 * package's movies into the holder. Loading therefore starts again every time a row is bound,
 * including when a row scrolled out of view comes back. The fragment must be a MovieMenuFragment,
 * or bind's cast fails.
 */
package com.solrazo.royaltv.adapter;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.fragment.MovieMenuFragment;
import com.solrazo.royaltv.model.MoviePackageModel;
import com.solrazo.royaltv.view.MovieRowViewHolder;

import java.util.ArrayList;

public class MoviePackageAdapter extends RecyclerView.Adapter
{
	private Fragment fragment;
	private ArrayList<MoviePackageModel> packages;

	public MoviePackageAdapter(Fragment fragment, ArrayList<MoviePackageModel> packages) 
	{
		this.fragment = fragment;
		this.packages = packages;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createHolder(parent, viewType);
	}
	
	public MovieRowViewHolder createHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_movie_type, parent, false);
	    return new MovieRowViewHolder(v, fragment);
	}

	// Replace the contents of a view (invoked by the layout manager)

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bind((MovieRowViewHolder) holder, position);
	}
	
	public void bind(final MovieRowViewHolder holder, int position)
	{
		// Reads by the holder's current adapter position; the packageId of that item decides which
		// movies loadMovies fetches for this row.
		final MoviePackageModel item = packages.get(holder.getAdapterPosition());

		holder.packageNameText.setText(item.packageName);
		
		((MovieMenuFragment)fragment).loadMovies(item.packageId, holder);
	}


	  // Return the size of your dataset (invoked by the layout manager)
	    @Override
	    public int getItemCount() {
	        return packages.size();
	    }
	}
