package com.melderel.shadow.camera;

import android.graphics.Bitmap;

public class AppHelper {
    // The picture that retake and save read, and the one that was saved last.
    public static Bitmap tempbitmap, final_bitmap;
    // Eraser stroke width in pixels.
    public static int br_size = 40;
}
