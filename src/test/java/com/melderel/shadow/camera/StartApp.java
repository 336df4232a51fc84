/*
 * Renders the app's first screen to a PNG without a device. It launches the launcher activity,
 * feeds a synthetic preview frame, and composes the screen by hand. A surface view's content is
 * not drawn with the view tree, so the preview's own bitmap is painted into the preview's bounds
 * first. Each visible sibling of the root's first child is then drawn over it at its own offset.
 */
package com.melderel.shadow.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The start (README): opens the app as the launcher does, hands the camera a preview frame and
 * writes what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melderel.shadow.camera");
        // The class is taken from the launch intent, so the picture is of the screen the launcher
        // would open.
        ActivityCamera activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(ActivityCamera.class), launch)
                .setup().get();
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Luma ramps across each row as x*255/640, from 0 to 254. In the chroma plane, even
            // offsets (V) are 90 and odd offsets (U) are 200.
            frame[i] = (byte) (i < 640 * 480 ? i % 640 * 255 / 640 : (i % 2 == 0 ? 90 : 200));
        }
        shadowOf(CameraPreview.mCamera).invokePreviewCallback(frame);
        // The display puts the camera's surface below the window, seen through the preview's place.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.id_framelayout).getParent();
        CameraPreview preview = (CameraPreview) ((FrameLayout) root.getChildAt(0)).getChildAt(0);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Black fills whatever the preview and the views leave uncovered.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(preview.getBitmap(), null,
                new Rect(preview.getLeft(), preview.getTop(), preview.getRight(), preview.getBottom()), null);
        // Starts at 1 because child 0 holds the preview, which is already painted. Each child is
        // translated to its offset because View.draw paints at the view's own origin.
        for (int i = 1; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
        // The target/ path is resolved against the working directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
