/*
 * Displays the picture held in the shared AppHelper.final_bitmap and the path in
 * ActivityCamera.savedPath. It reads them only once, at creation, so both have to be set before
 * this screen starts.
 */
package com.melderel.shadow.camera;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the picture that ActivityCamera saved, and where it was saved.
 */
public class ActivityFinal extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ((ImageView) findViewById(R.id.img_saved)).setImageBitmap(AppHelper.final_bitmap);
        ((TextView) findViewById(R.id.txt_saved_path)).setText(ActivityCamera.savedPath);
    }
}
