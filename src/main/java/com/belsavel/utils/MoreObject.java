/*
 * Holds one item's name, icon, link and detail text; the constructor turns the icon file name into
 * a full address under Utils.URL_2.
 */
package com.belsavel.utils;

public class MoreObject
{
	public String Name;
	public String Icon;
	public String Url;
	public String Detail;
	
	public MoreObject(String Name,String Icon,String Url,String Detail)
	{
		this.Name=Name;
		this.Icon=Utils.URL_2+"icon/"+Icon;
		this.Url=Url;
		this.Detail=Detail;
	}
}
