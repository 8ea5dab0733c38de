/*
 * Gives a presenter its view and a Retrofit service. Every request carries HTTP Basic credentials
 * from AppConstants, and replies are parsed as XML. attachView must run first: it sets the view
 * and builds apiService, which stays null until then. Subclasses hand work to addSubscription,
 * which gathers it in one CompositeSubscription created on demand. detachView cancels that work
 * and clears the view.
 */
package com.teltedor.mvp;

import com.teltedor.BuildConfig;
import com.teltedor.api.ApiService;
import com.teltedor.utils.AppConstants;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the SOAP service at BuildConfig.API_BASE_URL. Requests run on the io
 * scheduler and report on the main thread; onUnsubscribe drops the ones still running.
 */
public class BasePresenter<V> {

    public V mvpView;
    protected ApiService apiService;
    private CompositeSubscription mCompositeSubscription;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        // The interceptor reads the credentials from AppConstants on each request, so a change
        // there after attachView still reaches later calls.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .header("Authorization", Credentials.basic(AppConstants.username, AppConstants.password))
                        .build());
            }
        }).build();
        // Each attachView builds a new client and service. A second attach replaces the first
        // without unsubscribing earlier work.
        apiService = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_BASE_URL)
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public void detachView() {
        onUnsubscribe();
        this.mvpView = null;
    }

    public void onUnsubscribe() {
        // It is set to null after unsubscribing because an unsubscribed CompositeSubscription
        // cancels anything added to it later. The next addSubscription creates a fresh one.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * Raw types mean any Observable and Subscriber pair is accepted without a type check.
     */
    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
