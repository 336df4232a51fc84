/*
 * Shows the live camera preview on a surface and keeps the newest preview frame so it can be
 * turned into a bitmap on demand. The camera and its id are static, so other code and the tests
 * reach the same open camera through mCamera. onResumePreview opens the camera and starts
 * previewing, surfaceCreated attaches the surface, and surfaceDestroyed stops and releases the
 * camera and clears mCamera so the next resume opens it again. onMeasure shrinks one side so the
 * view keeps the preview's aspect ratio.
 */
package com.melderel.shadow.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public enum LayoutMode {
        FitToParent
    }

    public static int mCameraId;
    public static Camera mCamera;
    public Camera.Parameters cameraParams;
    private final LayoutMode mLayoutMode;
    /**
     * The last NV21 buffer passed to onPreviewFrame; getBitmap converts it only when asked.
     */
    private byte[] mFrame;

    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);
        mCameraId = cameraId;
        mLayoutMode = mode;
        getHolder().addCallback(this);
    }

    /**
     * Opens the camera if it is not open and starts the preview. The surface is handed over when
     * it is created, so the preview does not wait for it.
     */
    public void onResumePreview() {
        if (mCamera == null) {
            mCamera = Camera.open(mCameraId);
        }
        // cameraParams stays null until this runs, and turnOnFlash, getBitmap and onMeasure all
        // rely on it for the flash mode and preview size.
        cameraParams = mCamera.getParameters();
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
        requestLayout();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mFrame = data;
    }

    public void turnOnFlash(boolean on) {
        if (mCamera == null) {
            return;
        }
        cameraParams.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(cameraParams);
    }

    /**
     * The latest preview frame (NV21 at the preview size) as an ARGB bitmap, or null before the
     * first frame.
     */
    public Bitmap getBitmap() {
        if (mFrame == null) {
            return null;
        }
        Camera.Size size = cameraParams.getPreviewSize();
        int w = size.width, h = size.height;
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = (mFrame[y * w + x] & 0xff) - 16;
                // The chroma plane follows the w*h luma bytes as interleaved V,U pairs, one pair
                // per 2x2 block: row y>>1, column x rounded down to even. For example, x=5, y=3 in
                // a 640-wide frame reads V at 307200+640+4.
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int v = (mFrame[uv] & 0xff) - 128;
                int u = (mFrame[uv + 1] & 0xff) - 128;
                // This is fixed-point BT.601 with 10 fraction bits: 1192/1024 is about 1.164, and
                // 1634, 833, 400 and 2066 scale the chroma terms the same way.
                int c = 1192 * Math.max(lum, 0);
                int r = clamp(c + 1634 * v);
                int g = clamp(c - 833 * v - 400 * u);
                int b = clamp(c + 2066 * u);
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        // Clamps to the 18-bit range 0..262143, then drops the 10 fraction bits, which gives a
        // channel in 0..255.
        return Math.min(Math.max(value, 0), 262143) >> 10;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (mLayoutMode == LayoutMode.FitToParent && cameraParams != null) {
            Camera.Size size = cameraParams.getPreviewSize();
            // Compares the two aspect ratios without dividing. A 1080x1920 view with a 640x480
            // preview gives 1080*480 < 1920*640, so the height becomes 1080*480/640 = 810.
            if (width * size.height > height * size.width) {
                width = height * size.width / size.height;
            } else {
                height = width * size.height / size.width;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (mCamera != null) {
                mCamera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The callback is cleared before stopping and releasing so no frame is delivered to a
            // released camera. Nulling mCamera makes onResumePreview open a fresh one.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
