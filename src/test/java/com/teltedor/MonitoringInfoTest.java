/*
 * Checks the monitoring tab (2) and the info tab (3) after a site is opened. openMonitoring logs
 * in, opens the given site, selects tab 2 and waits for the exact status line. Each call therefore
 * proves one armed or disarmed result for one user and site.
 */
package com.teltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class MonitoringInfoTest extends AppTestBase {

    static Home openMonitoring(String user, String password, int site, String status) {
        Home home = login(user, password);
        openSite(home, site);
        selectTab(home, 2);
        // Waiting on the text covers either status request, since both answer asynchronously.
        waitUntil(() -> status.equals(((TextView) home.findViewById(R.id.tvMonitoringStatus)).getText().toString()));
        return home;
    }

    @Test
    public void monitoringShowsWhetherTheSelectedSiteIsArmed() {
        Home yard = openMonitoring("customer", "secret1", 0, "Site is currently Disarmed");
        assertFalse(((TextView) yard.findViewById(R.id.tvServerTime)).getText().toString().isEmpty());
        // The events button is hidden for this user's site 0 and shown for site 1.
        assertEquals(View.GONE, yard.findViewById(R.id.btnEvents).getVisibility());
        openMonitoring("manager", "secret2", 0, "Site is currently Armed");
        Home harbor = openMonitoring("customer", "secret1", 1, "Site is currently Armed");
        assertEquals(View.VISIBLE, harbor.findViewById(R.id.btnEvents).getVisibility());
        openMonitoring("customer", "secret1", 2, "Site is currently Disarmed");
    }

    @Test
    public void infoListsTheSupportEntriesAndOpensTheirPages() {
        Home home = login("customer", "secret1");
        openSite(home, 0);
        selectTab(home, 3);
        ListView entries = (ListView) home.findViewById(R.id.lv);
        // Five support entries are listed. Tapping entry 2 starts an ACTION_VIEW intent for its
        // page.
        assertEquals(5, entries.getAdapter().getCount());
        assertEquals("Request a Removal", entries.getAdapter().getItem(2));
        shadowOf(entries).performItemClick(2);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://vendor.example/support/", page.getDataString());
    }
}
