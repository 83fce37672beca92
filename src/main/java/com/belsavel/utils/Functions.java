/*
 * Static helpers used across the app: conditional logcat output, number grouping, random ranges,
 * recursive file deletion, screen size, toasts and dialogs, gallery registration, sharing and
 * store links, and reading files or assets. Logging goes through Log, which writes only while
 * Utils.LogEnable is true. The toast and dialog helpers post their work to the Activity's UI
 * thread, so they can be called from any thread.
 */
package com.belsavel.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class Functions {
    /**
     * Public and mutable; every message from this class, including those routed from BAdHelper,
     * uses it as the logcat tag.
     */
    public static String TAG = "MyApp";

    /**
     * Logs only the exception message, between start and end markers at error level; the stack
     * trace is not written.
     */
    public static void Exception(Exception e) {
        Log("### Start Exception ###", true);
        Log(e.getMessage(), true);
        Log("### End Exception ###", true);
    }

    public static void Log(String Message) {
        if (Utils.LogEnable) Log.i(TAG, "# " + Message);
    }

    public static void Log(String Message, boolean IsError) {
        if (Utils.LogEnable) {
            // IsError selects error level, otherwise info, with the same "# " prefix as the
            // one-argument form.
            if (IsError) Log.e(TAG, "# " + Message);
            else Log.i(TAG, "# " + Message);
        }
    }

    public static String FormatNumber(int Number) {
        return FormatNumber("" + Number);
    }

    public static String FormatNumber(String Number) {
        String Str = Number;

        if (Str.length() > 3) {
            String Remain = Str.substring(0, Str.length() - 3);
            // Splits off the last three digits and recurses on the rest. For example, "1234567"
            // gives Remain "1234", which formats to "1,234", so the result is "1,234,567"; strings
            // of three characters or fewer come back unchanged.
            Str = (Remain.length() > 0 ? FormatNumber(Integer.parseInt(Remain)) : "") + "," + Str.substring(Str.length() - 3);
        }
        return Str;
    }

    public static int Random(int Min, int Max) {
        // Both bounds are inclusive: Random(1, 6) gives nextInt(6), which is 0 to 5, plus 1, so 1
        // to 6. Max must be at least Min, because nextInt rejects a bound of zero or less.
        return new Random().nextInt((Max - Min) + 1) + Min;
    }

    public static void DeleteAllFile(File FileOrDirectory) {
        // Children are removed depth first so each directory is already empty when delete is
        // called on it, because File.delete does not remove a non-empty directory; a plain file
        // skips the loop.
        if (FileOrDirectory.isDirectory())
            for (File child : FileOrDirectory.listFiles()) DeleteAllFile(child);
        FileOrDirectory.delete();
    }

    public static Point GetScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();

        // Fills metrics from the default display, with width and height in pixels for its current
        // orientation.
        wm.getDefaultDisplay().getMetrics(metrics);
        point.x = metrics.widthPixels;
        point.y = metrics.heightPixels;
        return point;
    }

