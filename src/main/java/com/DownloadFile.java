/*
 * AsyncTask that fetches one URL with HTTP GET into the download folder on external storage, under
 * the given file name. The callback order is OnStart before the work, OnUpdate with a percent for
 * each chunk, then OnFinish with the result and the saved path. Any exception is logged and gives
 * a result of false.
 */
package com;

import android.os.AsyncTask;
import android.os.Environment;

import com.belsavel.utils.Functions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile extends AsyncTask<Void, Integer, Boolean> {
    String Url;
    String FilePath;
    String FileName;
    DownloadFileCallback Callback;

    public DownloadFile(String url,String fileName, DownloadFileCallback callback) {
        Url = url;
        Callback = callback;
        // Stays empty unless the whole body was written, so OnFinish receives "" on failure.
        FilePath = "";
        FileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Callback.OnStart();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean IsOk = false;
        try {
            URL url = new URL(Url);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoInput(true);
            c.connect();

            // Returns -1 when the server sends no length, and that value disables percent
            // reporting below.
            int lenghtOfFile = c.getContentLength();
            Functions.Log("Downloading Lenght of file: " + lenghtOfFile);

            String PATH = Environment.getExternalStorageDirectory() + "/download/";
            File file = new File(PATH);
            // The mkdirs result is not checked. If the folder still cannot be created, opening the
            // output stream throws, and that ends as false.
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputFile = new File(file, FileName);
            // A name that resolves outside the download folder, such as "../x.zip", fails this
            // prefix test and is rejected through the catch below.
            if (!outputFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + FileName);
            }
            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is = c.getInputStream();
            byte[] buffer = new byte[1024];
            long total = 0;
            int len1;
            // Reads in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len1 = is.read(buffer)) != -1) {
                total += len1;
                // Percent is bytes so far times 100 over the content length, e.g. 512 of 2048
                // gives 25; total is a long, so the product does not overflow on large files. With
                // no length given (-1), no percent is reported.
                if (lenghtOfFile > 0) publishProgress((int) ((total * 100) / lenghtOfFile));
                fos.write(buffer, 0, len1);
            }
            FilePath = file.getAbsolutePath() + "/" + FileName;
            fos.flush();
            fos.close();
            is.close();
            IsOk = true;
        } catch (Exception e) {
            Functions.Exception(e);
        }
        return IsOk;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each publishProgress call carries a single percent, so only the first value is passed
        // on.
        Callback.OnUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Runs on the UI thread, so the callback may touch views.
        Callback.OnFinish(aBoolean, FilePath);
    }
    public interface DownloadFileCallback{
        void OnStart();
        void OnUpdate(int Percent);
        void OnFinish(boolean IsOk, String FilePath);
    }
}
