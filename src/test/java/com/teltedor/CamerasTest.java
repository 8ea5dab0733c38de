/*
 * Drives the camera screens end to end against Backend, which records each request as a string in
 * Backend.requests. Helpers open a site's camera list and count the recorded requests that contain
 * a piece of text. This lets the tests check both what is shown and how many calls were made. The
 * cases cover loading each site's list once from its own server, hiding manage alarms for another
 * user, snapshot polling across pause and resume, the video and PTZ screen, and the description
 * screen's snapshot variants.
 */
package com.teltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.obsaria.svcommandhandler.ProxyCommandHandler;
import com.teltedor.bo.CameraResponse;
import com.teltedor.fragments.CamDescriptionFragment;
import com.teltedor.fragments.CamsFragment;
import com.teltedor.fragments.PTZFragments;
import com.teltedor.utils.SitesUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import standin.server.Backend;

public class CamerasTest extends AppTestBase {

    static ListView cameraList(CamsFragment cams) {
        return (ListView) cams.getView().findViewById(R.id.listview);
    }

    static CamsFragment openCameras(Home home, int site, int cameras) {
        CamsFragment cams = openSite(home, site);
        // Waits for an adapter and at least one drawn row, so the count below is checked only
        // after the list has arrived.
        waitUntil(() -> cameraList(cams).getAdapter() != null && cameraList(cams).getChildCount() > 0);
        assertEquals(cameras, cameraList(cams).getAdapter().getCount());
        return cams;
    }

    /**
     * Counts requests that contain part anywhere, so a short part such as "potentialId=101"
     * matches every kind of request for that site.
     */
    static long requestsOf(String part) {
        return Backend.requests.stream().filter(r -> r.contains(part)).count();
    }

    @Test
    public void pickingASiteShowsItsCamerasFromItsOwnOrTheSureViewServerOnce() {
        // Site 0 loads from its own camera server and site 1 from the other server. Going back to
        // site 0 must not send a second list request.
        Home home = login("customer", "secret1");
        CamsFragment cams = openCameras(home, 0, 3);
        assertEquals("North Yard", ((TextView) cams.getView().findViewById(R.id.tvSitename)).getText());
        assertEquals(View.VISIBLE, cams.getView().findViewById(R.id.rlManageAlarams).getVisibility());
        assertEquals(1, requestsOf("nvr1.vendor.example:8443/camera-server/ProvigilService?event=potential&potentialId=101"));

        home.onBackPressed();
        openCameras(home, 1, 1);
        assertEquals(1, requestsOf("workspace.monitoring.example:8443/app-shield/2.0/mobile?action=SITEWISECAMERAS&potentialId=102"));

        home.onBackPressed();
        openCameras(home, 0, 3);
        // This matches any request naming site 0, so a count of 1 after the third open shows the
        // list was reused.
        assertEquals(1, requestsOf("potentialId=101"));
    }

    @Test
    public void otherUsersHaveNoManageAlarmsAndAnEmptySiteNoRows() {
        Home home = login("manager", "secret2");
        CamsFragment cams = openSite(home, 1);
        // An empty site gives no adapter at all, so the test waits on the request count. settle
        // then gives any late reply time to land before the null check.
        waitUntil(() -> requestsOf("potentialId=104") == 1);
        settle();
        assertNull(cameraList(cams).getAdapter());
        assertEquals(View.GONE, cams.getView().findViewById(R.id.rlManageAlarams).getVisibility());
    }

