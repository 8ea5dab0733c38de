/*
 * Shows a near-live view of one camera by fetching snapshots from the selected server one after
 * another. startLive marks the poller running, creates a timer and fetches the first frame.
 * loadImage downloads the frame on an AsyncTask, and onPostExecute passes the result to
 * replaceImage. replaceImage stores the frame on the camera, refreshes the adapter, sets the
 * ImageView, and schedules the next loadImage 800 ms later on the same timer. stopLive clears
 * bRunning and cancels the timer, which ends the loop at its next check. bRunning and timer are
 * read on both the UI thread and the timer's thread.
 */
package com.teltedor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltedor.adapter.CamsAdapter;
import com.teltedor.bo.CameraResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class CameraLive {
    /**
     * Left package-private because CameraLiveUtil reads it as the map key.
     */
    String cameraId;
    Timer timer;
    boolean bRunning = false;
    ImageView imageView;
    private String serverUrl;
    private CameraResponse camera;
    private BaseAdapter adapter;

    public CameraLive(CameraResponse camera, BaseAdapter adapter){
        this.cameraId = camera.getCameraId();
        this.camera = camera;
        this.adapter = adapter;
        // The server URL is read once here, so a later change of the selected site does not reach
        // this instance.
        this.serverUrl = SitesUtil.getInstance().getSelectedUrl();
    }

    public void startLive(ImageView imageView, BaseAdapter adapter){
        try {

            // A second start while running returns early and keeps the first ImageView.
            if (bRunning == true){
                return;
            }
            this.imageView = imageView;
            System.out.println("Starting Live");
            bRunning = true;
            // A daemon timer, so its thread does not keep the process alive.
            timer = new Timer(true);
            loadImage();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stopLive(){
        if (bRunning == false){
            return;
        }

        System.out.println("Stopping Live");
        bRunning = false;
        // Cancelling drops any scheduled poll. A download already in flight still finishes and
        // reaches replaceImage, which then sees bRunning false.
        timer.cancel();
        timer = null;
    }

    private void loadImage(){

        if (bRunning == false){
            return;
        }

        // Records which timer this request belongs to, so replaceImage can tell whether a stop and
        // restart happened while the download ran.
        final Timer requestTimer = timer;
        new AsyncTask<String, Integer, Bitmap>(){

            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    Bitmap bitmap = null;
                    System.out.println(params[0]);

                    URL url = new URL(params[0]);
                    InputStream stream = url.openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(stream);
                    } finally {
                        stream.close();
                    }
                    return bitmap;

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {

                replaceImage(bitmap, requestTimer);
            }


        }.execute(serverUrl+"/SnapShot?channel="+cameraId+"&station=recordingStation&withmd=true&"+System.currentTimeMillis());

    }

    private void replaceImage(Bitmap bitmap, Timer requestTimer){

        // A null bitmap leaves the camera's stored image and the adapter untouched, but the
        // ImageView below is still set to null, which blanks it.
        if (bitmap != null) {
            if (camera != null) {
                camera.setImage(bitmap);
            }
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (imageView != null){
            imageView.setImageBitmap(bitmap);
        }

        // The next poll is scheduled only after this one returns, so requests never overlap. A
        // reply to a request from before a stopLive ends its loop, since a restart runs its own.
        // A disconnected camera ends the loop without clearing bRunning, so startLive keeps
        // returning early until stopLive is called.
        if (bRunning == false || requestTimer != timer){
            return;
        }

        if(!camera.isConnected()) {
            return;
        }

        // The delay counts from when the reply arrives, so one cycle takes the download time plus
        // 800 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadImage();

            }
        },800);
    }

    /**
     * Lets a rebuilt list adapter receive the refresh notifications.
     */
    public void setAdapter(CamsAdapter camsAdapter) {
        try{
            this.adapter = camsAdapter;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
