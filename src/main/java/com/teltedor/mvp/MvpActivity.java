/*
 * Base activity that builds its presenter, owns a spinner dialog used as the loading indicator,
 * and starts other activities. onCreate creates the presenter and the cancelable dialog.
 * Cancelling the dialog calls the presenter's onUnsubscribe, and onDestroy dismisses the dialog
 * and detaches the view. showLoading and hideLoading carry the same names as BaseView's methods,
 * so a subclass that implements a view interface gets them from here. Every launchActivity
 * overload ends in the five-argument version, which builds the Intent, picks startActivity or
 * startActivityForResult, and applies a transition.
 */
package com.teltedor.mvp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.teltedor.R;
import com.teltedor.utils.AppConstants;

public abstract class MvpActivity<P extends BasePresenter> extends AppCompatActivity implements AppConstants{

    /* activity */
    protected AppCompatActivity mActivity;
    /**
     * Created in onCreate. Calling showLoading or hideLoading before onCreate dereferences null
     * and throws a NullPointerException.
     */
    protected ProgressDialog progressDialog;
    protected P mvpPresenter;

    /* default code */
    private static final int DEFAULT_CODE = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, so it already exists while the
        // superclass's onCreate runs.
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
        //PROGRESS DIALOG
        mActivity = this;
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        // The back key can cancel the dialog because setCancelable(true) is set; cancelling hands
        // the cancellation to the presenter as well as closing the spinner.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mvpPresenter != null)
                    mvpPresenter.onUnsubscribe();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would otherwise leak its window.
        progressDialog.dismiss();
        // Checked because createPresenter may return null.
        if (mvpPresenter != null)
            mvpPresenter.detachView();
    }

    protected abstract P createPresenter();

    public void showLoading(){
        progressDialog.show();
    }

    public void hideLoading(){
        progressDialog.dismiss();
    }


    /**
     * These four overloads fill a missing extras with null, flags with an empty array and
     * requestCode with -1 before delegating.
     */
    public void launchActivity(Class<?> destination, int animation) {
        this.launchActivity(destination, null,
                new int[] {}, animation, DEFAULT_CODE);
    }

    public void launchActivity(Class<?> destination, Bundle extras, int animation) {
        this.launchActivity(destination, extras, new int[] {}, animation, DEFAULT_CODE);
    }

    public void launchActivity(Class<?> destination, int animation, int requestCode) {
        this.launchActivity(destination, null,
                new int[] {}, animation, requestCode);
    }

    public void launchActivity(Class<?> destination, Bundle extras,
                               int animation, int requestCode) {
        this.launchActivity(destination, extras, new int[] {}, animation, requestCode);
    }


    public void launchActivity(Class<?> destination, Bundle extras, int[] flags,
                               int animation, int requestCode) {

        Intent intent = new Intent(this, destination);

        if (extras != null)
            intent.putExtras(extras);

        // NONE suppresses the system transition. Values 1 to 3 leave it in place here and replace
        // it through overridePendingTransition below.
        if (animation == IAnimations.NONE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        for (int flag : flags)
            intent.addFlags(flag);

        // Only -1 means no result is wanted. Any other code, including 0, uses
        // startActivityForResult; for example, requestCode 5 calls startActivityForResult(intent,
        // 5).
        if (requestCode != DEFAULT_CODE)
            startActivityForResult(intent, requestCode);
        else
            startActivity(intent);

        // overridePendingTransition has to run right after the start call to affect this
        // transition. NONE and unknown values fall to default and change nothing.
        switch (animation) {
            case IAnimations.LEFT_TO_RIGHT:
                overridePendingTransition(R.anim.activity_in,
                        R.anim.activity_out);
                break;

            case IAnimations.BOTTOM_TO_TOP:
                overridePendingTransition(R.anim.activity_slide_up,
                        R.anim.activity_stay);
                break;

            case IAnimations.SLIDE_FORM_BOTTOM_TO_TOP:
                overridePendingTransition(R.anim.activity_slide_from_down,
                        R.anim.activity_stay);
                break;

            default:
                break;
        }
    }

}
