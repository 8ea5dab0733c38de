/*
 * Drives ManageAlaramsFragment through arming and disarming against Backend's site records. The
 * helpers open the fragment from a site's camera screen and wait for its status text, press the
 * action button and confirm in its dialog, and set a duration in the picker fragment tagged
 * "datePicker". The tests cover a normal site, with confirm dialogs, a form-encoded user name and
 * a clock time sent to DEACTIVATE. They also cover a SureView site, which sends the duration in
 * seconds, refused requests, and recreation. A last test shows how statsCallback and getHourMin
 * turn a status and a duration into the button and the until time.
 */
package com.teltedor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.teltedor.AppTestBase;
import com.teltedor.Home;
import com.teltedor.R;
import com.teltedor.bo.SiteStatusBO;
import com.teltedor.utils.JsonUtil;
import com.teltedor.utils.TimePicker;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Backend;

public class ManageAlaramsFragmentTest extends AppTestBase {

    static ManageAlaramsFragment openManageAlarms(Home home, int site, String status) {
        // Clicks rlManageAlarams on the site's camera screen and waits for the fragment. It then
        // waits for the status text to start with the given prefix, so the status request has
        // answered before the caller acts.
        CamsFragment cams = openSite(home, site);
        cams.getView().findViewById(R.id.rlManageAlarams).performClick();
        ManageAlaramsFragment alarms = (ManageAlaramsFragment) waitFor(home, ManageAlaramsFragment.class);
        waitUntil(() -> alarms.tvSiteStatus.getText().toString().startsWith(status));
        return alarms;
    }

