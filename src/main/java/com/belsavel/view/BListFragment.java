/*
 * List version of the paging grid: the same copying of ListData.List1 into List2 a page at a time,
 * without search or column sizing. Subclasses set listView and adapter in Init, and
 * onActivityCreated adds scroll tracking and then loads the first page.
 */
package com.belsavel.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belsavel.utils.ListData;

public abstract class BListFragment extends BFragment
{
	protected ListView listView;
	protected int CurrentScrollPosition=0;
	protected int DataLimit = 20;
	protected boolean CanLoad=false;
	protected int Offset=0;
	protected BAdapter adapter=null;
	
	public BListFragment()
	{
		
	}
	
	public void Reset()
	{
		Offset = 0;
		CanLoad=false;		
		CurrentScrollPosition=0;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		return OnCreateView(inflater,container,savedInstanceState);
	}
	
	protected abstract View OnCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		Init();		
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			
			@Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				
		   	}
		 
			@Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
		        // Stores the position just past the last visible row; for example, rows 10 to 17
		        // visible give 8 visible items and a value of 18.
		        CurrentScrollPosition = firstVisibleItem + visibleItemCount;
		       
			}		 
		});
		
		// Without an adapter the list stays empty and GetData returns at once.
		if(adapter!=null)
		{
			listView.setAdapter(adapter);
		}
		
		GetData();
	}
	
	/**
	 * Same paging as the grid: the target size is (Offset+1)*DataLimit, clipped to the size of
	 * List1; with List1 empty nothing is added and CanLoad stays false.
	 */
	public void GetData()
	{
		if(adapter==null) return;
				
		CanLoad=false;
		int Size = DataLimit +Offset * DataLimit;
			
	    boolean NoNewData= Size > ListData.List1.size();
	    
	    if (NoNewData)
	    {
	    	Size = ListData.List1.size();
	    } 
	    
	    int StartIndex=(ListData.List2.size() > 0) ? ListData.List2.size() : 0;			
		for (int i=StartIndex;i<Size;i++)
		{
			ListData.List2.add(ListData.List1.get(i));
		}
	    
		Offset++;		
		CanLoad= !NoNewData;
		
		adapter.notifyDataSetChanged();
		
		listView.invalidateViews();
	}
	
	protected abstract void Init();
}
