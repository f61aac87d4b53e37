/*
 * BaseAdapter for series entries, showing each series' name and its image loaded through Glide
 * with a placeholder and full disk caching. setSeries replaces the backing list and notifies the
 * attached view so it rebuilds from the new data. Rows are inflated against the parent without
 * being attached to it. A SeriesViewHolder held in the row tag lets recycled rows be refilled
 * without new view lookups.
 */
package com.solrazo.royaltv.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.model.SeriesModel;

import java.util.ArrayList;

public class SeriesAdapter extends BaseAdapter
{
	private ArrayList<SeriesModel> series;
	private LayoutInflater inflater;
	private Context context;
	RequestOptions options;

	public SeriesAdapter(Context context, ArrayList<SeriesModel> series)
	{
		this.context = context;
		this.series = series;
        inflater = LayoutInflater.from(context);
		// Center-crop, show place_holder while loading, and use DiskCacheStrategy.ALL so that both
		// the original and the transformed image are cached on disk.
		options = RequestOptions.centerCropTransform().placeholder(R.drawable.place_holder).diskCacheStrategy(DiskCacheStrategy.ALL);
	}

	public void setSeries(ArrayList<SeriesModel> series)
	{
		this.series = series;
		notifyDataSetChanged();
	}

    @Override
    public int getCount()
	{
        return series.size();
    }

    @Override
    public Object getItem(int position)
	{
        return series.get(position);
    }

    @Override
    public long getItemId(int position)
	{
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
		final SeriesModel item = (SeriesModel) getItem(position);
        View rowView;
        SeriesViewHolder holder;

        if (convertView == null)
		{
        	rowView = inflater.inflate(R.layout.row_item_series_list, parent, false);
        	holder = new SeriesViewHolder(rowView);
        	rowView.setTag(holder);
        } else
		{
            rowView = convertView;
			holder = (SeriesViewHolder) rowView.getTag();
        }

		holder.nameView.setText(item.seriesName);
		// thumbnail(0.1f) shows a copy at 10% size first; calling into on a recycled view replaces
		// any request still running for the row's previous series.
		Glide.with(context).load(item.imageUrl).thumbnail(0.1f).apply(options).into(holder.seriesImage);

        return rowView;
    }

    public class SeriesViewHolder
	{
		private LinearLayout rowLayout;
		public AppCompatImageView seriesImage;
		private AppCompatTextView nameView;
		 
		public SeriesViewHolder(View view)
		{
			rowLayout = view.findViewById(R.id.ll_channel_type);
			seriesImage = view.findViewById(R.id.img_series);
			nameView = view.findViewById(R.id.txt_app_name);
		}
    }
}
