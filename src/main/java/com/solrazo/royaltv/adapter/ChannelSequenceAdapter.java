/*
 * ListView adapter that lists channels as text rows, each showing the channel's sequence number, a
 * tab and its name. A row gets a black background when the model's isSelected flag is set and a
 * transparent one otherwise. It uses the same row layout as the package list and caches the single
 * text view in a holder kept as the row tag, so recycled rows skip the lookup. Selection is only
 * read from the models, so whoever changes isSelected has to call notifyDataSetChanged before the
 * rows repaint.
 */
package com.solrazo.royaltv.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.model.ChannelModel;

import java.util.ArrayList;

public class ChannelSequenceAdapter extends BaseAdapter 
{
    private static LayoutInflater inflater = null;
    private Context context;
    ArrayList<ChannelModel> channels;
    
    public ChannelSequenceAdapter(Context context, ArrayList<ChannelModel> channels) 
    {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.channels = channels;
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
    	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	final ChannelModel item = (ChannelModel) getItem(position);
        View rowView;
        
        ChannelSequenceViewHolder holder;
    	
        if (convertView == null) 
        {
        	rowView = inflater.inflate(R.layout.row_item_package, null);
        	holder = new ChannelSequenceViewHolder(rowView);
        	rowView.setTag(holder);
        }
        else
        {
        	rowView = convertView;
        	holder = (ChannelSequenceViewHolder) rowView.getTag();
        }
        
        // Sequence 5 and name News give the text 5, a space, a tab, a space, then News.
        holder.nameView.setText(item.sequence + " \t " + item.channelName);
        
        // Both branches set a colour, so a recycled row never carries over the highlight of the
        // row it showed before.
        if (item.isSelected)
		{
        	holder.nameView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
		}
		else
		{
        	holder.nameView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}
        
        return rowView;
    }
    
    
    public class ChannelSequenceViewHolder 
    {
  	   private AppCompatTextView nameView;
  	   	 
         public ChannelSequenceViewHolder(View view)
         {
		       nameView = view.findViewById(R.id.tv_package_name);
		}
    }
}
