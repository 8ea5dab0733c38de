package com.teltedor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.teltedor.bo.ClipsResponse;
import com.teltedor.utils.FontUtility;

/**
 * Plays the clip from the ClipsResponse extra "data" and leaves the screen when playback ends or
 * fails.
 */
public class ClipFullviewActivity extends BaseActivity{


    private VideoView myVideoView;
    private int position = 0;
    private ProgressDialog progressDialog;
    private MediaController mediaControls;
    String url;
    ClipsResponse clipsResponseDAO;
    AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clipfullview_layout);
        // With no extras, no "data" or an empty clip URL, url stays null and no video URI is set.
        // The screen then shows that the video can't be played.
        if(getIntent().getExtras()!=null) {
            Bundle extras = getIntent().getExtras();
            clipsResponseDAO = (ClipsResponse) extras.getSerializable("data");
            if(clipsResponseDAO!=null)
                url=clipsResponseDAO.getClipUrl();
        }
        //set the media controller in the VideoView
        if (mediaControls == null) {
            mediaControls = new MediaController(ClipFullviewActivity.this);
        }

        myVideoView = (VideoView) findViewById(R.id.video_view);


        progressDialog = new ProgressDialog(ClipFullviewActivity.this);
        // Set progressdialog message
        progressDialog.setMessage("Loading...");
        // Not cancelable, so only onPrepared or the unable-to-play dialog removes it.
        progressDialog.setCancelable(false);
        // Show progressdialog
        progressDialog.show();
        try {
            //set the media controller buttons
            myVideoView.setMediaController(mediaControls);

            //set the uri of the video to be played
            if(url!=null && url.length()>0)
            myVideoView.setVideoURI(Uri.parse(url));
            else
            showUnableToPlayVideo("Can't play this video.");
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        myVideoView.requestFocus();
        //we also set an setOnPreparedListener in order to know when the video
        //file is ready for playback
        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Position 0 means a fresh open, so playback starts. A position restored after
            // recreation seeks there and stays paused.
            public void onPrepared(MediaPlayer mediaPlayer) {
                // close the progress dialog when buffering is done
                progressDialog.dismiss();
                myVideoView.seekTo(position);
                if (position == 0) {
                    myVideoView.start();
                } else {
                    //if we come from a resumed activity, video playback will be paused
                    myVideoView.pause();
                }
            }
        });
        myVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Finishing a clip behaves like pressing back.
                onBackPressed();
            }

    });
        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Several errors can arrive for one failure; this guard avoids stacking dialogs.
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                if(dialog==null || !dialog.isShowing()){
                    showUnableToPlayVideo("Can't play this video.");
                }

                return true;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        //we use onSaveInstanceState in order to store the video playback position for orientation change
        savedInstanceState.putInt("Position", myVideoView.getCurrentPosition());
        // Pausing after saving keeps the stored position from drifting before the activity is torn
        // down.
        myVideoView.pause();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so the restored position is in place before onPrepared reads
        // it.
        super.onRestoreInstanceState(savedInstanceState);

        //we use onRestoreInstanceState in order to play the video playback from the stored position
        position = savedInstanceState.getInt("Position");
        myVideoView.seekTo(position);
    }

    /**
     * It first removes the loading dialog. The dialog is kept in a field for the onError guard.
     * Confirming finishes the activity. Its message view and buttons exist only after show(),
     * which is why styling comes afterwards.
     */
    public void showUnableToPlayVideo(String msg) {
        progressDialog.dismiss();
        dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();

        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Typeface lightTypeface = FontUtility.getInstance(this).getFont("LIGHT");
        Typeface boldTypeface = FontUtility.getInstance(this).getFont("BOLD");
        textView.setTypeface(lightTypeface);
        textView.setTextColor(getResources().getColor(
                R.color.name_color));
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTypeface(boldTypeface);
        b.setTextColor(getResources().getColor(R.color.baseColor));
    }

}