    /** The title of the latest alarm dialog. */
    static String dialogText() {
        // Walks every dialog shown, oldest first, and keeps the last title found; dialogs without
        // tvDialogName are skipped, and null comes back if none had one.
        String text = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(R.id.tvDialogName);
            text = title == null ? text : title.getText().toString();
        }
        return text;
    }

    /** Presses the action button and confirms in its dialog. */
    static void confirm(ManageAlaramsFragment alarms) {
        // Takes the latest dialog right after the click, so the click must open its dialog at
        // once; btnArm confirms both arming and disarming.
        alarms.btnManageAlaram.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnArm).performClick();
    }

    static void pickDuration(ManageAlaramsFragment alarms, int hours, int minutes) {
        // The picker fragment, and then its view, are polled for before use; the hour and minute
        // go into the custom TimePicker before OK is pressed.
        alarms.tvUnilTime.performClick();
        waitUntil(() -> alarms.getFragmentManager().findFragmentByTag("datePicker") != null);
        Fragment picker = alarms.getFragmentManager().findFragmentByTag("datePicker");
        waitUntil(() -> picker.getView() != null);
        TimePicker timePicker = (TimePicker) picker.getView().findViewById(R.id.time_picker);
        timePicker.setCurrentHour(hours);
        timePicker.setCurrentMinute(minutes);
        picker.getView().findViewById(R.id.btn_text_ok).performClick();
    }

    @Test
    public void armThenDisarmForAChosenDuration() {
        // This user has only site 101, and its name holds spaces and an ampersand, which shows the
        // name is form-encoded in the query.
        Backend.User guard = new Backend.User();
        guard.password = "secret3";
        guard.userType = "Customer";
        guard.sites = List.of("101");
        Backend.users.put("night guard & co", guard);
        Home home = login("night guard & co", "secret3");
        ManageAlaramsFragment alarms = openManageAlarms(home, 0, "Site is currently Disarmed");
        assertEquals("ARM SITE", alarms.btnManageAlaram.getText());

        alarms.btnManageAlaram.performClick();
        assertEquals("Are you sure you want to arm your site?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnArm).performClick();
        waitUntil(() -> "Success! Your site is now armed with Pro-Vigil!".equals(dialogText()));
        // ACTIVATE sets Backend's status to 0, which Backend counts as armed.
        assertEquals(0, Backend.sites.get("101").status);
        assertTrue(Backend.requests.stream().anyMatch(r -> r.contains("action=ACTIVATE") && r.endsWith("&user=night+guard+%26+co")));
        assertEquals("DISARM SITE", alarms.btnManageAlaram.getText());

        // Confirming a disarm before any time is chosen asks for a time and sends no DEACTIVATE.
        confirm(alarms);
        assertEquals("Please choose the time to Disarm the site.", dialogText());
        settle();
        assertFalse(Backend.requests.stream().anyMatch(r -> r.contains("DEACTIVATE")));

        // 1 hour 30 minutes shows as 01h:30m. The fragment's untilHour and untilMin must then
        // equal what Backend saved from the DEACTIVATE query.
        pickDuration(alarms, 1, 30);
        assertEquals("01h:30m", alarms.tvUnilTime.getText().toString());
        confirm(alarms);
        waitUntil(() -> "Success! Your site is now disarmed with Pro-Vigil!".equals(dialogText()));
        assertEquals(1, Backend.sites.get("101").status);
        assertEquals(alarms.untilHour, Backend.sites.get("101").untilHour);
        assertEquals(alarms.untilMin, Backend.sites.get("101").untilMin);
        assertTrue(Backend.requests.stream().anyMatch(r -> r.contains("action=DEACTIVATE") && r.endsWith("&user=night+guard+%26+co")));
        assertEquals("ARM SITE", alarms.btnManageAlaram.getText());

        // Reopening after back shows disarmed again, read from Backend's stored status.
        home.onBackPressed();
        openManageAlarms(home, 0, "Site is currently Disarmed");
    }

    @Test
    public void aSureViewSiteDisarmsForTheDurationInSecondsAndRearms() {
        Home home = login("customer", "secret1");
        // SureView site 102 starts armed, with status 0, and shows the disarm reason row.
        ManageAlaramsFragment alarms = openManageAlarms(home, 1, "Site is currently Armed.");
        assertEquals(View.VISIBLE, alarms.llDisArmReason.getVisibility());

        pickDuration(alarms, 1, 30);
        confirm(alarms);
        waitUntil(() -> "Site is currently Disarmed.".equals(alarms.tvSiteStatus.getText().toString()));
        // 1h30m is sent as rearmin in seconds: 90 × 60 = 5400.
        assertEquals("5400", Backend.sites.get("102").rearmIn);
        assertEquals("ARM SITE", alarms.btnManageAlaram.getText());

        // A second confirm sends GroupArm, which sets status 0 and clears rearmIn.
        confirm(alarms);
        waitUntil(() -> alarms.tvSiteStatus.getText().toString().startsWith("Site is currently Armed."));
        assertEquals(0, Backend.sites.get("102").status);
    }

    @Test
    public void aRefusedArmLeavesTheSiteAsItWas() {
        Home home = login("customer", "secret1");
        ManageAlaramsFragment alarms = openManageAlarms(home, 0, "Site is currently Disarmed");
        // Status 2 is set behind the app's back, so Backend refuses ACTIVATE. The button, the
        // server status and the confirm dialog's title stay as they were.
        Backend.sites.get("101").status = 2;
        confirm(alarms);
        waitUntil(() -> Backend.requests.stream().anyMatch(r -> r.contains("action=ACTIVATE")));
        settle();
        assertEquals("ARM SITE", alarms.btnManageAlaram.getText());
        assertEquals(2, Backend.sites.get("101").status);
        assertEquals("Are you sure you want to arm your site?", dialogText());

        home.onBackPressed();
        // On site 105 the app still sends group 15, but Backend now looks for group 99, finds no
        // SureView site and answers false; the confirm title remains.
        ManageAlaramsFragment canal = openManageAlarms(home, 2, "Site is currently Disarmed.");
        Backend.sites.get("105").groupId = "99";
        confirm(canal);
        waitUntil(() -> Backend.requests.stream().anyMatch(r -> r.contains("GroupArm?groupid=15")));
        settle();
        assertEquals("Are you sure you want to arm your site?", dialogText());
    }

    @Test
    public void theDurationPickerClosesWhenTheScreenIsRecreated() {
        // Recreating the activity while the picker is open must not bring the picker back, so the
        // recreated fragment is awaited and the tag is polled until it is gone.
        ActivityController<Home> controller = loginController("customer", "secret1", false);
        ManageAlaramsFragment alarms = openManageAlarms(controller.get(), 1, "Site is currently Armed.");
        alarms.tvUnilTime.performClick();
        waitUntil(() -> alarms.getFragmentManager().findFragmentByTag("datePicker") != null);

        controller.recreate();
        ManageAlaramsFragment again = (ManageAlaramsFragment) waitFor(controller.get(), ManageAlaramsFragment.class);
        waitUntil(() -> again.getFragmentManager().findFragmentByTag("datePicker") == null);
    }

    /**
     * Builds a SiteStatusBO from JSON holding the given server time and status code, fed straight
     * into statsCallback.
     */
    static SiteStatusBO status(String serverTime, String code) {
        return (SiteStatusBO) JsonUtil.getInstance().fromJson(
                "{\"serverTime\":\"" + serverTime + "\",\"status\":\"" + code + "\"}", SiteStatusBO.class);
    }

    @Test
    public void statusCodesAndTheUntilTimeRules() {
        Home home = login("customer", "secret1");
        ManageAlaramsFragment alarms = openManageAlarms(home, 0, "Site is currently Disarmed");

        // Code 4 counts as armed, so the button offers a disarm. getHourMin adds the duration to
        // that server time: 22:10 plus 01h:55m is 00:05, which gives "0", "5" and AM. 22:10 plus
        // 14h:00m is 12:10 the next day, which gives "12", "10" and PM.
        alarms.statsCallback(status("2026-12-17 22:10:00", "4"));
        assertEquals("DISARM SITE", alarms.btnManageAlaram.getText());
        alarms.tvUnilTime.setText("01h:55m");
        alarms.getHourMin();
        assertEquals("0", alarms.untilHour);
        assertEquals("5", alarms.untilMin);
        assertEquals("AM", alarms.amPm);
        alarms.tvUnilTime.setText("14h:00m");
        alarms.getHourMin();
        assertEquals("12", alarms.untilHour);
        assertEquals("10", alarms.untilMin);
        assertEquals("PM", alarms.amPm);

        // Code 2 disables the button, shows the error message and leaves the ARM SITE text.
        alarms.statsCallback(status("2026-12-17 22:10:00", "2"));
        assertFalse(alarms.btnManageAlaram.isEnabled());
        assertEquals(View.VISIBLE, alarms.tvErrorMessage.getVisibility());
        assertEquals("ARM SITE", alarms.btnManageAlaram.getText());

        // Code 0 enables the button again and marks the site armed.
        alarms.statsCallback(status("2026-12-17 22:10:00", "0"));
        assertTrue(alarms.btnManageAlaram.isEnabled());
        assertTrue(alarms.isArmed);
    }
}
