/*
 * Checks the statistics tab against Backend's sample numbers. Each test logs in, opens a site by
 * its list position and switches to tab 1, then polls one on-screen value until the data has
 * arrived before reading the rest. The tests follow current versus history counts, a SureView site
 * that shows notices and makes no requests, and the clips list through ClipFullviewActivity's
 * completion, error and missing-data paths.
 */
package com.teltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.teltedor.bo.ClipsResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import standin.server.Backend;

public class StatsTest extends AppTestBase {

    static Home openStats(String user, String password, int site) {
        Home home = login(user, password);
        openSite(home, site);
        selectTab(home, 1);
        return home;
    }

    /**
     * Casts the view to TextView, so an id of any other view type throws ClassCastException.
     */
    static String text(Home home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void currentAndHistoryCountsOfEachSite() {
        Home home = openStats("customer", "secret1", 0);
        // Only the first count is polled, since it fills in after the request; the other counts
        // are read once it matches.
        waitUntil(() -> text(home, R.id.tvActivitiesCount).equals("12"));
        assertEquals("3", text(home, R.id.tvTheftsCount));
        assertEquals("1", text(home, R.id.tvArrestsCount));
        assertEquals("5", text(home, R.id.tvAlaramsCount));
        // Clicking ll2 switches the same site to its history figures, 340 activities and 2 missed
        // instead of 12.
        home.findViewById(R.id.ll2).performClick();
        waitUntil(() -> text(home, R.id.tvActivitiesCount).equals("340"));
        assertEquals("2", text(home, R.id.tvMissedCount));

        // For the manager, position 0 is another site, Depot, whose current activity count is 4.
        Home depot = openStats("manager", "secret2", 0);
        waitUntil(() -> text(depot, R.id.tvActivitiesCount).equals("4"));

        Home empty = openStats("manager", "secret2", 1);
        // Site 104 answers its statistics request with an empty object, so the test waits for that
        // request, settles, and expects 0 rather than a blank field.
        waitUntil(() -> Backend.requests.stream().anyMatch(r -> r.contains("statistics&potentialId=104")));
        settle();
        assertEquals("0", text(empty, R.id.tvActivitiesCount));
    }

    @Test
    public void aSureViewSiteShowsItsNoticesAndAsksNothing() {
        // Position 1 for this user is a SureView site: its notices show, and after settling no
        // statistics or clips request has been made.
        Home home = openStats("customer", "secret1", 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.under_construction_tv).getVisibility());
        home.findViewById(R.id.ll3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.moved_to_events_area_tv).getVisibility());
        settle();
        assertFalse(Backend.requests.stream().anyMatch(r -> r.contains("statistics") || r.contains("clips")));
    }

    @Test
    public void clipsListOpensTheClipWhichLeavesOnCompletionOrError() {
        Home home = openStats("customer", "secret1", 0);
        home.findViewById(R.id.ll3).performClick();
        waitUntil(() -> ((ListView) home.findViewById(R.id.lv)).getChildCount() == 2);
        ListView clips = (ListView) home.findViewById(R.id.lv);
        // The server sends 2026-12-15T22:10:05, and the row shows it as month/day/year with
        // seconds.
        assertEquals("12/15/2026 22:10:05", ((TextView) clips.getChildAt(0).findViewById(R.id.tvClipDate)).getText());

        // Clicking the second row passes that clip as the Serializable "data" extra of the started
        // intent.
        shadowOf(clips).performItemClick(1);
        Intent play = shadowOf(home).getNextStartedActivity();
        ClipsResponse clip = (ClipsResponse) play.getSerializableExtra("data");
        assertEquals("https://nvr1.vendor.example:8443/camera-server/clips/2.mp4", clip.getClipUrl());

        // The player, built from that same intent, hands the clip URL to its VideoView; completion
        // finishes the activity.
        ClipFullviewActivity player = Robolectric.buildActivity(ClipFullviewActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(clip.getClipUrl(), video.getVideoURIString());
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        player = Robolectric.buildActivity(ClipFullviewActivity.class, play).setup().get();
        // An error opens a dialog and keeps the player open until the positive button is pressed;
        // the idle runs the work the click posted.
        shadowOf((VideoView) player.findViewById(R.id.video_view)).getOnErrorListener().onError(null, 1, 0);
        assertEquals("Can't play this video.", ((TextView) player.dialog.findViewById(android.R.id.message)).getText());
        assertFalse(player.isFinishing());
        player.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());

        // Started without the extra, the player shows the same error dialog.
        player = Robolectric.buildActivity(ClipFullviewActivity.class).setup().get();
        assertEquals("Can't play this video.", ((TextView) player.dialog.findViewById(android.R.id.message)).getText());

        // The manager's first site has a single clip, so the list holds one row, named after its
        // camera.
        Home manager = openStats("manager", "secret2", 0);
        manager.findViewById(R.id.ll3).performClick();
        waitUntil(() -> ((ListView) manager.findViewById(R.id.lv)).getChildCount() == 1);
        assertEquals("Loading Bay", ((TextView) ((ListView) manager.findViewById(R.id.lv)).getChildAt(0)
                .findViewById(R.id.tvClipName)).getText());
    }
}
