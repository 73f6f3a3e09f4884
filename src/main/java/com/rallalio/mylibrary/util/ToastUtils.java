/*
 * Shows a short toast through the application context, so it needs no Activity but works only
 * after MyLibraryApp.onCreate has run.
 */
package com.rallalio.mylibrary.util;

import android.widget.Toast;

import com.rallalio.mylibrary.MyLibraryApp;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(MyLibraryApp.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
