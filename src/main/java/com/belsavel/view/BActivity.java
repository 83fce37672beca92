/*
 * Base activity that drives interstitial ads from three provider wrappers in a shared rotation.
 * Utils.InterstitialIndex names the current slot. LoadAds preloads the provider whose own slot
 * matches it, and ShowAds displays that ad once back-stack changes have raised Utils.Count to
 * MaxCount. ResetFullAdIndex moves to the next slot when a provider fails or no provider matches.
 * The wrappers are created in setContentView, so a subclass must call it before ShowBanner,
 * LoadAds or ShowAds. The activity also offers a press-back-twice exit.
 */
package com.belsavel.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belsavel.ad.Appnext;
import com.belsavel.ad.Facebook;
import com.belsavel.ad.Startapp;
import com.belsavel.utils.Functions;
import com.belsavel.utils.Utils;

public class BActivity extends AppCompatActivity 
{
	boolean DoubleBack = false;
	
	Facebook FacebookAds;
	Startapp StartappAds;
	Appnext AppnextAds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{  
		super.onCreate(savedInstanceState);
		
		LoopBanner=false;
		DoubleBack=false;
	}
	
	@Override
	public void setContentView(int layoutResID) 
	{
		super.setContentView(layoutResID);
		
		InitAds();
		LoadAds();
		
		// Each fragment back-stack change, push or pop, adds one to the global counter that
		// ShowAds compares with MaxCount.
		FragmentManager fm=getSupportFragmentManager();
		fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() 
		{
			@Override
			public void onBackStackChanged() 
			{
				Utils.Count++;
				Functions.Log("#Count "+Utils.Count+"/"+Utils.MaxCount);
			}
		});
	}

	/**
	 * Builds the three wrappers with callbacks that log events; on an interstitial failure they
	 * advance the shared slot and try loading again.
	 */
	protected void InitAds()
	{					
		FacebookAds=new Facebook(this)
		{			
			@Override
			public void OnBannerError() 
			{
				FacebookAds.Log("OnBannerError",true);
			}		
			
			@Override
			public void OnFullAdSuccess()
			{
				FacebookAds.Log("OnFullAdSuccess");
			}
			
			@Override
			public void OnFullAdError()
			{
				FacebookAds.Log("OnFullAdError",true);
				// A failure from this provider always advances the slot and reloads, with no
				// limit.
				ResetFullAdIndex();
				LoadAds();
			}
		};
		
		AppnextAds=new Appnext(this)
		{				
			@Override
			public void OnFullAdSuccess()
			{
				AppnextAds.Log("OnFullAdSuccess");
			}
			
			@Override
			public void OnFullAdError()
			{
				AppnextAds.Log("OnFullAdError",true);
				
				ResetFullAdIndex();
				// The retry is skipped once this provider's own slot reaches the last slot; with
				// MaxInterstitial 3 that is slot 2, so a failure there advances the slot (wrapping
				// to 0) without loading again.
				if(Utils.Appnext.InterstitialIndex<Utils.MaxInterstitial -1) 
					LoadAds();
			}
		};
		
		StartappAds=new Startapp(this)
		{
			@Override
			public void OnBannerError()
			{
				
			}
			
			@Override
			public void OnFullAdError()
			{
				StartappAds.Log("OnFullAdError");
				
				ResetFullAdIndex();
				// Same rule as above: no reload when this provider owns the last slot.
				if(Utils.Startapp.InterstitialIndex<Utils.MaxInterstitial -1)
					LoadAds();
			}
			
			@Override
			public void OnFullAdSuccess()
			{
				StartappAds.Log("OnFullAdSuccess");
			}
		};
				
		AppnextAds.LogEnable=true;
		StartappAds.LogEnable=true;
		FacebookAds.LogEnable=true;
	}
	
	boolean LoopBanner;
	int AdsLayoutId;
	
	/**
	 * Stores the container id and places the banner centred in it at its natural size; the
	 * container must be a RelativeLayout, or the cast throws.
	 */
	public void ShowBanner(int AdsLayoutId)
	{
		// NO_ID means there is no ad container. Only Facebook supplies banners here.
		if(Utils.AdEnable && AdsLayoutId!=View.NO_ID)
		{
			this.AdsLayoutId=AdsLayoutId;
			RelativeLayout Layout=(RelativeLayout)findViewById(AdsLayoutId);			
			RelativeLayout.LayoutParams AdViewParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			AdViewParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			
			FacebookAds.ShowBanner(Layout,AdViewParams);
		}
	}

	/**
	 * Preloads at most one interstitial, from the provider whose slot equals
	 * Utils.InterstitialIndex, checking providers in a fixed order. If any wrapper is still
	 * loading, the call returns at once, so loads never overlap.
	 */
	public void LoadAds()
	{
		Functions.Log("# ACTIVITY LoadAds()");
		
		if(!Utils.AdEnable) return;
		
		if(FacebookAds.IsLoading) { FacebookAds.Log(" still loading => Cancel loading");return; }
		if(AppnextAds.IsLoading) { AppnextAds.Log(" still loading => Cancel loading");return; }
		if(StartappAds.IsLoading) { StartappAds.Log(" still loading => Cancel loading"); return; }
		
		// If the first provider already has an interstitial loaded, the shared slot is set to that
		// provider's slot, so ShowAds picks the ready ad instead of loading another one.
		if(FacebookAds.IsAdLoaded()) { FacebookAds.Log(" already loaded => Cancel loading");Utils.InterstitialIndex =Utils.Facebook.InterstitialIndex;return; }
		
		boolean HasAd=false;
		
		try
		{
			if(Utils.Facebook.InterstitialIndex ==Utils.InterstitialIndex)
			{
				Functions.Log("Load full Facebook");
				FacebookAds.LoadFullAd();
				HasAd=true;
			}
			else if(Utils.Appnext.InterstitialIndex ==Utils.InterstitialIndex)
			{
				Functions.Log("Load full Appnext");
				AppnextAds.LoadFullAd();
				HasAd=true;
			}
			else if(Utils.Startapp.InterstitialIndex ==Utils.InterstitialIndex)
			{
				Functions.Log("Load full Startapp");
				StartappAds.LoadFullAd();
				HasAd=true;
			}
			
			// When no provider owns the current slot, the slot advances and the method calls
			// itself again; for example, with slot 1 unowned the index moves to 2 and LoadAds
			// reruns.
			if(!HasAd)
			{
				Functions.Log("No has full ads => change full index Utils.InterstitialIndex = "+Utils.InterstitialIndex,true);
				ResetFullAdIndex();
				LoadAds();
			}
		}
		catch(Exception ex)
		{
			Functions.Exception(ex);
		}
	}
	
	/**
	 * Once Utils.Count reaches MaxCount, shows the current slot's interstitial on the UI thread. A
	 * shown ad resets the count to 0, which starts a new run of MaxCount back-stack changes.
	 */
	public void ShowAds()
	{
		if(!Utils.AdEnable) return;
		
		if(Utils.Count >= Utils.MaxCount)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					boolean HasAd=false;
					
					try
					{
						if(Utils.Facebook.InterstitialIndex ==Utils.InterstitialIndex)
						{
							Functions.Log("Show full Facebook");
							HasAd=FacebookAds.ShowFullAd();
						}
						else if(Utils.Appnext.InterstitialIndex ==Utils.InterstitialIndex)
						{
							Functions.Log("Show full Appnext");
							HasAd=AppnextAds.ShowFullAd();
						}
						else if(Utils.Startapp.InterstitialIndex ==Utils.InterstitialIndex)
						{
							Functions.Log("Show full Startapp");
							HasAd=StartappAds.ShowFullAd();
						}
						
						if(HasAd)
							Utils.Count=0;
						else
						{
							// If nothing could be shown, the counter keeps rising with navigation;
							// with MaxCount 20, at Count 26 it falls back to 20 and a fresh load
							// starts.
							if(Utils.Count>Utils.MaxCount+5)
							{
								Utils.Count=Utils.MaxCount;
								LoadAds();
							}
						}
					}
					catch(Exception ex)
					{
						Functions.Exception(ex);
					}
				}
			});	
		}
	}
	
	/**
	 * Advances the shared slot by one and wraps to 0 at MaxInterstitial; with 3 slots the order is
	 * 0, 1, 2, 0.
	 */
	public void ResetFullAdIndex()
	{
		Utils.InterstitialIndex++;
		
		if(Utils.InterstitialIndex >=Utils.MaxInterstitial )
			Utils.InterstitialIndex =0;
		
		Functions.Log("ResetFullAdIndex: "+Utils.InterstitialIndex,true);
	}
	
	/**
	 * The first back press shows a toast and arms a flag; a second press while the flag is set
	 * finishes the activity.
	 */
	protected void ShowDoubleBackExit()
	{
		if(DoubleBack==true)
		{
			finish();
			return;
		}
		
		DoubleBack=true;
		
		Toast.makeText(this,"Please click back again to exit",Toast.LENGTH_SHORT).show();
		
		// The Handler uses the calling thread's looper; it clears the flag after 2000 ms, so a
		// later single press only warns again.
		new Handler().postDelayed(new Runnable() 
		{
   
			@Override
			public void run() 
			{
				DoubleBack=false;
			}
		}, 2000);
	}
	
	@Override
	public void onDestroy() 
	{
		// Destroy is skipped when ads are off, in the same way that LoadAds and ShowAds do nothing
		// in that case.
		if(Utils.AdEnable)
		{
			FacebookAds.Destroy();
			AppnextAds.Destroy();
			StartappAds.Destroy();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Requires an action bar, because getSupportActionBar returns null without one.
	 */
	public void SetTitle(String Title)
	{
		getSupportActionBar().setTitle(Title);
	}
}
