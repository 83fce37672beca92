/*
 * Runs one HTTP request off the UI thread and hands the response body to a callback.
 * doInBackground opens the connection, reads the whole body as text and passes it to OnProcess,
 * whose boolean becomes the task result. onPostExecute then sends that result to OnSuccess or
 * OnError on the UI thread. Start may be called only once per instance, because an AsyncTask can
 * execute a single time.
 */
package com.belsavel.utils;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest extends AsyncTask<Void, Void, Boolean>
{ 
	/**
	 * OnProcess runs on the background thread, so it must not touch views; returning false makes
	 * the request end in OnError.
	 */
	public interface HttpRequestCallback
	{
		public boolean OnProcess(String Data);
		public void OnSuccess();
		public void OnError();
	}
	
	String Url="";
	HttpRequestCallback Callback;

	public HttpRequest(String Url,HttpRequestCallback Callback) 
	{
		this.Url=Url;
		this.Callback=Callback;
		Functions.Log("HttpRequest Url: "+Url);
	}
	
    public void Start()
    {
    	execute();
    }
    
    @Override
    protected void onPreExecute() 
    {
    	super.onPreExecute();
    }
    
    @Override
	protected Boolean doInBackground(Void... params) 
	{
    	try 
    	{
    		StringBuffer Buffer = new StringBuffer("");
    		String line = "";
    		
    		URL url = new URL(Url);
    		HttpURLConnection connection = (HttpURLConnection)url.openConnection();
    		
    		connection.setRequestProperty("User-Agent","");
    		connection.setRequestMethod("POST");
    		connection.setDoInput(true);
    		connection.connect();
    		
    		InputStream inputStream = connection.getInputStream();	
    		BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
    		
    		// readLine strips line terminators, so a multi-line body arrives joined into one
    		// string with no separators.
    		while ((line = rd.readLine()) != null) 
    			Buffer.append(line);
    		
    		String Data=Buffer.toString();
    		
    		inputStream.close();
    		rd.close();
    		
    		// With no callback the request still counts as a success, but nothing is notified.
    		if(Callback!=null)
    			return Callback.OnProcess(Data);
    		
    		return true;
    	}
    	catch (IOException e) 
    	{
    		// getInputStream throws for error status codes as well as for connection failures, and
    		// either case yields false, which onPostExecute turns into OnError.
    		e.printStackTrace();
    		return false;
    	}
    }

    @Override
	protected void onPostExecute(Boolean result)
    {
    	if(Callback!=null)
		{
    		if(result)
    		{
    			Functions.Log("HttpRequest Success");
    			Callback.OnSuccess();
    		}
    		else
    		{
    			Functions.Log("HttpRequest Error",true);
    			Callback.OnError();
    		}
		}
    }
}
