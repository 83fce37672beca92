/*
 * Tests the rules under the screens: how McpeMap builds names and URLs, number grouping, config
 * parsing, version checks, retries and map loading, and how downloads and unzipping treat paths
 * that lead out of their folder. ServeOnly points the app at a server rooted in a fresh temporary
 * folder holding one file, so each test controls exactly what is fetched. Other tests start from
 * Launcher.Open on the shared data in stubs/data and then switch the served data mid-test. Results
 * from background tasks are caught in small arrays and polled with WaitFor.
 */
package com;

import static host.Launcher.Open;
import static host.Launcher.Splash;
import static host.Launcher.WaitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.belsavel.utils.Functions;
import com.belsavel.utils.ListData;
import com.belsavel.utils.Utils;

import host.ContentServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The rules that the screens rest on: parsing, versions, retries, paths. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Gives every test new folders that are removed afterwards, so files from one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder Temp = new TemporaryFolder();

    /** Points the app at a content server stand-in on a data folder of its own with one file. */
    void ServeOnly(String Name, String Body) throws Exception {
        // Takes a new folder on each call, so only the one file written here can be served.
        File Data = Temp.newFolder();
        File File = new File(Data, Name);
        // Creates any folders the name needs, such as config/ for the config file.
        File.getParentFile().mkdirs();
        Files.writeString(File.toPath(), Body);
        ContentServer Server = new ContentServer(Data);
        // Uses the same layout as Launcher.Serve: maps and API under "maps/", icons under the
        // root.
        Utils.URL = Server.Url + "maps/";
        Utils.URL_2 = Server.Url;
    }

    @Test
    public void McpeMapBuildsItsNamesAndUrls() {
        // Set directly because McpeMap builds its URLs from Utils.URL; no server is needed here.
        Utils.URL = "http://server/maps/";
        McpeMap Map = new McpeMap(7, "Farming, PvP,", "Farm", "Ann", "world.zip", "about.html", "12", "a.png,,b.png", false);
        // The type "Farming, PvP," is joined with spaced bars, and its trailing comma adds no
        // extra part.
        assertEquals("Farm | Farming  |  PvP  Maps for Minecraft PE", Map.Name);
        assertEquals("http://server/maps/Map/7/world.zip", Map.Map);
        assertEquals("http://server/maps/Map/7/about.html", Map.Content);
        // Files of map 7 live under URL + "Map/7/"; the empty piece in "a.png,,b.png" is skipped,
        // leaving two images.
        assertEquals(List.of("http://server/maps/Map/7/a.png", "http://server/maps/Map/7/b.png"), Map.Images);
        McpeMap Promoted = new McpeMap(-1, "Adventure", "App", "Admin", "market://details?id=app", "", "0", "http://server/icon/a.png", true);
        // A promoted entry (last argument true) keeps its link and icon as given, without the
        // server prefix.
        assertEquals("market://details?id=app", Promoted.Map);
        assertEquals(List.of("http://server/icon/a.png"), Promoted.Images);
    }

    @Test
    public void FormatNumberGroupsDigitsInThrees() {
        assertEquals("1,234,567", Functions.FormatNumber("1234567"));
        assertEquals("123", Functions.FormatNumber("123"));
        // An int and a digit string give the same grouping; three or fewer digits get no comma.
        assertEquals("1,000", Functions.FormatNumber(1000));
    }

    @Test
    public void ConfigMatchesAdNamesIgnoringCaseAndDropsDisabledApps() throws Exception {
        // The null entry in more_app and the app with enable false are expected to be dropped; the
        // upper-case ad name must still match.
        ServeOnly("config/com.belsavel.mcpemaps.json", "{\"version\":\"1.0\",\"max\":{\"banner\":2,\"full\":2,\"event\":8},"
                + "\"ads\":[{\"name\":\"FACEBOOK\",\"banner\":1,\"full\":1},{\"name\":\"other\",\"banner\":5,\"full\":5}],"
                + "\"more_app\":[null,{\"name\":\"A\",\"url\":\"u\",\"icon\":\"a.png\",\"enable\":true},"
                + "{\"name\":\"B\",\"url\":\"u\",\"icon\":\"b.png\",\"enable\":false}]}");
        Activity Splash = Splash();
        // Once the config is read, the splash screen hands over to MainActivity.
        assertEquals(MainActivity.class.getName(), WaitFor(() -> shadowOf(Splash).getNextStartedActivity()).getComponent().getClassName());
        // The FACEBOOK entry's banner and full values, both 1, reach the fields despite the
        // differing case.
        assertEquals(1, Utils.Facebook.InterstitialIndex);
        assertEquals(1, Utils.Facebook.BannerIndex);
        assertEquals(1, Utils.Appnext.InterstitialIndex);
        // MaxInterstitial takes max.full, here 2.
        assertEquals(2, Utils.MaxInterstitial);
        assertEquals(6, Utils.Count);
        assertEquals(1, ListData.ListMore.size());
        // Only app A is left in ListMore.
        assertEquals("A", ListData.ListMore.get(0).Detail);
    }

    @Test
    public void NewerConfigVersionAsksToUpdateBeforeMainOpens() throws Exception {
        // Runs once per button, each round on a newly served config and a new splash screen.
        for (int Button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // Versions compare number by number: 1.0.10 is newer than the app's 1.0.
            ServeOnly("config/com.belsavel.mcpemaps.json", "{\"version\":\"" + (Button == DialogInterface.BUTTON_POSITIVE ? "2.0" : "1.0.10") + "\"}");
            Activity Splash = Splash();
            AlertDialog Update = AppTest.Dialog("Version Update");
            // Not cancelable: back leaves it open, else the splash screen would wait forever.
            Update.onBackPressed();
            assertTrue(Update.isShowing());
            // While the update dialog shows, nothing is started.
            assertNull(shadowOf(Splash).getNextStartedActivity());
            Update.getButton(Button).performClick();
            Intent Next = WaitFor(() -> shadowOf(Splash).getNextStartedActivity());
            // The positive button first opens the store page; MainActivity still follows after it.
            if (Button == DialogInterface.BUTTON_POSITIVE) {
                assertTrue(Next.getDataString().startsWith("market://details?id=com.belsavel.mcpemaps"));
                Next = WaitFor(() -> shadowOf(Splash).getNextStartedActivity());
            }
            assertEquals(MainActivity.class.getName(), Next.getComponent().getClassName());
        }
        // A dialog from ShowCustomDialog, given false as here, is expected to stay open on back as
        // well.
        Functions.ShowCustomDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Custom", "", "A", "B", false, null, null);
        AppTest.Dialog("Custom").onBackPressed();
        assertTrue(AppTest.Dialog("Custom").isShowing());
    }

    @Test
    public void FailedConfigIsFetchedFiveTimesThenMainOpens() throws Exception {
        // A "max" without "event" fails the whole response.
        ServeOnly("config/com.belsavel.mcpemaps.json", "{\"max\":{\"banner\":2,\"full\":2}}");
        SplashActivity Splash = (SplashActivity) Splash();
        assertEquals(MainActivity.class.getName(), WaitFor(() -> shadowOf(Splash).getNextStartedActivity()).getComponent().getClassName());
        // The splash screen is expected to try five times before giving up and opening
        // MainActivity anyway.
        assertEquals(5, Splash.ErrorCount);
    }

    @Test
    public void MapsParsePromotedAppsIntoTheFirstHalfAndAMissingKeyFailsTheLoad() throws Exception {
        MainActivity Main = Open();
        AppTest.Choose(Main, R.id.btn9, "Survival MCPE Maps");
        // The Survival category holds 19 entries in List1, one of them a promoted app.
        assertEquals(19, ListData.List1.size());
        int Promoted = -1;
        for (int i = 0; i < ListData.List1.size(); i++) if (ListData.List1.get(i).Ads) Promoted = i;
        // The promoted app never lands first; it sits among positions 1 to 9, the first half of
        // the 19.
        assertTrue(Promoted >= 1 && Promoted <= 9);

        // This map lacks the image, content, size and map keys.
        ServeOnly("maps.json", "[{\"id\":1,\"type\":\"Adventure\",\"creator\":\"Ann\",\"name\":\"Farm\"}]");
        Main.RequestData(0);
        WaitFor(() -> "Can not get data! Please try again!".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load a toast is shown and the earlier category stays, title included.
        assertEquals("Survival MCPE Maps", "" + Main.getSupportActionBar().getTitle());

        // Two promoted apps with one Roller map, then with no Minigame map: all show, the map first.
        ListData.ListMore.add(ListData.ListMore.get(0));
        ServeOnly("maps.json", "[{\"id\":1,\"type\":\"Roller\",\"creator\":\"Ann\",\"name\":\"Ride\","
                + "\"image\":\"a.png\",\"content\":\"c.html\",\"size\":\"1\",\"map\":\"m.zip\"}]");
        for (String Type : new String[]{"Roller", "Minigame"}) {
            boolean HasMap = Type.equals("Roller");
            // The argument selects the category; the title check below confirms which one loaded.
            Main.RequestData(HasMap ? 7 : 2);
            WaitFor(() -> (Type + " MCPE Maps").equals("" + Main.getSupportActionBar().getTitle())
                    && ListData.List2.size() == (HasMap ? 3 : 2));
            // When a map exists it comes first, ahead of the promoted apps.
            assertEquals(HasMap, !ListData.List2.get(0).Ads);
        }
    }

    @Test
    public void DownloadRefusesANameOutsideTheDownloadFolder() throws Exception {
        // Serves the shared data so the download URL below resolves.
        host.Launcher.Serve();
        Object[] Result = new Object[2];
        // A file name with "../" would lead out of the download folder.
        new DownloadFile(Utils.URL + "Map/1/world.zip", "../outside.zip", new DownloadFile.DownloadFileCallback() {
            public void OnStart() {
            }

            public void OnUpdate(int Percent) {
            }

            public void OnFinish(boolean IsOk, String FilePath) {
                Result[0] = IsOk;
                Result[1] = FilePath;
            }
        }).execute();
        // Waits for the callback; the path is set only when OnFinish has run.
        WaitFor(() -> Result[1]);
        assertEquals(false, Result[0]);
        assertEquals("", Result[1]);
        // The refused name must leave no file next to the download folder either.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "outside.zip").exists());
    }

    @Test
    public void UnzipMakesMissingFoldersAndSkipsAnEntryOutsideItsTarget() throws Exception {
        File Zip = Temp.newFile("map.zip");
        try (ZipOutputStream Out = new ZipOutputStream(new FileOutputStream(Zip))) {
            // The archive mixes an entry that climbs out of its target, a folder entry and nested
            // files with no folder entries of their own.
            for (String Name : new String[]{"../evil.txt", "world/", "world/level.txt", "world/db/CURRENT"}) {
                Out.putNextEntry(new ZipEntry(Name));
                // Folder entries carry no data; each file's content is simply its own name.
                if (!Name.endsWith("/")) Out.write(Name.getBytes());
                Out.closeEntry();
            }
        }
        // The target does not exist yet, so the unzip has to create it.
        File Target = new File(Temp.getRoot(), "worlds");
        Object[] Result = new Object[2];
        new UnzipFile(Zip.getPath(), Target.getPath(), new UnzipFile.UnZipCallback() {
            public void OnStart() {
            }

            public void OnUpdate(int Percent) {
            }

            public void OnFinish(boolean Ok) {
                Result[0] = Ok;
            }
        }).execute();
        // UnzipFileAsync does the same, here into a folder of its own.
        new UnzipFileAsync(Zip.getPath(), Target.getPath() + "2", new UnzipFileAsync.UnZipCallback() {
            public void OnStart() {
            }

            public void OnUpdate(int Percent) {
            }

            public void OnFinish(boolean Ok) {
                Result[1] = Ok;
            }
        }).execute();
        // Both report success even though one entry was skipped.
        assertEquals(true, WaitFor(() -> Result[0]));
        assertEquals(true, WaitFor(() -> Result[1]));
        for (String Folder : new String[]{"worlds", "worlds2"}) {
            assertTrue(new File(Temp.getRoot(), Folder + "/world/level.txt").isFile());
            assertTrue(new File(Temp.getRoot(), Folder + "/world/db/CURRENT").isFile());
        }
        // Had "../evil.txt" been written, it would sit in the temporary root, the parent of both
        // targets.
        assertFalse(new File(Temp.getRoot(), "evil.txt").exists());
    }
}
