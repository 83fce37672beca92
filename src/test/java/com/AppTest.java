/*
 * Drives the whole app end to end under Robolectric, starting each test through Launcher.Open,
 * which serves the data in stubs/data and waits until MainActivity's list is filled. The static
 * helpers find rows, dialogs and fragments by polling with WaitFor, which runs the main looper
 * between checks. Drawn paints a frame on each round for the parts that move only while drawn,
 * such as the drawer and the pull-to-refresh layout. Tests read the list through ListData.List2,
 * the same shared list the adapters show, so its contents and the adapter counts are compared
 * directly.
 */
package com;

import static host.Launcher.Open;
import static host.Launcher.WaitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.belsavel.utils.ListData;
import com.belsavel.utils.Utils;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app's screens, each opened through the launcher intent and the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Returns the text of the TextView with this id inside the row; a missing id throws rather
     * than returning null.
     */
    static String Text(View Row, int Id) {
        return ((TextView) Row.findViewById(Id)).getText().toString();
    }

    /** Draws a frame of the screen at the clock's time, as the display would: Robolectric draws none. */
    static boolean Drawn(MainActivity Main) {
        View Screen = Main.getWindow().getDecorView();
        // Sets the attach info's drawing time to the looper's clock, which WaitFor moves 100 ms
        // per round, so animations driven during draw move on with it.
        ReflectionHelpers.setField(ReflectionHelpers.getField(Screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        // Paints into a throwaway bitmap the size of the screen; the result is always true so it
        // can lead a condition joined with &&.
        Screen.draw(new Canvas(Bitmap.createBitmap(Screen.getWidth(), Screen.getHeight(), Bitmap.Config.ARGB_8888)));
        return true;
    }

    static void Drawer(MainActivity Main, boolean Open) throws Exception {
        DrawerLayout Drawer = Main.findViewById(R.id.drawer_layout);
        // Draws each round, since the drawer's slide only settles while being drawn, then waits
        // for it to reach the asked state.
        WaitFor(() -> Drawn(Main) && Drawer.isDrawerOpen(GravityCompat.START) == Open);
    }

    static List<String> Names() {
        List<String> Names = new ArrayList<>();
        // Keeps the part before " |": "Sky Island | Adventure  Maps for Minecraft PE" gives "Sky
        // Island"; a name without that mark stays whole.
        for (McpeMap Map : ListData.List2) Names.add(Map.Name.split(" \\|")[0]);
        return Names;
    }

    /** The laid-out row of the list for the entry at Position. */
    static View Row(MainActivity Main, int Position) throws Exception {
        RecyclerView List = Main.findViewById(R.id.recycler_view);
        // The view holder is null until the RecyclerView has laid that position out, so WaitFor
        // keeps running the looper until it exists.
        return WaitFor(() -> List.findViewHolderForAdapterPosition(Position)).itemView;
    }

    static int PromotedPosition() {
        // Gives -1 when no entry is promoted; Row on -1 would then wait out the 20 seconds and
        // time out.
        for (int i = 0; i < ListData.List2.size(); i++) if (ListData.List2.get(i).Ads) return i;
        return -1;
    }

    static DetailFragment OpenMap(MainActivity Main, int Position) throws Exception {
        Row(Main, Position).performClick();
        // Returns null until the click has swapped the detail page into R.id.fragment, so WaitFor
        // retries; the page comes back once shown.
        return WaitFor(() -> Main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof DetailFragment
                ? (DetailFragment) Main.getSupportFragmentManager().findFragmentById(R.id.fragment) : null);
    }

    static void Choose(MainActivity Main, int Id, String Title) throws Exception {
        ((NavigationView) Main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(Id, 0);
        // The title alone changes before the data arrives, so this also waits for the list
        // fragment to be active with a non-empty List2, letting callers read the new category at
        // once.
        WaitFor(() -> Title.equals("" + Main.getSupportActionBar().getTitle())
                && Main.recycleFragment != null && Main.recycleFragment.isFragmentUIActive() && !ListData.List2.isEmpty());
    }

    static AlertDialog Dialog(String Title) throws Exception {
        // The "" + getTitle() form turns a null title into text; only a showing dialog with
        // exactly this title is returned, otherwise null keeps WaitFor polling.
        return WaitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && Title.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())
                ? ShadowAlertDialog.getLatestAlertDialog() : null);
    }

    @Test
    public void StartUpConfigIsAppliedAndMainOpens() throws Exception {
        MainActivity Main = Open();
        // These values are expected from the config file served from stubs/data for this package.
        assertEquals(5, Utils.MaxCount);
        assertEquals(3, Utils.MaxInterstitial);
        assertEquals(2, Utils.Startapp.InterstitialIndex);
        assertEquals(1, ListData.ListMore.size());
        assertEquals("Skins for your player", ListData.ListMore.get(0).Detail);
        // Promoted app icons are resolved against the server root in URL_2, not the maps path in
        // URL.
        assertEquals(Utils.URL_2 + "icon/skins.png", ListData.ListMore.get(0).Icon);
        assertFalse(Main.isFinishing());
    }

    @Test
    public void CategoryListShowsTheMapsAndThePromotedApp() throws Exception {
        MainActivity Main = Open();
        assertEquals("Adventure MCPE Maps", "" + Main.getSupportActionBar().getTitle());
        // Five rows: the four maps of the start category plus the one promoted app from ListMore.
        assertEquals(5, ((RecyclerView) Main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(Names().containsAll(List.of("Sky Island", "Lost Temple", "Maze Runner", "River Raft", "Block Skins")));
        // The row title shows the full built Name, unlike the short names from Names().
        assertEquals("Sky Island | Adventure  Maps for Minecraft PE", Text(Row(Main, 0), R.id.txt_list_title));
        assertEquals("Ana", Text(Row(Main, 0), R.id.txt_list_creator));
        View Promoted = Row(Main, PromotedPosition());
        assertEquals("Admin", Text(Promoted, R.id.txt_list_creator));
        // A promoted row is marked by its "Admin" creator and a red title.
        assertEquals(Color.RED, ((TextView) Promoted.findViewById(R.id.txt_list_title)).getCurrentTextColor());
    }

    @Test
    public void DrawerReloadsTheCategoryRatesSharesAndCloses() throws Exception {
        MainActivity Main = Open();
        DrawerLayout Drawer = Main.findViewById(R.id.drawer_layout);
        Toolbar Bar = Main.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar; the drawer toggle is among them, which is what
        // opens the drawer.
        for (int i = 0; i < Bar.getChildCount(); i++) if (Bar.getChildAt(i) instanceof ImageButton) Bar.getChildAt(i).performClick();
        Drawer(Main, true);
        Choose(Main, R.id.btn9, "Survival MCPE Maps");
        assertTrue(Names().contains("Survival Camp 1"));
        // The earlier category's map is gone, so choosing a category replaces List2 rather than
        // appending to it.
        assertFalse(Names().contains("Sky Island"));
        // Choosing a drawer entry also closes the drawer.
        Drawer(Main, false);

        NavigationView Nav = Main.findViewById(R.id.nav_view);
        Nav.getMenu().performIdentifierAction(R.id.btnRate, 0);
        Intent Rate = shadowOf(Main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, Rate.getAction());
        // Only the prefix is checked because a time parameter follows and its value changes per
        // run.
        assertTrue(Rate.getDataString().startsWith("market://details?id=com.belsavel.mcpemaps&time="));
        Nav.getMenu().performIdentifierAction(R.id.btnShare, 0);
        Intent Share = shadowOf(Main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, Share.getAction());
        // The share intent is a chooser; the real send intent travels in EXTRA_INTENT and its text
        // ends with the store details path.
        assertTrue(((Intent) Share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.belsavel.mcpemaps"));
    }

    @Test
    public void PullingTheListAppendsTheNextPageUntilTheMapsAreUsedUp() throws Exception {
        // The refresh layout reports a pull when its view animation ends in a drawn frame.
        ShadowView.setUseRealViewAnimations(true);
        MainActivity Main = Open();
        Choose(Main, R.id.btn9, "Survival MCPE Maps");
        // The first page holds 16 of this category's 19 maps, the count that RulesTest finds in
        // List1.
        assertEquals(16, ListData.List2.size());
        View Pull = Main.findViewById(R.id.swipyrefreshlayout);
        for (int Pulls = 0; Pulls < 2; Pulls++) {
            long Time = SystemClock.uptimeMillis();
            // Down at y 10, then moves to 40 and 400 and release at 400: a 390-pixel drag at x
            // 100, one millisecond between events.
            float[] Ys = {10, 40, 400, 400};
            int[] Actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < Ys.length; i++) Pull.dispatchTouchEvent(MotionEvent.obtain(Time, Time + i, Actions[i], 100, Ys[i], 0));
            // Drawing each round lets the refresh animation end so its pull is reported; then it
            // waits for the spinner to stop.
            WaitFor(() -> Drawn(Main) && !((SwipeRefreshLayout) Pull).isRefreshing());
        }
        // Two pulls bring 16 up to all 19 maps and no further, and the adapter's count agrees
        // because it reads the same List2.
        assertEquals(19, ListData.List2.size());
        assertEquals(19, ((RecyclerView) Main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void MapPageShowsTheMapAndPromotedRowsOpenTheirLink() throws Exception {
        MainActivity Main = Open();
        Row(Main, PromotedPosition()).performClick();
        // A promoted row opens its store link instead of a map page.
        assertEquals("market://details?id=com.example.blockskins", shadowOf(Main).getNextStartedActivity().getDataString());

        OpenMap(Main, 0);
        assertEquals("Sky Island | Adventure  Maps for Minecraft PE", "" + Main.getSupportActionBar().getTitle());
        // The size is shown grouped in threes, as FormatNumber is tested to do.
        assertEquals("Size: 1,234Kb", ((TextView) Main.findViewById(R.id.txtSize)).getText().toString());
        // The page text arrives after loading, so it is polled for rather than read once.
        WaitFor(() -> ((TextView) Main.findViewById(R.id.txtContent)).getText().toString().contains("Reach the end"));
        for (int Id : new int[]{R.id.img1, R.id.img2}) {
            ImageView Image = Main.findViewById(Id);
            // Each image counts as loaded only when it holds a bitmap 64 pixels wide; this map has
            // two images, so img3 stays empty.
            WaitFor(() -> Image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) Image.getDrawable()).getBitmap().getWidth() == 64);
        }
        assertEquals(null, ((ImageView) Main.findViewById(R.id.img3)).getDrawable());

        // Recreated by the system, e.g. on rotation, the page gets its map back.
        Main.recreate();
        // recreate builds a new MainActivity; the filter picks the resumed one that is not the old
        // instance.
        MainActivity Again = (MainActivity) WaitFor(() -> ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(Resumed -> Resumed instanceof MainActivity && Resumed != Main).findFirst().orElse(null));
        // The recreated page is found by the tag it was added under; it must restore its own map
        // because it was rebuilt, not reopened.
        DetailFragment Page = WaitFor(() -> (DetailFragment) Again.getSupportFragmentManager().findFragmentByTag(""));
        assertEquals("Size: 1,234Kb", Page.txtSize.getText().toString());
    }

    @Test
    public void DownloadInstallsTheMapIntoTheWorldsFolder() throws Exception {
        MainActivity Main = Open();
        OpenMap(Main, 0);
        View Download = Main.findViewById(R.id.btnDownload);
        Download.performClick();
        // The install first saves the zip under download/ with the full map name, then unpacks it
        // into the worlds folder under the short name.
        AlertDialog Done = Dialog("Map install success");
        File Root = Environment.getExternalStorageDirectory();
        assertTrue(new File(Root, "download/Sky Island | Adventure  Maps for Minecraft PE.zip").isFile());
        assertTrue(new File(Root, "games/com.mojang/minecraftWorlds/Sky Island/db/CURRENT").isFile());
        // The button is enabled again once the install ends.
        assertTrue(Download.isEnabled());
        Done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the success dialog's positive button is expected to bring up a dialog titled
        // Error.
        Dialog("Error");
        Download.performClick();
        // A second click, with the map already in the worlds folder, brings a different dialog
        // instead of another install.
        Dialog("Open Minecraft PE");
    }

    @Test
    public void BackClosesTheDrawerAsksToExitAndLeavesAMapPage() throws Exception {
        MainActivity Main = Open();
        OpenMap(Main, 0);
        // Back on a map page returns to the list fragment rather than asking to exit.
        Main.onBackPressed();
        WaitFor(() -> Main.recycleFragment.isFragmentUIActive());
        DrawerLayout Drawer = Main.findViewById(R.id.drawer_layout);
        Drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it: no exit dialog may appear.
        Main.onBackPressed();
        Drawer(Main, false);
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Main.onBackPressed();
        android.support.v7.app.AlertDialog Exit = (android.support.v7.app.AlertDialog) WaitFor(
                () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("Are you want to exit?", ((TextView) Exit.findViewById(android.R.id.message)).getText().toString());
        // Confirming the exit dialog finishes the activity.
        Exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WaitFor(() -> Main.isFinishing());
    }

    @Test
    public void AdsShowABannerAndTheInterstitialOnceTheCountIsReached() throws Exception {
        MainActivity Main = Open();
        RelativeLayout Banner = Main.findViewById(R.id.bannerAds);
        assertEquals(1, Banner.getChildCount());
        // The banner area holds exactly one view, an AdView.
        assertTrue(Banner.getChildAt(0) instanceof AdView);
        // The list's load raised Count from 3 to 6, past MaxCount 5: the loaded Facebook
        // interstitial was shown and Count restarted at 0, then the fragment and its page added 2.
        assertEquals(2, Utils.Count);
    }

    @Test
    public void ListViewFragmentShowsTheMapsAndPromotedRowsOpenTheirLink() throws Exception {
        MainActivity Main = Open();
        Main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new ListviewFragment()).commit();
        ListView List = WaitFor(() -> (ListView) Main.findViewById(R.id.listview_item));
        WaitFor(() -> List.getAdapter() != null && List.getAdapter().getCount() == 5);
        // getView with a null view builds a fresh row outside the list, which is enough to read
        // its text.
        assertEquals("Ana", Text(List.getAdapter().getView(0, null, List), R.id.txt_list_creator));
        // The built row itself is expected to carry the click that opens the promoted link.
        List.getAdapter().getView(PromotedPosition(), null, List).performClick();
        assertEquals("market://details?id=com.example.blockskins", shadowOf(Main).getNextStartedActivity().getDataString());
    }
}
