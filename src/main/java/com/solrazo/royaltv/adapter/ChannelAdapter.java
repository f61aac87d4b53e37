/*
 * ListView adapter that shows one row per ChannelModel. Each row has a Glide thumbnail whose
 * address is built from the channel id, the channel name, and a heart icon that shows whether the
 * channel is a favourite. Row views are reused through the convertView the ListView passes in. A
 * ChannelViewHolder is stored as the view's tag, so the findViewById lookups happen only when a
 * row is first inflated.
 */
package com.solrazo.royaltv.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrazo.royaltv.R;
import com.solrazo.royaltv.model.ChannelModel;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter 
{
    private static LayoutInflater inflater = null;
    private Context context;
    ArrayList<ChannelModel> channels;
    private RequestOptions options;
    
    public ChannelAdapter(Context context, ArrayList<ChannelModel> channels) 
    {
        this.context = context;
        this.channels = channels;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Shared Glide options: scale the image to fit inside the view, show place_holder while it
        // loads, and give up on the request after 5000 ms.
        options = RequestOptions.fitCenterTransform().placeholder(R.drawable.place_holder).timeout(5000);
    }

    @Override
    public int getCount() 
    {
    	return channels.size();
    }

    @Override
    public Object getItem(int position)
    {
    	return channels.get(position);
    }

    @Override
    public long getItemId(int position)
    {
    	// The id is just the position, so the third row gets id 2.
    	return position;
    }
    
    ChannelViewHolder holder;

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	final ChannelModel item = (ChannelModel) getItem(position);
        View rowView;
        
        if (convertView == null) 
        {
        	rowView = inflater.inflate(R.layout.row_item_channel, null);
        	holder = new ChannelViewHolder(rowView);
        	rowView.setTag(holder);
        }
        else
        {
        	rowView = convertView;
        	holder = (ChannelViewHolder) rowView.getTag();
        }

        // The image address is the fixed thumbnail prefix, then channelId, then .png, so channel
        // 42 loads the file 42.png.
        Glide.with(context).load("http://imagecdn.example/tv/thumbs/" + item.channelId + ".png").apply(options).into(holder.thumbnail);
        holder.nameView.setText(item.channelName);
        // Both branches set an image, so a recycled row never keeps the heart of the channel it
        // showed before.
        if(item.isFavorite)
        {
        	holder.favoriteButton.setImageResource(R.drawable.favorite_heart_button);
        }
        else
        {
        	holder.favoriteButton.setImageResource(R.drawable.favorite_heart_button_2);
        }
        
        return rowView;
    }

    public class ChannelViewHolder 
    {
 	   private ImageView thumbnail;
        private AppCompatTextView nameView;
        private AppCompatImageView favoriteButton;

        public ChannelViewHolder(View view)
        {
	       favoriteButton = view.findViewById(R.id.img_fav);
 	       thumbnail = view.findViewById(R.id.iv_thumb);
 	       nameView = view.findViewById(R.id.tv_name);
		}
    }
}
