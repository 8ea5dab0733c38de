package com.teltedor;

import android.app.Application;

/**
 * Keeps the application instance for code without a Context, such as Utils' preferences.
 */
public class TeltedorApplication extends Application {

    private static TeltedorApplication instance;

    public static TeltedorApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
