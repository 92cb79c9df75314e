package com.yc.basis.entrance;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the context that the utilities use.
 */
public class MyApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
