/*
 * Initialises the FastSave key-value store once at process start, before any activity reads or
 * writes it.
 */
package com.melderel.shadow.camera;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class CameraApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
