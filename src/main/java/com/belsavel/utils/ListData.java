/*
 * Static map lists shared by all screens: List1 holds the full set and List2 the page shown so
 * far. Init must run first, because the fields start as null.
 */
package com.belsavel.utils;

import com.McpeMap;

import java.util.ArrayList;

public class ListData 
{
	public static ArrayList<McpeMap> List1;
	public static ArrayList<McpeMap> List2;
	public static ArrayList<MoreObject> ListMore;

	public static void Init()
	{
		List1=new ArrayList<McpeMap>();
		List2 =new ArrayList<McpeMap>();
		ListMore =new ArrayList<MoreObject>();
	}

	public static void ClearData()
	{
		List1.clear();
		List2.clear();
	}
}
