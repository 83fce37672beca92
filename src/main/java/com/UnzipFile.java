/*
 * Extracts a zip archive into TargetDir on a background thread and reports to an UnZipCallback.
 * The entry count is read first through ZipFile, then the archive is streamed with ZipInputStream,
 * which makes folders and writes files. The callback methods run on the UI thread in order: start,
 * a percentage per entry, then true on success or false after any exception.
 */
package com;

import android.os.AsyncTask;

import com.belsavel.utils.Functions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnzipFile extends AsyncTask<Void, Integer, Boolean> {

    UnZipCallback Callback;
    String ZipFile;
    String TargetDir;

    /**
     * Callback must not be null, since all three UI steps call it without a check.
     */
    public UnzipFile(String ZipFile, String TargetDir, UnZipCallback Callback) {
        this.ZipFile = ZipFile;
        this.TargetDir = TargetDir;
        this.Callback = Callback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Callback.OnStart();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The String field ZipFile shares the imported class's name; the first ZipFile here is
            // the class, and the argument is the path.
            ZipFile zip = new ZipFile(ZipFile);
            FileInputStream inputStream = new FileInputStream(ZipFile);
            ZipInputStream zipStream = new ZipInputStream(inputStream);
            ZipEntry zEntry = null;

            int Count = 0;
            // The count is used only for percentages: the 2nd of 8 entries publishes 25.
            int Max = zip.size();
            zip.close();
            // The trailing separator stops a sibling such as out2 from passing a prefix test meant
            // for out.
            String TargetPath = new File(TargetDir).getCanonicalPath() + File.separator;

            while ((zEntry = zipStream.getNextEntry()) != null) {
                Count++;

                // Progress is published before the path check, so skipped entries still advance
                // it.
                publishProgress((int) (Count * 100f / Max));

                // Skip entries whose path would end up outside the target folder
                if (!new File(TargetDir, zEntry.getName()).getCanonicalPath().startsWith(TargetPath)) {
                    continue;
                }

                if (zEntry.isDirectory()) {
                    File f = new File(TargetDir, zEntry.getName());
                    if (!f.isDirectory()) {
                        f.mkdirs();
                    }
                } else {
                    // Parent folders are made here too, as an archive may hold no directory entries.
                    new File(TargetDir, zEntry.getName()).getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(TargetDir + "/"
                            + zEntry.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    // Copies 1024 bytes at a time until read returns -1 at the end of this entry;
                    // an existing file is overwritten.
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = zipStream.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }

                    zipStream.closeEntry();
                    bufout.close();
                    fout.close();
                }

            }
            zipStream.close();
            Functions.Log("Unzip complete. path :  " + TargetDir);
            return true;

        } catch (Exception e) {
            Functions.Log("Unzip Unzipping failed");
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Callback.OnUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean Result) {
        super.onPostExecute(Result);
        Callback.OnFinish(Result);
    }

    public interface UnZipCallback {
        void OnStart();
        void OnUpdate(int Percent);
        void OnFinish(boolean Result);
    }
}