    @Test
    public void theRowInViewShowsLiveSnapshotsUntilPaused() throws InterruptedException {
        ActivityController<Home> controller = loginController("customer", "secret1", false);
        CamsFragment cams = openCameras(controller.get(), 0, 3);
        CameraResponse gate = SitesUtil.getInstance().getCameraList("101").get(0);
        // More than one snapshot of channel 1 shows that polling repeats, not just the first load.
        waitUntil(() -> gate.getImage() != null && requestsOf("SnapShot?channel=1&") > 1);
        ImageView row = (ImageView) cameraList(cams).getChildAt(0).findViewById(R.id.imageCamera);
        // Checks that the row shows the very Bitmap object held by the model.
        assertSame(gate.getImage(), ((BitmapDrawable) row.getDrawable()).getBitmap());

        // After one settle for requests already in flight, two more settles while paused must add
        // no snapshot.
        controller.pause();
        settle();
        long shots = requestsOf("SnapShot");
        settle();
        settle();
        assertEquals(shots, requestsOf("SnapShot"));

        controller.resume();
        waitUntil(() -> requestsOf("SnapShot") > shots);

        // a pause and resume while a snapshot is on its way leave one poll loop
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        long sent = requestsOf("SnapShot");
        // Waits up to about 3 s (300 x 10 ms) for a new snapshot to go out, so the pause and
        // resume below land while one is in flight.
        for (int i = 0; i < 300 && requestsOf("SnapShot") == sent; i++) {
            Thread.sleep(10);
        }
        controller.pause().resume();
        long end = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > end);
        // A bound of 4 new snapshots in 2 s is how the test checks that polling did not double.
        assertTrue(requestsOf("SnapShot") - sent <= 4);
    }

    @Test
    public void aCameraOpensItsLiveVideoAndPtzMoves() {
        Home home = login("customer", "secret1");
        CamsFragment cams = openCameras(home, 0, 3);
        // Row 0 is a PTZ camera. The same tap on row 1 later must hide the pad.
        shadowOf(cameraList(cams)).performItemClick(0);
        waitUntil(() -> shownChild(home) instanceof PTZFragments);
        View ptz = shownChild(home).getView();
        TextView status = (TextView) ptz.findViewById(R.id.tvVideoStatus);
        waitUntil(() -> status.getText().toString().startsWith("Playing rtmp://video.vendor.example/immixDeviceController/video:"));
        // Exactly one video session has been started at Backend for this screen.
        assertEquals(1, Backend.startedSessions.size());
        assertTrue(((ImageView) ptz.findViewById(R.id.imageVideo)).getDrawable() instanceof BitmapDrawable);

        ptz.findViewById(R.id.btnUp).performClick();
        // cameraId=1 comes from row 0, and operation=up comes from the Up button.
        waitUntil(() -> requestsOf("nvr1.vendor.example:8443/camera-server/ProvigilService?event=operateptz&operation=up&cameraId=1") == 1);

        home.onBackPressed();
        CamsFragment back = (CamsFragment) waitFor(home, CamsFragment.class);
        // Waits until no ProxyCommandHandler heartbeat thread remains, which shows the handler was
        // stopped when back popped the screen.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ProxyCommandHandler.HeartbeatThread));
        waitUntil(() -> cameraList(back).getChildCount() > 1);
        shadowOf(cameraList(back)).performItemClick(1);
        // Row 1's camera has no PTZ, so its pad is gone.
        assertEquals(View.GONE, waitFor(home, PTZFragments.class).getView().findViewById(R.id.llPtz).getVisibility());
    }

    @Test
    public void theDescriptionReloadsTheSnapshotForEachViewAndOverlay() {
        Home home = login("customer", "secret1");
        CamsFragment cams = openCameras(home, 0, 3);
        // The description icon in the row opens the description screen; tapping the row itself
        // does not.
        cameraList(cams).getChildAt(0).findViewById(R.id.imgDescription).performClick();
        View description = waitFor(home, CamDescriptionFragment.class).getView();
        assertEquals("Main gate, facing the road", ((TextView) description.findViewById(R.id.tvDescription)).getText());
        String snapshot = "nvr1.vendor.example:8443/camera-server/CameraSnapShot?channel=1&view=";
        // An exact match: the first load asks for the day view with an empty overlay.
        waitUntil(() -> Backend.requests.contains(snapshot + "day&overlay="));

        ((Switch) description.findViewById(R.id.switchView)).setChecked(true);
        waitUntil(() -> Backend.requests.contains(snapshot + "night&overlay="));
        // Each change sends a new snapshot request: night after the switch, then overlay mask for
        // ll3 and boundary for ll2, both still in night view.
        description.findViewById(R.id.ll3).performClick();
        waitUntil(() -> Backend.requests.contains(snapshot + "night&overlay=mask"));
        description.findViewById(R.id.ll2).performClick();
        waitUntil(() -> Backend.requests.contains(snapshot + "night&overlay=boundary"));
    }
}
