/*
 * Exercises BActivity's interstitial handling on a real MainActivity: when one network's load
 * fails, loading moves on to the next, and an interstitial is shown only once Utils.Count reaches
 * Utils.MaxCount. The test changes the shared Utils fields directly to set up each case and reads
 * them back after ShowAds and ResetFullAdIndex. WaitFor runs the main looper while ads load in the
 * background.
 */
package com.belsavel.view;

import static host.Launcher.Open;
import static host.Launcher.WaitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.MainActivity;
import com.R;
import com.belsavel.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BActivityTest {

    @Test
    public void InterstitialsFailOverToTheNextNetworkAndShowOnceTheCountIsReached() throws Exception {
        Open();
        // Facebook's interstitial has no placement id, so its load fails.
        Utils.Facebook.InterstitialId = "";
        // Raised so the count cannot reach the limit during setup and no interstitial shows before
        // the checks.
        Utils.MaxCount = 100;
        BActivity Main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the next network's ad has loaded after the first one's failure, and the list
        // fragment is in place.
        WaitFor(() -> Main.AppnextAds.IsAdLoaded() && Main.getSupportFragmentManager().findFragmentById(R.id.fragment) != null);
        assertEquals(Utils.Appnext.InterstitialIndex, Utils.InterstitialIndex);
        assertFalse(Main.FacebookAds.IsAdLoaded());

        Utils.Count = Utils.MaxCount - 1;
        // One below the limit, ShowAds shows nothing, so the loaded ad stays loaded.
        Main.ShowAds();
        assertTrue(Main.AppnextAds.IsAdLoaded());
        Utils.Count = Utils.MaxCount;
        Main.ShowAds();
        // At the limit the ad is shown and consumed, and the count starts again from 0.
        assertEquals(0, Utils.Count);
        assertFalse(Main.AppnextAds.IsAdLoaded());
        // The shown interstitial closes, and its network loads the next one.
        WaitFor(() -> Main.AppnextAds.IsAdLoaded());

        Utils.InterstitialIndex = Utils.MaxInterstitial - 1;
        // From the last index, the reset wraps back to the first network, index 0.
        Main.ResetFullAdIndex();
        assertEquals(0, Utils.InterstitialIndex);
    }
}
