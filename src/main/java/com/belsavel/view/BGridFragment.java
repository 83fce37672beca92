/*
 * Base grid screen that copies items from ListData.List1 into List2, one page of DataLimit items
 * at a time. Subclasses build the view in OnCreateView and must set gridView and adapter in Init,
 * plus inputSearch when searching is on. onActivityCreated then calls Init, links the search box
 * to the adapter's filter, tracks the scroll position and loads the first page.
 */
package com.belsavel.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import com.belsavel.utils.Functions;
import com.belsavel.utils.ListData;

public abstract class BGridFragment extends BFragment
{
	/**
	 * Static, so the last computed cell size is shared by every grid fragment.
	 */
	public static int Padding,ColumnWidth;
	
	protected GridView gridView;
	protected int CurrentScrollPosition=0;
	protected EditText inputSearch;
	/**
	 * Number of pages already requested; page n ends at index (n+1)*DataLimit.
	 */
	protected int Offset;
	protected int DataLimit = 20;
	/**
	 * True after a page that stopped short of the end of List1, meaning more items may remain.
	 */
	protected boolean CanLoad=false;
	protected boolean CanSearch=false;
	
	protected BAdapter adapter;
	
	public BGridFragment()
	{
		Reset();
	}
	
	public void Reset()
	{
		Offset = 0;
		CanLoad=false;
		
		CurrentScrollPosition=0;
	}
	
	/**
	 * This constructor does not call Reset, but the field initialisers already give the same
	 * starting values.
	 */
	public BGridFragment(boolean CanSearch)
	{
		this.CanSearch=CanSearch;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		return OnCreateView(inflater,container,savedInstanceState);
	}
	
	protected abstract View OnCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState);
	
	/**
	 * Uses as many columns as whole estimates fit in the screen width, then widens each column so
	 * they share the width evenly: a 1080 px screen with an estimate of 300 gives 3 columns of 360
	 * px. gridView must already be set, and the estimate must be no wider than the screen, since 0
	 * columns would divide by zero.
	 */
	protected void InitItemSize(int EstimatedColumnWidth)
	{
		getResources();
		
		int NumColumn=Functions.GetScreenSize(getActivity()).x/EstimatedColumnWidth;
				
		Padding=5;
		ColumnWidth=Functions.GetScreenSize(getActivity()).x/NumColumn;
		
		gridView.setNumColumns(NumColumn);
		gridView.setColumnWidth(ColumnWidth);
	}	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		Init();
		
		if(CanSearch)
		{
			// Each text change filters the adapter with the full current text of the box.
			inputSearch.addTextChangedListener(new TextWatcher() 
		    {			
		        @Override
		        public void afterTextChanged(Editable arg0) 
		        {
		    		
		        }
	
		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count, int after)
		        {
		            
		        }
	
		        @Override
		        public void onTextChanged(final CharSequence cs, int arg1, int arg2, int arg3) 
		        {
		        	getActivity().runOnUiThread(new Runnable()
		    		{
		    			@Override
		    			public void run()
		    			{
		            		adapter.getFilter().filter(cs);  
		    			}
		    		});
		        }
		    });
		}
		
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			
			@Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				
		   	}
		 
			@Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
		        // Records the first visible item; BListFragment instead records the position just
		        // past the last visible row.
		        CurrentScrollPosition = firstVisibleItem;
			}		 
		});
		
		if(adapter!=null)
		{
			gridView.setAdapter(adapter);
		}
		
		GetData();
	}
	
	/**
	 * Copies the next page from List1 into List2. With DataLimit 20 and Offset 1 the target size
	 * is 40, so List2 gets items from its current size up to index 39. If List1 holds only 30
	 * items, the target is clipped to 30, CanLoad becomes false, and later calls add nothing.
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
	    
	    // Continues from whatever List2 already holds, so no index is copied twice; if List2 is
	    // already at or past the target, the loop adds nothing.
	    int StartIndex=(ListData.List2.size() > 0) ? ListData.List2.size() : 0;			
		for (int i=StartIndex;i<Size;i++)
		{
			ListData.List2.add(ListData.List1.get(i));
		}
	    
		// Offset advances even when the end of List1 has been reached.
		Offset++;		
		CanLoad= !NoNewData;
		
		adapter.notifyDataSetChanged();
		
		gridView.invalidateViews();
	}
	
	protected abstract void Init();
}
