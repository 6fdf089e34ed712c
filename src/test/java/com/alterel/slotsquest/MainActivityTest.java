/*
 * Runs MainActivity under Robolectric with StandInBillingService bound to the billing intent, then
 * drives each bridge and checks what reached the log. Most checks read ShadowLog lines by tag and
 * substring; only Chartboost's visible count and the owned purchases are read directly. Posted
 * work runs only when idle drains the main looper, so setup, purchases and dismissals are each
 * followed by idle before anything is checked.
 */
package com.alterel.slotsquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.android.vending.billing.StandInPurchaseActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's jobs, each started as the native side starts it, through the bridges that
 * MainActivity creates. Native callbacks show as log lines under the tag "slotsquest".
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * The tests expect this SKU to be consumed after a paid purchase, so it leaves owned(), unlike
     * the vip SKU.
     */
    private static final String COINS = "com.slots.winnersfunfiesta.coins3";

    private final Application           application = RuntimeEnvironment.getApplication();
    /**
     * A new one is built for each test, and its constructor clears the static owned map, so
     * purchases never carry over between tests.
     */
    private final StandInBillingService playStore   = new StandInBillingService(application);

    /** Starts the game, with the stand-in Play Store installed or without one. */
    private MainActivity startGame(boolean withPlayStore)
    {
        if (withPlayStore)
        {
            // The intent must match IabHelper's action and package, or this binding is not used.
            Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "StandInBillingService"), playStore);
        }
        // setup() runs create, start, postCreate, resume and visible, so every bridge starts
        // inside this call.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work posted during start, such as the billing connection and the inventory query,
        // before any test reads the log.
        idle();
        return game;
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String message)
    {
        // Matches on substring, so the message only needs to contain the text; a tag with no lines
        // gives false.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
        {
            if (item.msg.contains(message))
            {
                return true;
            }
        }
        return false;
    }

    private void goOffline()
    {
        // AppLovinInterstitialAdDialog and Chartboost both check for a null active network, so
        // their next shows fail.
        shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** Runs the purchase screen that the game started and, if it comes back, hands its result to the game. */
    private void runPurchaseScreen(MainActivity game, boolean resultComesBack)
    {
        // Takes the screen that the purchase started; if none was started this is null and the
        // next line fails.
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        // Only create runs, because StandInPurchaseActivity decides in onCreate: when paid it
        // marks the SKU owned, then it sets its result and finishes.
        Activity screen = Robolectric.buildActivity(StandInPurchaseActivity.class, request.intent).create().get();
        if (resultComesBack)
        {
            // Passing false models a result that never arrives: the SKU is owned but the game is
            // not told.
            shadowOf(game).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        idle();
    }

    private List<String> owned()
    {
        // Reads StandInBillingService directly, not through the game, to see what is still owned.
        Bundle purchases = playStore.getPurchases(3, application.getPackageName(), "inapp", null);
        return purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    @Test
    public void startingTheGameStartsEveryBridge()
    {
        MainActivity game = startGame(true);

        assertTrue(logged("AndroidAdMob", "started"));
        assertTrue(logged("AndroidAppLovin", "started"));
        assertTrue(logged("AndroidChartboost", "started"));
        assertTrue(logged("AppsFlyerLib", "tracked with key " + MainActivity.APPSFLYER_DEV_KEY));
        // At start the inventory query is expected to succeed, because StandInBillingService
        // answers with code 0.
        assertTrue(logged("GoogleIAB", "query inventory was successful"));

        game.onBackPressed();
        assertTrue(logged("AndroidChartboost", "onBackPressed"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void adMobLoadsAnInterstitialAndShowsItUntilClosed()
    {
        MainActivity game = startGame(true);

        game.admob.showInterstitial();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(logged("AndroidAdMob", "interstitial loaded"));
        assertTrue(ad.isShowing());

        ad.dismiss();
        idle();
        assertTrue(logged("AndroidAdMob", "interstitial closed"));
        game.admob.showInterstitial();
        // The next show is expected to open a dialog other than the dismissed one.
        assertNotSame(ad, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adMobFailedLoadsReachNativeCode()
    {
        MainActivity game = startGame(true);

        // An empty unit id is expected to fail the load as an invalid request.
        game.admob.start(game, "");
        game.admob.showInterstitial();
        assertTrue(logged("AndroidAdMob", "(invalid request)"));
        assertTrue(logged("slotsquest", "AndroidAdMob.interstitialFailedToLoadCallback"));

        // Clearing the log means the checks below see only the offline attempt.
        ShadowLog.clear();
        goOffline();
        game.admob.start(game, MainActivity.ADMOB_INTERSTITIAL_ID);
        game.admob.showInterstitial();
        assertTrue(logged("AndroidAdMob", "(network error)"));
        assertTrue(logged("slotsquest", "AndroidAdMob.interstitialFailedToLoadCallback"));
        // Null means no dialog opened at any point in this test, in either failed load.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void appLovinShowsAnInterstitialOrReportsNoNetwork()
    {
        MainActivity game = startGame(true);

        game.appLovin.showInterstitial();
        assertTrue(logged("AndroidAppLovin", "interstitial loaded"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        goOffline();
        game.appLovin.showInterstitial();
        // With no network AppLovinInterstitialAdDialog reports error -103, which the bridge is
        // expected to log as no network.
        assertTrue(logged("AndroidAppLovin", "interstitial failed to load: no network"));
        assertTrue(logged("slotsquest", "AndroidAppLovin.interstitialFailedToLoadCallback"));
    }

    @Test
    public void chartboostInterstitialIsVisibleUntilDismissed()
    {
        MainActivity game = startGame(true);

        game.chartboost.showInterstitial();
        // Expected to be 1 while the dialog is up and 0 once it is dismissed.
        assertEquals(1, game.chartboost.getInterstitialVisible());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(0, game.chartboost.getInterstitialVisible());

        goOffline();
        game.chartboost.showInterstitial();
        // Offline no dialog opens, so the count stays 0 and only the failure callback fires.
        assertEquals(0, game.chartboost.getInterstitialVisible());
        assertTrue(logged("slotsquest", "AndroidChartboost.interstitialFailedToLoadCallback"));
    }

    @Test
    public void appsFlyerTracksNoLaunchWithoutAKey()
    {
        MainActivity game = startGame(true);
        ShadowLog.clear();

        // The launch line from start was cleared above, so only this empty-key attempt is checked;
        // AppsFlyerLib warns and logs no tracked line when the key is empty.
        game.appsflyer.start(game, "");
        assertTrue(logged("AppsFlyerLib", "dev key missing"));
        assertFalse(logged("AppsFlyerLib", "tracked with key"));
    }

    @Test
    public void paidPurchaseIsConsumedAndCompleted()
    {
        MainActivity game = startGame(true);
        // paid is static on StandInPurchaseActivity, so each purchase test sets it before buying.
        StandInPurchaseActivity.paid = true;

        game.googleIAB.purchaseProductId(COINS);
        // A stray cancelled result with request code 1 and no data must leave the pending purchase
        // intact, as the purchaseFailed check below requires.
        game.onActivityResult(1, Activity.RESULT_CANCELED, null);
        runPurchaseScreen(game, true);

        assertTrue(logged("slotsquest", "GoogleIAB.purchaseCompleted"));
        assertFalse(logged("slotsquest", "GoogleIAB.purchaseFailed"));
        // The paid coins are expected to be consumed, so the store no longer owns them.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void unpaidOrEmptyPurchaseFails()
    {
        MainActivity game = startGame(true);
        StandInPurchaseActivity.paid = false;

        game.googleIAB.purchaseProductId(COINS);
        // The unpaid screen answers RESULT_CANCELED with RESPONSE_CODE 1, which
        // handleActivityResult turns into a failure with code 1.
        runPurchaseScreen(game, true);
        assertTrue(logged("slotsquest", "GoogleIAB.purchaseFailed"));

        ShadowLog.clear();
        // StandInBillingService refuses a buy intent for an empty SKU, so this purchase is
        // expected to fail without opening any screen.
        game.googleIAB.purchaseProductId("");
        idle();
        assertTrue(logged("slotsquest", "GoogleIAB.purchaseFailed"));
        assertFalse(logged("slotsquest", "GoogleIAB.purchaseCompleted"));
    }

    @Test
    public void startConsumesCoinsLeftOwnedAndKeepsOtherProducts()
    {
        MainActivity game = startGame(true);
        StandInPurchaseActivity.paid = true;
        game.googleIAB.purchaseProductId(COINS);
        // Both purchases become owned but no result reaches the game, so neither has completed
        // yet.
        runPurchaseScreen(game, false);
        game.googleIAB.purchaseProductId("com.slots.winnersfunfiesta.vip");
        runPurchaseScreen(game, false);
        assertFalse(logged("slotsquest", "GoogleIAB.purchaseCompleted"));

        // Starting again is expected to find the coins still owned, consume them and report the
        // purchase completed, while the vip SKU stays owned.
        game.googleIAB.start();
        idle();
        assertTrue(logged("slotsquest", "GoogleIAB.purchaseCompleted"));
        assertEquals(Arrays.asList("com.slots.winnersfunfiesta.vip"), owned());
    }

    @Test
    public void withoutPlayStoreSetupAndPurchasesFail()
    {
        MainActivity game = startGame(false);
        assertTrue(logged("GoogleIAB", "problem setting up in-app billing"));

        game.googleIAB.purchaseProductId(COINS);
        // The failure is expected at once, with no idle, as with launchPurchaseFlow when it has no
        // service.
        assertTrue(logged("slotsquest", "GoogleIAB.purchaseFailed"));
    }
}
