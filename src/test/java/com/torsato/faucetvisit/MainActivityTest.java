/*
 * Checks the main screen against the address and selection it keeps in shared preferences. Each
 * test seeds those preferences and builds MainActivity through Robolectric. It then reads the
 * static lists in AppSettings and the saved preferences to see what the screen chose. Selections
 * are stored as comma-separated faucet ids, and the tests treat a faucet's id as its position in
 * AppSettings.FaucetLists.
 */
package com.torsato.faucetvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SharedPreferences prefs;

    @Before
    public void freshProcess() {
        // AppSettings holds static state that can carry over from one test to the next, so the
        // address is cleared before each test runs.
        AppSettings.BtcAddress = "";
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.SHARED_PREF_KEY, Context.MODE_PRIVATE);
    }

    /** Saves an address and a selection as an earlier launch would, then launches the main screen. */
    static MainActivity launch(String address, String ids) {
        // commit writes synchronously, so the values are in place before the activity reads them
        // during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.SHARED_PREF_KEY, Context.MODE_PRIVATE).edit()
            .putString("TorsatoBtcAddressKey", address).putString("TorsatoBtcSelectedFaucets", ids).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void assertSelected(Integer... ids) {
        List<Integer> expected = Arrays.asList(ids);
        // Each faucet must be selected exactly when its id is listed, so an extra selection fails
        // as well as a missing one. The faucet's name serves as the failure message.
        for (Faucet f : AppSettings.FaucetLists)
            assertEquals(f.getName(), expected.contains(f.getID()), f.isSelected());
    }

    @Test
    public void firstLaunchShowsTitleAndSelectsAllFaucets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Free BTC Faucets", main.getSupportActionBar().getTitle().toString());
        assertEquals(15, AppSettings.FaucetLists.size());
        assertSelected(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);
        // With nothing saved, the first launch stores all fifteen ids, joined by commas in list
        // order.
        assertEquals("0,1,2,3,4,5,6,7,8,9,10,11,12,13,14", prefs.getString("TorsatoBtcSelectedFaucets", null));
    }

    @Test
    public void laterLaunchShowsSavedAddressAndSelection() {
        MainActivity main = launch("1BtcAddress", "0,2,14");
        assertEquals("1BtcAddress", ((EditText) main.findViewById(R.id.txtAddress)).getText().toString());
        assertSelected(0, 2, 14);
    }

    @Test
    public void savedIdMatchingNoFaucetIsSkippedWithoutLosingTheOthers() {
        // Id 99 names no faucet. The loader drops it and still selects 3 and 5.
        launch("", "3,99,5");
        assertSelected(3, 5);
    }

    @Test
    public void selectFaucetsDialogShowsTogglesAndSavesTheSwitchedSelection() {
        MainActivity main = launch("", "0,2,14");
        main.findViewById(R.id.btnSelectFaucets).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lstFaucets);
        ListAdapter adapter = list.getAdapter();
        assertEquals(15, adapter.getCount());
        ToggleButton[] toggles = new ToggleButton[15];
        for (int i = 0; i < 15; i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = adapter.getView(i, null, list);
            assertEquals(AppSettings.FaucetLists.get(i).getName(), ((TextView) row.findViewById(R.id.row_name)).getText().toString());
            toggles[i] = row.findViewById(R.id.row_toggle);
            assertEquals(i == 0 || i == 2 || i == 14, toggles[i].isChecked());
        }
        assertEquals("robcoins.com", adapter.getItem(14));
        // Toggle 2 goes from on to off and toggle 5 from off to on. OK must therefore save 0,2,14
        // minus 2 plus 5, which is 0,5,14, and close the dialog.
        toggles[2].performClick();
        toggles[5].performClick();
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("0,5,14", prefs.getString("TorsatoBtcSelectedFaucets", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startWithNoFaucetSelectedOpensNothing() {
        // The only saved id matches no faucet, so the selection is empty and Start must stop at
        // the toast.
        MainActivity main = launch("", "99");
        main.findViewById(R.id.btnStart).performClick();
        assertEquals("You should selected at least 1 faucet.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startSavesAddressAndOpensViewerWithSelectedFaucetsInListOrder() {
        // The ids are saved out of order here. The viewer's list still comes out as 0, 2, 14,
        // following FaucetLists rather than the saved string.
        MainActivity main = launch("", "14,0,2");
        ((EditText) main.findViewById(R.id.txtAddress)).setText("1NewAddress");
        // Start must save the address typed here, not the one loaded at launch.
        main.findViewById(R.id.btnStart).performClick();
        assertEquals(ViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1NewAddress", prefs.getString("TorsatoBtcAddressKey", null));
        assertEquals(3, AppSettings.SelectedFaucets.size());
        assertEquals("Freebitco.in", AppSettings.SelectedFaucets.get(0).getName());
        assertEquals("Bitvisitor", AppSettings.SelectedFaucets.get(1).getName());
        assertEquals("robcoins.com", AppSettings.SelectedFaucets.get(2).getName());
    }
}
