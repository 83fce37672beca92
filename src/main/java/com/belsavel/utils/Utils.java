/*
 * Global static ad settings, counters and server addresses, read and changed by the activity base
 * class.
 */
package com.belsavel.utils;

public class Utils
{
	public static AdObject Facebook;
	public static AdObject Startapp;
	public static AdObject Appnext;
	
	public static boolean LogEnable=false;
	public static boolean AdEnable=false;
	public static int MaxBanner=1;
	public static int MaxInterstitial =3;
	public static int BannerIndex=0;
	public static int InterstitialIndex =0;
	
	public static int MaxCount=20;
	/**
	 * Count starts two below MaxCount, so two back-stack changes reach the threshold for the first
	 * interstitial.
	 */
	public static int Count=MaxCount-2;
		
	public static String URL="http://content.example/maps/";
	public static String URL_2="http://content.example/";
	
	/**
	 * Turns ads on and restarts the interstitial cycle at slot 0 with the counter near the
	 * threshold; BannerIndex and MaxCount are left unchanged.
	 */
	public static void Reset()
	{
		Utils.Count=Utils.MaxCount-2;
		Utils.InterstitialIndex =0;
		
		Utils.AdEnable=true;
		Utils.LogEnable=false;
	}
}
