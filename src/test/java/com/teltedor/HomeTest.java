/*
 * Checks Home's tab bar, its back navigation and the two start-up dialogs. Helpers read the
 * messages of alert dialogs still showing and build the colour filter a tab icon should carry. The
 * dialog cases set Backend.storeVersion and read each user's saved notification flag from
 * Backend.users, so they check what the app sends as well as what it shows.
 */
package com.teltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Backend;

public class HomeTest extends AppTestBase {

    /**
     * The message is compared whole, including its spaces and line breaks.
     */
    static final String NEW_APP = "There is a new Sentinel App available \n on the Play Store. \n Note: The old App will be supported \n until September 15, 2020.";

    /** Messages of the alert dialogs now showing. */
    static List<String> shownMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in ShadowDialog's list, so only those still showing are
            // counted.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                messages.add(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            }
        }
        return messages;
    }

    /**
     * The expected filter uses the given colour with SRC_ATOP, and the assertions compare it for
     * equality with the icon's filter.
     */
    static PorterDuffColorFilter tint(Home home, int color) {
        return new PorterDuffColorFilter(home.getResources().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void tabsShowOnceASiteIsOpenAndTintTheSelectedIcon() {
        Home home = login("customer", "secret1");
        assertEquals(4, home.mTabHost.getTabWidget().getTabCount());
        // Four tabs exist, but the bar stays hidden until a site is opened.
        assertEquals(View.GONE, home.mTabHost.getVisibility());

        openSite(home, 0);
        assertEquals(View.VISIBLE, home.mTabHost.getVisibility());
        selectTab(home, 1);
        // Tab 1 is Stats and tab 3 is Info. Leaving a tab puts its icon back in the inactive
        // colour.
        assertEquals(tint(home, R.color.baseColor), home.tabImageViewMap.get("Stats").getDrawable().getColorFilter());
        selectTab(home, 3);
        assertEquals(tint(home, R.color.tab_icon_inactive), home.tabImageViewMap.get("Stats").getDrawable().getColorFilter());
        assertEquals(tint(home, R.color.baseColor), home.tabImageViewMap.get("Info").getDrawable().getColorFilter());
    }

    @Test
    public void backStepsTabsPopsTheCameraScreenThenAsksToExit() {
        Home home = login("customer", "secret1");
        openSite(home, 0);
        selectTab(home, 3);
        // Back from tab 3 goes to tab 2, then two more backs reach tab 0 while the camera screen
        // is still open.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, home.mTabHost.getCurrentTab());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.mTabHost.getCurrentTab());
        waitUntil(() -> shownChild(home) != null);

        // The next back pops the camera screen and hides the tabs without asking to exit.
        home.onBackPressed();
        waitUntil(() -> shownChild(home) == null);
        assertEquals(View.GONE, home.mTabHost.getVisibility());
        assertFalse(shownMessages().contains("Do you want to close?"));

        // Only now, on the bare site list, does back ask to close; confirming it finishes Home.
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shownMessages().contains("Do you want to close?"));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aDifferentStoreVersionForcesTheUpdate() {
        login("customer", "secret1");
        waitUntil(() -> shownMessages().contains(NEW_APP));
        // settle gives a late update dialog time to appear before the test asserts that it did
        // not.
        settle();
        assertFalse(shownMessages().contains("A new version of the app is available. Please update."));

        // A store version that differs from the app's makes the next login show the update prompt.
        Backend.storeVersion = "1.8.1";
        login("manager", "secret2");
        waitUntil(() -> shownMessages().contains("A new version of the app is available. Please update."));
    }

    @Test
    public void newAppNotificationShowsUntilItsStatusIsSaved() {
        login("customer", "secret1");
        // "T" is saved for the user once the notice is shown. A later login by the same user then
        // shows no notice, while another user still gets it.
        waitUntil(() -> "T".equals(Backend.users.get("customer").notification));
        assertTrue(shownMessages().contains(NEW_APP));

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        login("customer", "secret1");
        settle();
        assertFalse(shownMessages().contains(NEW_APP));

        login("manager", "secret2");
        waitUntil(() -> shownMessages().contains(NEW_APP));
        waitUntil(() -> "T".equals(Backend.users.get("manager").notification));
    }
}
