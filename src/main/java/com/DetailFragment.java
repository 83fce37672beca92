/*
 * Shows one map's details and installs it. When the activity is ready, it fills the views from the
 * map, loads up to five preview images with Picasso and fetches the HTML description with
 * HttpRequest. The floating button runs DownloadFile, and on success UnzipFile extracts the zip
 * into the game's worlds folder. One ProgressDialog is shared by both phases: it shows download
 * percent first, then install percent under an "Installing..." title. The nested callbacks share
 * progressDialog, BtnDownload and IsFinish, and IsFinish decides whether a tap downloads again or
 * offers to launch the game.
 */
package com;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsavel.utils.Functions;
import com.belsavel.utils.HttpRequest;
import com.belsavel.utils.Utils;
import com.belsavel.view.BFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

@SuppressLint("ValidFragment")
public class DetailFragment extends BFragment {
    /**
     * The map shown. The two-argument constructor sets it, or onActivityCreated restores it from
     * the arguments after recreation.
     */
    McpeMap Object;
    TextView txtContent, txtSize;
    FloatingActionButton BtnDownload;
    ProgressBar progressBar;
    ProgressDialog progressDialog;
    ImageView[] imgs;
    Context context;
    /**
     * Set to true only after an unzip succeeds. It is not stored in the arguments, so a recreated
     * fragment starts at false and downloads again.
     */
    boolean IsFinish;

    /**
     * Used by the system on recreation; Object and context stay null until onActivityCreated fills
     * them.
     */
    public DetailFragment() {
    }

    /**
     * IsFinish starts false, so the first tap on the button always downloads; context is kept for
     * OpenMinecraft. The map also goes into the arguments, which outlive a recreation.
     */
    public DetailFragment(Context context, McpeMap obj) {
        this.context = context;
        this.Object = obj;
        IsFinish = false;
        Bundle Arguments = new Bundle();
        Arguments.putSerializable("Map", obj);
        setArguments(Arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_detail, container, false);
    }

    @Override
    public void onDestroy() {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Recreated by the system (e.g. on rotation) through the no-argument constructor.
        if (Object == null) {
            Object = (McpeMap) getArguments().getSerializable("Map");
            context = getActivity();
        }
        SetTitle(Object.Name);
        // The views are looked up through the activity rather than the fragment's own view, so
        // these ids must be unique in the whole activity layout.
        progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBarDetail);
        txtContent = (TextView) getActivity().findViewById(R.id.txtContent);
        txtSize = (TextView) getActivity().findViewById(R.id.txtSize);
        BtnDownload = (FloatingActionButton) getActivity().findViewById(R.id.btnDownload);
        progressBar.setVisibility(View.VISIBLE);
        BtnDownload.setVisibility(View.VISIBLE);
        txtSize.setText("Size: " + Functions.FormatNumber(Object.Size) + "Kb");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Downloading map...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A maximum of 100 matches the 0 to 100 percents reported by both the download task and
        // the unzip task.
        progressDialog.setMax(100);

