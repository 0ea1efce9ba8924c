/*
 * Checks the faucet viewer by going through the main screen as a user would: press Start, then
 * build ViewActivity from the intent Start produced. The WebView's last loaded URL and the action
 * bar title show which faucet is on screen. The options menu is driven through a RoboMenu, and the
 * clipboard and toasts show what the viewer copied.
 */
package com.torsato.faucetvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {
    @Before
    public void freshProcess() {
        AppSettings.BtcAddress = "";
        // current_index is static, so it is put back to zero before each test so the viewer starts
        // at the first selected faucet.
        AppSettings.current_index = 0;
    }

    /** Launches the main screen with a saved address and selection, presses Start and opens what it starts. */
    private static ViewActivity open(String address, String ids) {
        MainActivity main = MainActivityTest.launch(address, ids);
        main.findViewById(R.id.btnStart).performClick();
        // Using the started intent rather than a bare one keeps whatever Start put into it.
        return Robolectric.buildActivity(ViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static RoboMenu menu(ViewActivity view) {
        // The activity is the menu's context and fills the menu through its own
        // onCreateOptionsMenu. Items can then be found by title, and a click reaches the
        // activity's own item handling.
        RoboMenu menu = new RoboMenu(view);
        view.onCreateOptionsMenu(menu);
        return menu;
    }

    private static String clipboard(ViewActivity view) {
        return view.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void assertShows(ViewActivity view, int id) {
        Faucet faucet = AppSettings.FaucetLists.get(id);
        // Both the loaded URL and the title must match, so showing the right page under the wrong
        // name fails.
        assertEquals(faucet.getURIstr(), shadowOf((WebView) view.findViewById(R.id.webMain)).getLastLoadedUrl());
        assertEquals(faucet.getName(), view.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void openingCopiesTheSavedAddressAndShowsTheFirstFaucet() {
        ViewActivity view = open("1BtcAddress", "2,5");
        assertEquals("1BtcAddress", clipboard(view));
        assertEquals("Your Bitcoin address copied to your clipboard.", ShadowToast.getTextOfLatestToast());
        assertShows(view, 2);
    }

    @Test
    public void openingWithoutAddressCopiesNothing() {
        ViewActivity view = open("", "0");
        assertEquals("You haven't set your Bitcoin address.Failed to copy to your clipboard", ShadowToast.getTextOfLatestToast());
        assertFalse(view.getSystemService(ClipboardManager.class).hasPrimaryClip());
    }

    @Test
    public void nextAndPrevStepOneFaucetAndWrapAtBothEnds() {
        ViewActivity view = open("1BtcAddress", "0,1,2");
        RoboMenu menu = menu(view);
        assertShows(view, 0);
        // With 0,1,2 selected, Next goes from 0 to 1 and Prev goes back to 0. Prev again wraps to
        // the last faucet, 2, and Next from 2 wraps to 0.
        menu.findMenuItem("Next").click();
        assertShows(view, 1);
        menu.findMenuItem("Prev").click();
        assertShows(view, 0);
        menu.findMenuItem("Prev").click();
        assertShows(view, 2);
        menu.findMenuItem("Next").click();
        assertShows(view, 0);
    }

    @Test
    public void viewerRecreatedAfterTheProcessIsKilledShowsTheSavedChoice() {
        open("1BtcAddress", "3,5");
        // Clearing every AppSettings static plays the part of a killed process. The viewer, built
        // with no intent, must rebuild the address and selection from the preferences the first
        // open saved, so it shows faucet 3.
        AppSettings.BtcAddress = "";
        AppSettings.FaucetLists = null;
        AppSettings.SelectedFaucets = null;
        AppSettings.current_index = 0;
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class).setup().get();
        assertEquals("1BtcAddress", clipboard(view));
        assertShows(view, 3);
    }

    @Test
    public void turningThePhoneKeepsTheFaucetOnScreen() {
        MainActivity main = MainActivityTest.launch("1BtcAddress", "0,1,2");
        main.findViewById(R.id.btnStart).performClick();
        ActivityController<ViewActivity> controller = Robolectric.buildActivity(ViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width and height are swapped. The old width is read again from the live configuration
        // because turned.screenWidthDp was already overwritten on the line before.
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = controller.get().getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        assertShows(controller.get(), 0);
    }

    @Test
    public void copyPutsTheSavedAddressBackOnTheClipboard() {
        ViewActivity view = open("1BtcAddress", "0");
        // Another clip goes on first, so Copy has to replace it rather than find the address
        // already there.
        view.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("other", "something else"));
        menu(view).findMenuItem("Copy").click();
        assertEquals("1BtcAddress", clipboard(view));
    }

    @Test
    public void progressFollowsPageLoadingAndLinksLoadInTheWebView() {
        ViewActivity view = open("1BtcAddress", "0");
        WebView web = (WebView) view.findViewById(R.id.webMain);
        View progress = view.findViewById(R.id.progMain);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client's callbacks are called directly. Finishing a page hides the progress view,
        // and starting one shows it again.
        client.onPageFinished(web, "http://freebitco.in/");
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(web, "http://freebitco.in/", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The client returns false, yet the link shows as the WebView's last loaded URL. This
        // means the client loads links into the same WebView itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://freebitco.in/claim"));
        assertEquals("http://freebitco.in/claim", shadowOf(web).getLastLoadedUrl());
    }
}
