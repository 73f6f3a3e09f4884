/*
 * Keeps a static reference to the running Application for code without a Context, such as
 * ToastUtils, and sets up FileDownloader at start.
 */
package com.rallalio.mylibrary;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

public class MyLibraryApp extends Application {

    private static MyLibraryApp application;

    public static MyLibraryApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        FileDownloader.setup(this);
    }
}
