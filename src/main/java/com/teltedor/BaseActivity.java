/*
 * Logs the user out after an hour without touch or key input, unless the stored KeepMeLoggedIn
 * value allows staying signed in. Each screen instance has its own handler and delayed runnable,
 * which interaction and lifecycle callbacks re-arm or stop. The static FORE_GROUND flag is shared
 * by all subclasses and lets onStop tell a switch between app screens from the app leaving view.
 * Leaving view also schedules a JobScheduler job, which the next onResume cancels.
 */
package com.teltedor;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.teltedor.utils.Utils;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    // one hour
    public static final long DISCONNECT_TIMEOUT = 3600000;
    /**
     * Its callback swallows plain messages, but posted runnables still run, because the handler
     * runs a message's own callback first.
     */
    private Handler disconnectHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });
    private Runnable disconnectCallback = new Runnable()
    {
        @Override
        public void run()
        {
            Log.i("Main-tag", "logout function called.");
            // Perform any required operation on disconnect
            if(Utils.getFromSharedPreference("KeepMeLoggedIn")==null || "false".equals(Utils.getFromSharedPreference("KeepMeLoggedIn"))){
                // Clearing first lets the timeout message and app status saved below survive the
                // wipe.
                Utils.clearSharedPrefs();
                Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                login.putExtra("session_time_out", "Session Expired. Please login again");
                Utils.saveToSharedPreference("session_time_out", "Session Expired. Please login again");
                Utils.saveToSharedPreference("app_status", FORE_GROUND);
                // The login screen opens only while the app is in front; finish runs either way.
                if(FORE_GROUND.equals("true"))
                startActivity(login);
                finish();
            }
        }
    };

    public static String FORE_GROUND="true";

    public void resetDisconnectTimer(){
        Log.i("Main-tag","rest satarted");
        // Removing before posting keeps one pending logout per screen, so each call restarts the
        // full hour.
        disconnectHandler.removeCallbacks(disconnectCallback);
        disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
    }

    public void stopDisconnectTimer(){
        disconnectHandler.removeCallbacks(disconnectCallback);
    }

    @Override
    public void onUserInteraction(){
        resetDisconnectTimer();
    }

    @Override
    public void onResume(){
        Log.i("screen-tag","rest satarted");
        Log.i("screen-tag","onResume");

        super.onResume();
        resetDisconnectTimer();
        cancelJob();
        FORE_GROUND="true";
    }

    /**
     * When the app goes to the background the timer is re-armed rather than stopped, so the hour
     * keeps counting while the app is hidden. When another screen of the app has already resumed
     * in front, this screen's timer stops and that screen's timer counts instead.
     */
    @Override
    public void onStop() {
        Log.i("screen-tag","onStop");

        super.onStop();
        // onPause has already cleared the flag, so true here means another screen resumed in
        // between.
        if(FORE_GROUND.equals("true")){
            stopDisconnectTimer();
            return;
        }
        resetDisconnectTimer();
        scheduleJob();
        FORE_GROUND="false";
    }

    @Override
    public void onPause() {
        Log.i("screen-tag","onPause");

        super.onPause();
        resetDisconnectTimer();
        FORE_GROUND="false";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopDisconnectTimer();
    }

    /**
     * Reusing id 1 replaces an earlier pending job with that id. The job waits at least 30000 ms
     * and needs an idle device, but runs by DISCONNECT_TIMEOUT regardless.
     */
    private void scheduleJob() {
        ComponentName serviceName = new ComponentName(this,
                JobSchedulerService.class);
        JobInfo jobInfo = new JobInfo.Builder(1, serviceName)
                .setRequiresDeviceIdle(true)
                .setMinimumLatency(30000)
                .setOverrideDeadline(DISCONNECT_TIMEOUT)
                .build();
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    /**
     * Cancels every pending job of the app, not only id 1.
     */
    private void cancelJob() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
        for (JobInfo jobInfo : allPendingJobs) {
            int jobId = jobInfo.getId();
            jobScheduler.cancel(jobId);
        }
    }
}
