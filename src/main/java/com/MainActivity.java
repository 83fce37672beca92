/*
 * Main screen with a navigation drawer of nine map categories, plus rate and share entries.
 * RequestData clears ListData, shows a spinner and fetches the JSON list for a category. It parses
 * each item into a McpeMap in ListData.List1 and mixes in the promoted ListData.ListMore entries.
 * When the request succeeds, a new MyRecycleFragment replaces the fragment container. Back closes
 * the drawer first, then asks before exiting while the list fragment is active.
 */
package com;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belsavel.utils.Functions;
import com.belsavel.utils.HttpRequest;
import com.belsavel.utils.ListData;
import com.belsavel.utils.Utils;
import com.belsavel.view.BActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * One spinner dialog reused for every load; it is only hidden between loads.
     */
    ProgressDialog progress;
    /**
     * Set to the category title before the request and applied to the toolbar only when it
     * succeeds.
     */
    String AppTitle = "";
    MyRecycleFragment recycleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        progress = new ProgressDialog(MainActivity.this);
        progress.setMessage("Loading data...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        AppTitle = getResources().getString(R.string.app_name);

        // The first category is loaded at start.
        RequestData(0);
        ShowBanner(R.id.bannerAds);
    }

    public void RequestData(int Index) {
        // The order must match the drawer buttons in onNavigationItemSelected: btn1 gives index 0
        // "Adventure" and btn9 gives index 8 "Survival". Index must be 0 to 8.
        String[] Types = {"Adventure", "Creation", "Minigame", "Parkour", "Puzzle", "PvP", "Redstone", "Roller", "Survival"};

        AppTitle = Types[Index] + " MCPE Maps";
        // The lists are cleared before the request, so a failed request leaves them empty.
        ListData.ClearData();
        Utils.Count += 3;
        progress.show();
        // For index 3, this requests Utils.URL + "api/getMaps?type=Parkour".
        String Url = Utils.URL + "api/getMaps?type=" + Types[Index];
        HttpRequest Request = new HttpRequest(Url, new HttpRequest.HttpRequestCallback() {
            @Override
            public void OnSuccess() {
                SetTitle(AppTitle);
                recycleFragment = new MyRecycleFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment, recycleFragment, "recycleFragment");
                transaction.addToBackStack(null);
                // Allows the commit even after the activity state has been saved, because the
                // response can arrive while the activity is in the background. The transaction is
                // then lost if that state is restored.
                transaction.commitAllowingStateLoss();
                progress.hide();

                ShowAds();
            }

            @Override
            public void OnError() {
                progress.hide();
                Functions.Toast(MainActivity.this, "Can not get data! Please try again!", true);
            }

            @Override
            public boolean OnProcess(String Str) {
                boolean ok;
                try {
                    JSONArray jsonArray = new JSONArray(Str);
                    if (jsonArray == null) {
                        ok = false;
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getInt and getString throw when a key is missing, and the catch then
                            // makes the whole parse report false.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int Id = jsonObject.getInt("id");
                            String Type = jsonObject.getString("type");
                            String User = jsonObject.getString("creator");
                            String Name = jsonObject.getString("name");
                            String Image = jsonObject.getString("image");
                            String Content = jsonObject.getString("content");
                            String Size = jsonObject.getString("size");
                            String Map = jsonObject.getString("map");

                            // false marks a normal entry, so McpeMap builds its map and image URLs
                            // under the server's Map/<id>/ path.
                            McpeMap obj = new McpeMap(Id, Type, Name, User, Map, Content, Size, Image, false);
                            ListData.List1.add(obj);
                        }
                        // Promoted entries are inserted at random positions within the first half of the list
                        for (int i = 0; i < ListData.ListMore.size(); i++) {
                            // Promoted entries get id -1, the requested category, creator "Admin",
                            // empty content and size "0". Their URL and icon are kept as given.
                            McpeMap obj = new McpeMap(-1 , Types[Index], ListData.ListMore.get(i).Name,
                                               "Admin", ListData.ListMore.get(i).Url, "", "0",
                                               ListData.ListMore.get(i).Icon, true);
                            // Lower bound is 1 when the list has entries and 0 when empty; the upper
                            // bound is half the entries rounded up, so 1 with one entry and 5 with
                            // 10, and they grow as entries are inserted.
                            ListData.List1.add(Functions.Random(ListData.List1.size() > 0 ? 1 : 0, (ListData.List1.size() + 1) / 2), obj);
                        }
                        ok = true;
                    }
                } catch (Exception e) {
                    ok = false;
                    Functions.Exception(e);
                }
                return ok;
            }
        });
        Request.execute();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (recycleFragment != null && recycleFragment.isFragmentUIActive()) {
            ShowExit();
        } else {
            super.onBackPressed();
        }
    }

    protected void ShowExit() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Exit!");
        alert.setMessage("Are you want to exit?");
        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alert.setNegativeButton("Rate App!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the store page for this app's own package.
                Functions.OpenStore(MainActivity.this, getApplicationInfo().packageName);
            }
        });
        alert.setNeutralButton("Cancel", null);
        alert.show();
    }

    /**
     * The loading dialog is only hidden between loads, so its window is released here.
     */
    @Override
    public void onDestroy() {
        progress.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        int[] buttons = new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        // Maps a drawer item id to its category index; items other than the nine category buttons
        // match none of them.
        for (int i = 0; i < buttons.length; i++) {
            if (id == buttons[i]) {
                RequestData(i);
            }
        }

        if (id == R.id.btnRate) {
            Functions.Rate(this);
        } else if (id == R.id.btnShare) {
            Functions.Share(this, "Share App", "Download maps for Minecraft PE here!");
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes for every item, and returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
