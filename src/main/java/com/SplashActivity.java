/*
 * Runs a splash screen that fetches the app's remote config on every resume, then moves on to
 * MainActivity. OnProcess parses the response into VersionConfig, the Utils limits, the ad-object
 * indexes and ListData.ListMore. OnSuccess compares VersionConfig with the installed version to
 * choose between an update dialog and going on. Each path out, including giving up after five
 * failed requests, ends in Finish, which opens MainActivity after one second.
 */
package com;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.belsavel.utils.AdObject;
import com.belsavel.utils.Functions;
import com.belsavel.utils.HttpRequest;
import com.belsavel.utils.ListData;
import com.belsavel.utils.MoreObject;
import com.belsavel.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so the window is created with it.
		setTheme(R.style.splashScreenTheme);
		super.onCreate(savedInstanceState);
		// ErrorCount restarts only here, so failures across several resumes add up toward the
		// limit.
		ErrorCount = 0;
		ListData.Init();
		// These defaults are rebuilt on every create; entries in the config's ads array may later
		// overwrite their banner and interstitial indexes.
		Utils.Facebook = new AdObject(0,0, "FACEBOOK_BANNER_PLACEMENT_ID", "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		Utils.Appnext = new AdObject(-1,1, "", "APPNEXT_PLACEMENT_ID");
		Utils.Startapp = new AdObject(1, 2, "STARTAPP_APP_ID", "STARTAPP_APP_ID");
		Utils.Reset();

	}


	@Override
	protected void onResume()
	{
		super.onResume();
		GetConfig();
	}

	public void GetConfig()
	{
		String Url = Utils.URL + "api/getConfig?package=" + getApplicationInfo().packageName;
		HttpRequest Request = new HttpRequest(Url, new HttpRequest.HttpRequestCallback()
			{

				@Override
				public void OnSuccess()
				{
					String version = "";
					try
					{
						PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
						version = pInfo.versionName;
						Functions.Log("version " + version + " config version " + VersionConfig);
					}
					catch (PackageManager.NameNotFoundException e)
					{
						e.printStackTrace();
					}
					// The check is skipped, going straight to Finish, when the installed version
					// is unknown or the response had no version.
					if (version.length() > 0 && VersionConfig != null && VersionConfig.length() > 0)
					{
						int Compare = 0;
						try
						{
							// Versions compare number by number: "1.10" is newer than "1.9", "1.0.1"
							// than "1.0", and a missing number counts as 0. A number that does not
							// parse, before any difference, counts as the same version.
							String[] New = VersionConfig.trim().split("\\.");
							String[] Old = version.trim().split("\\.");
							// The loop stops at the first differing number; config 1.2 against
							// installed 1.2.0 compares 1, 2, then 0 with 0, and gives 0.
							for (int i = 0; Compare == 0 && i < Math.max(New.length, Old.length); i++)
								Compare = Integer.compare(i < New.length ? Integer.parseInt(New[i]) : 0, i < Old.length ? Integer.parseInt(Old[i]) : 0);
						}
						catch (Exception e)
						{
                            Functions.Exception(e);
						}
						// Only a strictly newer config version shows the dialog; both its buttons
						// end in Finish, and the first also calls Functions.Rate.
						if (Compare > 0)
						{
							Functions.Log("Update version");
							Functions.ShowOkCancelDialog(SplashActivity.this, "Version Update", "Please update new version!", false, new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which)
									{ 
										Finish();
										Functions.Rate(SplashActivity.this); 
									}
								}, new DialogInterface.OnClickListener(){

									@Override
									public void onClick(DialogInterface dialog, int which)
									{ Finish(); }
								});
							return;
						}
					}
					Finish();
				}

				@Override
				public void OnError()
				{ 
					// Retry a few times before moving on without a config
					ErrorCount++;
					// The fifth failure moves on without a config; earlier failures retry at once,
					// with no delay.
					if (ErrorCount >= 5)
						Finish(); 
					else
						GetConfig(); 
				}


				@Override
				public boolean OnProcess(String response)
				{
					try
					{
						JSONObject json = new JSONObject(response);
						if (json.has("version"))
							VersionConfig = json.getString("version");
						if (json.has("max"))
						{
							JSONObject jsonMax = json.getJSONObject("max");
							Utils.MaxBanner = jsonMax.getInt("banner");
							Utils.MaxInterstitial = jsonMax.getInt("full");
							Utils.MaxCount = jsonMax.getInt("event");
							// For example, event 10 sets MaxCount to 10 and Count to 8.
							Utils.Count = Utils.MaxCount - 2;
						}
						JSONArray jsonArray = json.optJSONArray("ads");
						if (jsonArray != null)
						{
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String Name = jsonObject.getString("name");
								int Banner = jsonObject.getInt("banner");
								int Full = jsonObject.getInt("full");
								// Names match ignoring case and unknown names are ignored; a
								// missing banner or full key throws and ends the parse.
								if (Name.equalsIgnoreCase("facebook"))
								{
									Utils.Facebook.BannerIndex = Banner;
									Utils.Facebook.InterstitialIndex = Full;
								}
								else if (Name.equalsIgnoreCase("appnext"))
								{
									Utils.Appnext.BannerIndex = Banner;
									Utils.Appnext.InterstitialIndex = Full;
								}
								else if (Name.equalsIgnoreCase("startapp"))
								{
									Utils.Startapp.BannerIndex = Banner;
									Utils.Startapp.InterstitialIndex = Full;
								}
							}
						}
						/** GET MORE*/
						ListData.ListMore.clear();
						// ListMore is cleared only after the ads part has parsed, so an earlier
						// failure keeps the old list and a later one leaves it partly filled.
						JSONArray jsonArrayMore = json.optJSONArray("more_app");
						if (jsonArrayMore != null)
						{
							for (int i = 0; i < jsonArrayMore.length(); i++)
							{
								if (!jsonArrayMore.isNull(i))
								{
									JSONObject jsonObject = jsonArrayMore.getJSONObject(i);
									// Null entries and entries without a name are skipped; an
									// entry with a name but no url, icon or enable key throws.
									if (jsonObject.has("name"))
									{
										String Name = jsonObject.getString("name");
										String Url = jsonObject.getString("url");
										String Icon = jsonObject.getString("icon");
										String Detail = Name;
										if (jsonObject.has("detail"))
										{
											Detail = jsonObject.getString("detail");
										}
										boolean Enable = jsonObject.getBoolean("enable");
										if (Enable)
										{
											MoreObject object = new MoreObject(Name, Icon, Url, Detail);
											ListData.ListMore.add(object);
										}
									}
								}
							}
						}
						/** GET MORE END*/

					}
					catch (Exception e)
					{
                        Functions.Exception(e);
						// Values set before an error stay in Utils and ListData even though false
						// is returned.
						return false; }
					return true;
				}

			});
		Request.execute();
	}

	int ErrorCount;
	String VersionConfig;

	public void Finish()
	{
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run()
			{
				// A second config request, started by a later resume, ends here too.
				if (isFinishing()) return;
				// This method will be executed once the timer is over
				// Start your app main activity
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(i);
				// close this activity
				finish();
			}
		}, 1000);
	}

}
