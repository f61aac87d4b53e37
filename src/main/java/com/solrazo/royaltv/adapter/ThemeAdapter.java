/*
 * RecyclerView adapter listing theme names, each row showing the name and a preview image taken
 * from BaseActivity.themeBackgrounds at the same index. Tapping a row passes its current adapter
 * position to the hosting ThemeSettingFragment's setTheme. The index a theme has in this list is
 * therefore the value setTheme receives. The constructor's selectedPosition argument is not
 * stored.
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
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.base.BaseActivity;
import com.solrazo.royaltv.fragment.ThemeSettingFragment;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter
{
	private Fragment fragment;
	private ArrayList<String> themes;

	public ThemeAdapter(Fragment fragment, ArrayList<String> themes, int selectedPosition)
	{
		this.fragment = fragment;
		this.themes = themes;
	}

	public class ThemeViewHolder extends RecyclerView.ViewHolder
	{

		private RelativeLayout root;
		private AppCompatImageView thumbnail;
		private AppCompatTextView titleView;

		public ThemeViewHolder(View v)
		{
			super(v);
			root = v.findViewById(R.id.ll_theme_root);
			titleView = v.findViewById(R.id.tv_title);
			thumbnail = v.findViewById(R.id.iv_theme);
		}
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createHolder(parent, viewType);
	}

	public ThemeViewHolder createHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_theme_list, parent, false);
		// Focusable rows can take focus through directional navigation, such as a D-pad, and be
		// clicked from there.
		v.setFocusable(true);
	    return new ThemeViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bind((ThemeViewHolder) holder, position);
	}

	public void bind(final ThemeViewHolder holder, final int position)
	{
		final String item = themes.get(holder.getAdapterPosition());

		holder.titleView.setText(item);

		// themeBackgrounds is indexed by the bound position, so it needs at least as many entries
		// as themes.
		Glide.with(fragment.getActivity()).load(BaseActivity.themeBackgrounds[position]).into(holder.thumbnail);

		// The click reads the adapter position when the tap happens, not the position bound here,
		// so a row that has moved since binding still sends its current index.
		holder.root.setOnClickListener((view) -> onThemeClick(holder, view)
		);
	}

	private void onThemeClick(final ThemeViewHolder holder, View view)
	{
		openTheme(holder.getAdapterPosition());
	}

	private void openTheme(int position)
	{
		((ThemeSettingFragment)fragment).setTheme(position);
	}

	@Override
	public int getItemCount()
	{
		return themes.size();
	}
}
