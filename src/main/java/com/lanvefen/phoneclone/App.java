/*
 * Initializes the Bmob SDK with the application id from Constants when the process starts.
 */
package com.lanvefen.phoneclone;

import android.app.Application;

import cn.bmob.v3.Bmob;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Bmob.initialize(this, Constants.BmobAppId);
    }
}
