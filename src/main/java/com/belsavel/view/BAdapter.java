/*
 * Lets one shared, app-wide list, ListData.List2, drive every adapter built on this class, so row
 * count and items always follow whatever that static list holds at the moment. Subclasses supply
 * only the row view. The filter reads the full set in ListData.List1 and writes its result back
 * into List2.
 */
package com.belsavel.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.McpeMap;
import com.belsavel.utils.ListData;

import java.util.ArrayList;

/**
 * Base adapter over ListData.List2, the list that the adapters show. Each row is built by GetView;
 * the filter narrows List2 to the loaded maps (List1) whose name holds the typed text.
 */
public abstract class BAdapter extends BaseAdapter implements Filterable
{
	protected BActivity activity;
	protected LayoutInflater inflater;

	public BAdapter(BActivity activity)
	{
		this.activity=activity;
		inflater=LayoutInflater.from(activity);
	}

	/**
	 * Subclasses build or reuse the row for the entry at position; getView only forwards here.
	 */
	protected abstract View GetView(int position, View view, ViewGroup parent);

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		return GetView(position,view,parent);
	}

	@Override
	public int getCount()
	{
		return ListData.List2.size();
	}

	@Override
	public Object getItem(int position)
	{
		return ListData.List2.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position itself, so after filtering the same id can name a different map.
		return position;
	}

	@Override
	public Filter getFilter()
	{
		return new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence Text)
			{
				ArrayList<McpeMap> List=new ArrayList<McpeMap>();
				// Matching ignores case on both sides; an empty text is contained in every name,
				// so it brings back all of List1.
				String Search=("" + Text).toLowerCase();
				for(McpeMap Map : ListData.List1)
				{
					if(Map.Name.toLowerCase().contains(Search)) List.add(Map);
				}
				FilterResults Results=new FilterResults();
				Results.values=List;
				Results.count=List.size();
				return Results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence Text, FilterResults Results)
			{
				// Runs on the UI thread after performFiltering; List2 is replaced in place rather
				// than swapped, so every adapter reading it sees the new rows once notified.
				ListData.List2.clear();
				ListData.List2.addAll((ArrayList<McpeMap>)Results.values);
				notifyDataSetChanged();
			}
		};
	}
}
