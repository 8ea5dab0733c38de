/*
 * Drives the inactivity logout by moving Robolectric's main looper clock. Each test logs in
 * through the shared base helpers, then advances time by BaseActivity.DISCONNECT_TIMEOUT or by
 * shorter steps. It then checks the stored user name, any activity that was started, and whether
 * the screen is finishing. The tests cover the timeout with a screen in front, the keep-logged-in
 * flag, the JobScheduler path once the screen is stopped, a second screen keeping the session
 * alive, and the timer firing with nothing in front.
 */
package com.teltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teltedor.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SessionTest extends AppTestBase {

    /**
     * Moves the main looper clock forward by exactly the disconnect timeout and runs every task
     * that falls due by then, so a delayed task posted for that timeout fires.
     */
    static void passTheHour() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseActivity.DISCONNECT_TIMEOUT));
    }

    @Test
    public void anHourWithoutInteractionLogsOut() {
        Home home = login("customer", "secret1");
        passTheHour();

        // getNextStartedActivity gives the intent this screen started, so a login intent here
        // shows the expiry was handled from the foreground screen.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Session Expired. Please login again", login.getStringExtra("session_time_out"));
        assertNull(Utils.getFromSharedPreference("userName"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void keepMeLoggedInKeepsTheSession() {
        Home home = loginController("customer", "secret1", true).get();
        passTheHour();
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void inTheBackgroundTheJobExpiresTheSessionAndResumingCancelsIt() {
        ActivityController<Home> controller = loginController("customer", "secret1", false);
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Stopping the screen schedules job id 1, and bringing it back cancels it, so a job is
        // pending only while the app sits in the background.
        controller.pause().stop();
        assertEquals(1, jobs.getAllPendingJobs().get(0).getId());
        controller.start().resume();
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        controller.pause().stop();
        // Calls the job's onStartJob directly with null parameters. In this path the expiry
        // message is read from shared preferences instead of an intent extra, and the login is
        // started from the application context.
        Robolectric.setupService(JobSchedulerService.class).onStartJob(null);
        assertNull(Utils.getFromSharedPreference("userName"));
        assertEquals("Session Expired. Please login again", Utils.getFromSharedPreference("session_time_out"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void onlyTheScreenInFrontCountsTheHour() {
        ActivityController<Home> home = loginController("customer", "secret1", false);
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Home is paused before the clip screen starts and stopped after it, as in a real switch
        // between activities; no job is pending because a screen of the app is in front.
        home.pause();
        ClipFullviewActivity clip = Robolectric.buildActivity(ClipFullviewActivity.class).setup().get();
        home.stop();
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        // The two 40-minute waits, split by a touch on the clip screen, make 80 minutes in all,
        // but neither reaches the hour alone, so the touch restarts the count and the session
        // holds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        clip.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        assertEquals("customer", Utils.getFromSharedPreference("userName"));
        assertFalse(home.get().isFinishing());

        // A full timeout with no further touch ends the session, and the login opens from the clip
        // screen, the one in front.
        passTheHour();
        assertNull(Utils.getFromSharedPreference("userName"));
        assertEquals(LoginActivity.class.getName(), shadowOf(clip).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inTheBackgroundTheTimerClearsTheSessionWithoutOpeningTheLogin() {
        ActivityController<Home> controller = loginController("customer", "secret1", false);
        Home home = controller.get();
        // After stop, the timer still clears the stored user and sets app_status to "false"; it
        // finishes Home without starting the login.
        controller.pause().stop();
        passTheHour();
        assertNull(Utils.getFromSharedPreference("userName"));
        assertEquals("false", Utils.getFromSharedPreference("app_status"));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(home.isFinishing());

        // This login is taken through destroy, and after a full timeout its stored user name
        // remains, so a destroyed screen leaves no timer running.
        loginController("customer", "secret1", false).pause().stop().destroy();
        passTheHour();
        assertEquals("customer", Utils.getFromSharedPreference("userName"));
    }
}
