/*
 * Sends three kinds of server request and reports each outcome to the attached MainView. Each
 * request method first calls showLoading. It then passes the call built by the inherited
 * apiService to addSubscription along with a callback. In that callback, onSuccess hands the
 * response envelope to getDataSuccess, onFailure hands the message to getDataFail, and onFinish
 * calls hideLoading. The constructor attaches the view, so the view is in place before any request
 * method uses mvpView.
 */
package com.teltedor.mvp;

import com.teltedor.api.APICallback;
import com.teltedor.api.GetEventRecords.request.GetEventRecordsRequestEnvelope;
import com.teltedor.api.GetEventRecords.response.GetEventRecordsResponseEnvelope;
import com.teltedor.api.GetEvents.request.GetEventsRequestEnvelope;
import com.teltedor.api.GetEvents.response.GetEventsResponseEnvelope;
import com.teltedor.api.UserLogin.request.UserLoginRequestEnvelope;
import com.teltedor.api.UserLogin.response.UserLoginResponseEnvelope;

public class MainPresenter extends BasePresenter<MainView> {

    /* default code */
    private static final int DEFAULT_CODE = -1;

    public MainPresenter(MainView mvpView) {
        attachView(mvpView);
    }

    /**
     * The caller's requestCode comes back only on success, so the view can match the reply to this
     * call. A failure always reports -1 instead.
     */
    public void getUserLogin( final UserLoginRequestEnvelope userLoginRequestEnvelope, final int requestCode){
        mvpView.showLoading();
        addSubscription(apiService.requestUserLogin(userLoginRequestEnvelope), new APICallback<UserLoginResponseEnvelope>() {
            @Override
            public void onSuccess(UserLoginResponseEnvelope model) {
                mvpView.getDataSuccess(model, requestCode);
            }

            @Override
            public void onFailure(String message) {
                mvpView.getDataFail(message, DEFAULT_CODE);
            }

            @Override
            public void onFinish() {
                // Closes the indicator opened at the start of the method; neither onSuccess nor
                // onFailure hides it.
                mvpView.hideLoading();
            }

        });
    }


    public void getEvents(final GetEventsRequestEnvelope getEventsRequestEnvelope){
        // A view that throws while showing its indicator only gets a printed stack trace, and the
        // request is still sent.
        try {
            mvpView.showLoading();
        }catch (Exception e){
            e.printStackTrace();
        }
        addSubscription(apiService.requestEvents(getEventsRequestEnvelope), new APICallback<GetEventsResponseEnvelope>() {
            @Override
            public void onSuccess(GetEventsResponseEnvelope model) {
                mvpView.getDataSuccess(model, DEFAULT_CODE);
            }

            @Override
            public void onFailure(String message) {
                // Same guard as for showLoading: an exception thrown by the view's failure handler
                // is printed, not propagated.
                try{
                    mvpView.getDataFail(message, DEFAULT_CODE);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }



    /**
     * Same flow as getEvents but without the try/catch guards, so an exception thrown by the view
     * here reaches the caller or the callback's invoker.
     */
    public void getEventRecords(final GetEventRecordsRequestEnvelope getEventRecordsRequestEnvelope){
        mvpView.showLoading();
        addSubscription(apiService.requestEventRecords(getEventRecordsRequestEnvelope), new APICallback<GetEventRecordsResponseEnvelope>() {
            @Override
            public void onSuccess(GetEventRecordsResponseEnvelope model) {
                mvpView.getDataSuccess(model, DEFAULT_CODE);
            }

            @Override
            public void onFailure(String message) {
                mvpView.getDataFail(message, DEFAULT_CODE);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }



}
