/*
 * ListView adapter that shows package names as text rows, giving each package whose isSelected
 * flag is set a black background. It keeps the text view in a PackageViewHolder stored as the row
 * tag, so a recycled row is refilled without looking its view up again. The adapter only reads
 * selection state. A caller moves the highlight by changing isSelected on the models and then
 * calling notifyDataSetChanged.
 */
package com.solrazo.royaltv.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrazo.royaltv.R;
import com.solrazo.royaltv.model.PackageModel;

import java.util.ArrayList;

public class PackageAdapter extends BaseAdapter 
{
    private static LayoutInflater inflater = null;
    private Context context;
    private ArrayList<PackageModel> packages;

    public PackageAdapter(Context context, ArrayList<PackageModel> packages) 
    {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.packages = packages;
    }

    @Override
    public int getCount() 
    {
    	return packages.size();
    }

    @Override
    public Object getItem(int position)
    {
    	return packages.get(position);
    }

    @Override
    public long getItemId(int position)
    {
    	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	final PackageModel item = (PackageModel) getItem(position);
        View rowView;
        
        PackageViewHolder holder;

          if (convertView == null) 
        	{
        	// Inflated with a null parent, so the layout parameters on the row's root in the XML
        	// are not applied.
        	rowView = inflater.inflate(R.layout.row_item_package, null);
        	holder = new PackageViewHolder(rowView);
        	rowView.setTag(holder);
        }
        else
        {
        	rowView = convertView;
        	holder = (PackageViewHolder) rowView.getTag();
        }
        
        holder.nameView.setText(item.packageName);
        
        // Every row sets its background either way, so a recycled view never keeps a highlight
        // from an earlier package.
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
    
    
    public class PackageViewHolder 
    {
  	   private AppCompatTextView nameView;
  	   	 
         public PackageViewHolder(View view)
         {
		       nameView = view.findViewById(R.id.tv_package_name);
		}
    }
}
