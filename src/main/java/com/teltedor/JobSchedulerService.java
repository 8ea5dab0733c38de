/*
 * Checks the keep-logged-in choice when the scheduled job fires; if it is off, it wipes the stored
 * session and opens login in a fresh task, carrying the expiry text both as an extra and in
 * preferences.
 */
package com.teltedor;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.teltedor.utils.Utils;

/**
 * Scheduled by BaseActivity while the app is in the background. It expires the session as
 * BaseActivity's disconnect callback does, unless KeepMeLoggedIn is set.
 */
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        String keepMeLoggedIn = Utils.getFromSharedPreference("KeepMeLoggedIn");
        // The test is exact and case-sensitive: only a missing value or "false" expires the
        // session, and LoginActivity always stores "true" or "false".
        if (keepMeLoggedIn == null || "false".equals(keepMeLoggedIn)) {
            Utils.clearSharedPrefs();
            Intent login = new Intent(getApplicationContext(), LoginActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            login.putExtra("session_time_out", "Session Expired. Please login again");
            // Both saves come after clearSharedPrefs, or the clear would wipe them.
            Utils.saveToSharedPreference("session_time_out", "Session Expired. Please login again");
            Utils.saveToSharedPreference("app_status", BaseActivity.FORE_GROUND);
            startActivity(login);
        }
        // false means the work ended on return, with nothing left running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