        // Exactly five image slots. Extra URLs beyond five are ignored, and with fewer URLs the
        // remaining slots keep their layout default.
        imgs = new ImageView[5];
        imgs[0] = (ImageView) getActivity().findViewById(R.id.img1);
        imgs[1] = (ImageView) getActivity().findViewById(R.id.img2);
        imgs[2] = (ImageView) getActivity().findViewById(R.id.img3);
        imgs[3] = (ImageView) getActivity().findViewById(R.id.img4);
        imgs[4] = (ImageView) getActivity().findViewById(R.id.img5);
        for (int i = 0; i < Object.Images.size(); i++) {
            if (i < imgs.length) {
                final String Url = Object.Images.get(i);
                // When loading fails, Picasso shows R.drawable.icon and the callback logs the
                // failing URL.
                Picasso.with(getActivity()).load(Url).error(R.drawable.icon).into(imgs[i], new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Functions.Log("Error: " + Url);
                    }
                });
            }
        }

        // OnProcess stores the raw response text in Data and always returns true; OnSuccess then
        // renders that text as HTML. The spinner is hidden on success and on error.
        HttpRequest Request = new HttpRequest(this.Object.Content, new HttpRequest.HttpRequestCallback() {
            String Data;

            @Override
            public void OnSuccess() {
                txtContent.setText(Html.fromHtml(Data));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void OnError() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean OnProcess(String Str) {
                Data = Str;
                return true;
            }
        });
        Request.Start();

        BtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsFinish) {
                    // After a finished install, the button only asks whether to launch the game,
                    // and nothing is downloaded again.
                    Functions.ShowOkCancelDialog(getActivity(), "Open Minecraft PE", "This map already install. Would you want to PLAY game?", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OpenMinecraft();
                        }
                    }, null);
                } else {
                    // Disabled so a second tap cannot start a parallel download; it is enabled
                    // again in the download's OnFinish, whatever the result.
                    BtnDownload.setEnabled(false);
                    IsFinish = false;
                    Functions.Log("Size " + Object.Size);
                    // Clears the "Installing..." title left over from an earlier attempt, because
                    // the same dialog is reused.
                    progressDialog.setTitle(null);
                    progressDialog.show();
                    // The file name is the map's Name, which already carries the type suffix built
                    // by McpeMap, plus ".zip". DownloadFile saves it under the download folder.
                    DownloadFile Request = new DownloadFile(DetailFragment.this.Object.Map, DetailFragment.this.Object.Name + ".zip", new DownloadFile.DownloadFileCallback() {
                        @Override
                        public void OnStart() {
                            Functions.Log("Download Url: " + Object.Map);
                        }

                        @Override
                        public void OnUpdate(int Percent) {
                            progressDialog.setProgress(Percent);
                        }

                        @Override
                        public void OnFinish(boolean IsOk, String FilePath) {
                            // Re-enabled as soon as the download ends, even though the unzip may
                            // still be running.
                            BtnDownload.setEnabled(true);
                            if (IsOk) {
                                // Extraction goes into the game's worlds folder on external
                                // storage.
                                String Target = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds/";
                                UnzipFile Request = new UnzipFile(FilePath, Target, new UnzipFile.UnZipCallback() {
                                    @Override
                                    public void OnStart() {

                                    }

                                    @Override
                                    public void OnUpdate(int Percent) {
                                        // The title switches on the first unzip update, and from
                                        // then on the bar shows install percent instead of
                                        // download percent.
                                        progressDialog.setTitle("Installing...");
                                        progressDialog.setProgress(Percent);
                                    }

                                    @Override
                                    public void OnFinish(boolean IsOk) {
                                        if (IsOk) {
                                            IsFinish = true;
                                            // Only a successful unzip reaches this point, so
                                            // IsFinish is never true after a failed install.
                                            Utils.Count += Utils.MaxCount / 2 + 1;
                                            Functions.ShowOkCancelDialog(DetailFragment.this.getActivity(), "Map install success", " Would you want to PLAY game?", true, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    OpenMinecraft();
                                                }
                                            }, null);
                                            Functions.Log("Unzip success");
                                        } else {
                                            Functions.Toast(getActivity(), "Install error! Please try again!", false);
                                        }
                                        // hide rather than dismiss, because the dialog is shown
                                        // again on the next tap.
                                        progressDialog.hide();
                                    }
                                });
                                Request.execute();
                            } else {
                                // The download failed, so no unzip runs and the dialog is closed
                                // here.
                                progressDialog.hide();
                                Functions.Toast(getActivity(), "Can not download map! Please try again!", false);
                            }
                            Functions.Log("FINISH " + IsOk);
                        }
                    });
                    Request.execute();
                }
            }
        });
    }

    /**
     * Asks the package manager for the game package's launch intent. That intent is null when the
     * package is not installed, and then an error dialog is shown instead. It uses the stored
     * context, which onActivityCreated refills after recreation.
     */
    void OpenMinecraft() {
        Intent i = context.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
        if(i != null) {
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);
        } else {
            Functions.ShowOkDialog(getActivity(), "Error", "You must download Minecraft PE game before run it!");
        }
    }
}