//    Utils
    public static void Toast(final Activity activity, final String Message, final boolean Length) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(activity, Message, Length ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception exception) {
            // Catches only what is thrown while posting; a failure inside run happens later on the
            // UI thread and is not caught here.
            Log("ShowToast Exception: " + exception.getMessage(), true);
        }
    }

    public static void ShowOkDialog(final Activity activity, final String Title, final String Message) {
//        Default can cancel by back btn
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // A null listener on the positive button means the click only dismisses the
                    // dialog.
                    new AlertDialog.Builder(activity).
                            setTitle(Title).setMessage(Message).setPositiveButton(android.R.string.yes, null).show();
                }
            });
        } catch (Exception exception) {
            Log("ShowOkDialog Exception: " + exception.getMessage(), true);
        }
    }

    public static void ShowOkDialog(final Activity activity, final String Title, final String Message,
            final boolean Cancelable, final DialogInterface.OnClickListener OkListener) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Unlike the three-argument form, Cancelable decides whether back or an
                    // outside touch can dismiss it.
                    new AlertDialog.Builder(activity).setCancelable(Cancelable)
                            .setTitle(Title)
                            .setMessage(Message)
                            .setPositiveButton(android.R.string.yes, OkListener).show();
                }
            });
        } catch (Exception exception) {
            Log("ShowOkDialog Exception: " + exception.getMessage(), true);
        }
    }

    public static void ShowOkCancelDialog(final Activity activity, final String Title, final String Message,
            final boolean Cancelable, final DialogInterface.OnClickListener OkListener,
            final DialogInterface.OnClickListener CancelListener) {
//        Back closes it only when Cancelable
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(activity).setCancelable(Cancelable).setTitle(Title).setMessage(Message)
                            .setPositiveButton(android.R.string.ok, OkListener)
                            .setNegativeButton(android.R.string.cancel, CancelListener).show();
                }
            });
        } catch (Exception exception) {
            Log("ShowOkCancelDialog Exception: " + exception.getMessage(), true);
        }
    }

    public static void ShowCustomDialog(final Activity activity, final String Title, final String Message,
            final String Button1, final String Button2, final boolean Cancelable,
            final DialogInterface.OnClickListener Button1Listener,
            final DialogInterface.OnClickListener Button2Listener) {
//        Back closes it only when Cancelable
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Button1 becomes the positive button and Button2 the negative one, each with
                    // its own listener.
                    new AlertDialog.Builder(activity).setCancelable(Cancelable).setTitle(Title).setMessage(Message)
                            .setPositiveButton(Button1, Button1Listener)
                            .setNegativeButton(Button2, Button2Listener).show();
                }
            });
        } catch (Exception exception) {
            Log("ShowOkCancelDialog Exception: " + exception.getMessage(), true);
        }
    }

    public static void AddImageToGallery(String ImageFilePath, Context context) {
        try {
            ContentValues values = new ContentValues();

            // Registers an existing file with MediaStore rather than copying it; the row records
            // the path, the current time as date taken and a fixed PNG MIME type.
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATA, ImageFilePath);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception exception) {
            Log("AddImageToGallery Exception: " + exception.getMessage(), true);
        }
    }

    public static void Share(Activity activity, String Title, String Message) {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);

            share.setType("*/*");

            String appPackageName = activity.getApplicationInfo().packageName;
            String AppLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
            // The shared text is the message followed by a Play Store link built from this app's
            // package name.
            share.putExtra(Intent.EXTRA_TEXT, Message + "\nCheck out here: \n" + AppLink);

            activity.startActivity(Intent.createChooser(share, Title));
        } catch (Exception e) {
            // Failures are only printed as a stack trace, not through Log, so they appear even
            // when Utils.LogEnable is false.
            e.printStackTrace();
        }
    }

    public static void Rate(Activity activity) {
        long time = System.currentTimeMillis();
        // The timestamp is appended to the package name, so both the market and the web URLs carry
        // a time parameter.
        String appPackageName = activity.getApplicationInfo().packageName + "&time=" + time;

        try {
            // The market scheme opens the store app; when no activity handles it, the web URL is
            // tried instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void OpenUrl(Activity activity, String Url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Url)));
        } catch (Exception exception) {
            Log("OpenUrl Exception: " + exception.getMessage(), true);
        }
    }

    public static void OpenStore(Context context, String PackageName) {
        try {
            // Same market-then-web fallback as Rate, for any package name and without the
            // timestamp.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + PackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + PackageName)));
        }
    }

//    Read lines
    public static int CountLines(String filename) throws IOException {
        InputStream is = new BufferedInputStream(new FileInputStream(filename));

        try {
            byte[] c = new byte[1024];
            int count = 0;
            int readChars = 0;
            boolean empty = true;

            while ((readChars = is.read(c)) != -1) {
                empty = false;
                // Counts newline bytes in 1 KB chunks, so "a\nb\n" gives 2 and "a\nb" gives 1.
                for (int i = 0; i < readChars; ++i) if (c[i] == '\n') ++count;
            }
            // A non-empty file with no newline counts as one line, and an empty file returns 0.
            return (count == 0 && !empty) ? 1 : count;
        } finally {
            is.close();
        }
    }

//    read textfile in assets folder
    public static String ReadFromfile(String fileName, Context context) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            // Opens fileName inside the app's assets folder using the streaming access mode.
            fIn = context.getResources().getAssets().open(fileName, AssetManager.ACCESS_STREAMING);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) returnString.append(line).append("\n");
        } catch (Exception e) {
            // On failure the exception is logged and whatever text was read before it is returned,
            // possibly empty.
            Exception(e);
        } finally {
            try {
                if (isr != null) isr.close();
                if (fIn != null) fIn.close();
                if (input != null) input.close();
            } catch (Exception e2) {
                Exception(e2);
            }
        }
        return returnString.toString();
    }
}
