/*
 * These Robolectric tests drive ActivityCamera through the app's real launch intent with a shadow
 * camera. They feed synthetic NV21 frames, press buttons, then check pixels, the saved file,
 * dialogs, ad state and rotation driven by the accelerometer. setUp clears the shared static
 * camera and registers an accelerometer before each test. The helpers idle the main looper after
 * each click so posted work has run before assertions, and waitFor polls with real sleeps for the
 * countdown and filter strip, which need real time to pass.
 */
package com.melderel.shadow.camera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImage;

@RunWith(RobolectricTestRunner.class)
public class ActivityCameraTest {
    // Y, U, V of plain preview frames, and the colours they give.
    static final int[] RED = {81, 90, 240}, BLUE = {41, 240, 110};
    /**
     * Traced through CameraPreview.getBitmap: RED gives c=1192*65=77480 and
     * r=(77480+1634*112)>>10=254, with g and b below zero, so 0xFFFE0000. BLUE gives
     * b=(29800+2066*112)>>10=255, with r and g clamped to 0.
     */
    static final int RED_RGB = 0xFFFE0000, BLUE_RGB = 0xFF0000FF;
    /**
     * The second shot drawn at alpha 200 over the first, which is the opacity right after two
     * shots. Red is 254*55/255=54 and blue is 255*200/255=200, giving 0xFF3600C8.
     */
    static final int BLEND = blend(BLUE_RGB, 200, RED_RGB);

    Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch; a second launch replaces both, so later steps act on the newest activity.
     */
    ActivityController<ActivityCamera> controller;
    ActivityCamera a;

    @Before
    public void setUp() {
        // mCamera is static and outlives each activity, so it is cleared here. Otherwise
        // onResumePreview would reuse the previous test's camera instead of opening a new shadow
        // one.
        CameraPreview.mCamera = null;
        // Adding the sensor lets getDefaultSensor find an accelerometer for the activity's tilt
        // handling and for tilt.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Opens the app as the launcher does. */
    void launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry resolves to ActivityCamera, so the tests start
        // where a user would.
        assertEquals(ActivityCamera.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the camera is already open and
        // previewing when launch returns.
        controller = Robolectric.buildActivity(ActivityCamera.class, intent).setup();
        a = controller.get();
    }

    /** Hands the camera a 640x480 NV21 preview frame, top left and bottom right quarters in one colour. */
    void frame(int[] quarters, int[] others) {
        // NV21 size: 640*480 luma bytes plus a half-height interleaved chroma plane, 460800 bytes
        // in all.
        byte[] f = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int[] c = (x < 320) == (y < 240) ? quarters : others;
                f[y * 640 + x] = (byte) c[0];
                // V comes first in each pair because getBitmap reads V at the even index and U
                // after it. c[2] is V and c[1] is U, and x and x+1 write the same two bytes.
                f[640 * 480 + y / 2 * 640 + (x & ~1)] = (byte) c[2];
                f[640 * 480 + y / 2 * 640 + (x & ~1) + 1] = (byte) c[1];
            }
        }
        // Delivers the buffer to CameraPreview.onPreviewFrame, which stores it as the newest
        // frame.
        shadowOf(CameraPreview.mCamera).invokePreviewCallback(f);
    }

    <T extends View> T find(int id) {
        return a.findViewById(id);
    }

    void click(int id) {
        find(id).performClick();
        // Idling runs whatever the click posted to the main looper, so its effects are visible
        // right away.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A shot captures the last frame handed in, so the frame is set before the capture button is
     * pressed.
     */
    void shot(int[] colour) {
        frame(colour, colour);
        click(R.id.camera_btn);
    }

    void twoShots() {
        launch();
        shot(RED);
        shot(BLUE);
    }

    void touch(int action, float x, float y) {
        // Goes through the activity's dispatch so the event reaches whichever view lies under the
        // point.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A finger drawn from (20, 100) to (300, 100). */
    void drag() {
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        touch(MotionEvent.ACTION_MOVE, 160, 100);
        touch(MotionEvent.ACTION_MOVE, 300, 100);
        touch(MotionEvent.ACTION_UP, 300, 100);
    }

    Bitmap bitmapOf(int id) {
        return ((BitmapDrawable) ((ImageView) find(id)).getDrawable()).getBitmap();
    }

    void assertIcon(int id, int drawable) {
        assertEquals(drawable, shadowOf(((ImageView) find(id)).getDrawable()).getCreatedFromResId());
    }

    static int blend(int top, int alpha, int bottom) {
        // Alpha is fixed at opaque. Each of the three colour channels is mixed as (top*alpha +
        // bottom*(255-alpha))/255 with integer division.
        int result = 0xFF000000;
        for (int s = 0; s < 24; s += 8) {
            result |= ((top >>> s & 0xff) * alpha + (bottom >>> s & 0xff) * (255 - alpha)) / 255 << s;
        }
        return result;
    }

    static void assertPixel(int expected, Bitmap b, int x, int y) {
        int p = b.getPixel(x, y);
        for (int s = 0; s < 32; s += 8) {
            // Checks all four channels, alpha included, allowing a difference of 3 for rounding in
            // conversion and blending. The actual pixel in hex is the failure message.
            assertEquals(Integer.toHexString(p), expected >>> s & 0xff, p >>> s & 0xff, 3);
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times with 20 ms sleeps, about 20 seconds, idling the looper each
        // time. The test fails only if the condition is still false after that.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    void answer(int button) {
        // Presses the given button of the most recent alert dialog, then idles so the button
        // handler's effects are visible.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void pickTimer(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_timer);
        // The timer list has to hold exactly five choices; tests pick positions 0 to 4.
        assertEquals(5, list.getCount());
        // performItemClick needs a row view, so the adapter builds one. The call fires
        // TimerDialog's item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The rotation of the capture button's animation at the given time after it starts. */
    float angle(long time) {
        Animation animation = find(R.id.camera_btn).getAnimation();
        // The capture, flash and timer buttons share one animation object, so reading one of them
        // covers all three.
        assertSame(animation, find(R.id.flash_btn).getAnimation());
        assertSame(animation, find(R.id.timer_btn).getAnimation());
        Transformation t = new Transformation();
        // Pinning the start at 0 makes time the elapsed time, so angle(250) reads the transform
        // 250 ms in.
        animation.setStartTime(0);
        animation.getTransformation(time, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        // A rotation matrix holds sin in MSKEW_Y and cos in MSCALE_X, so atan2 recovers the angle
        // in degrees, in -180..180.
        return (float) Math.toDegrees(Math.atan2(m[Matrix.MSKEW_Y], m[Matrix.MSCALE_X]));
    }

    void tilt(float x, float y) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Sends one accelerometer reading (x, y, 0) to the registered listeners. (0, 9.8) puts
        // gravity along y, and (9.8, 0) puts it along x.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, 0}).build());
    }

    @Test
    public void startShowsLivePreviewAndGuide() {
        launch();
        assertTrue(((FrameLayout) find(R.id.id_framelayout)).getChildAt(0) instanceof CameraPreview);
        assertTrue(shadowOf(CameraPreview.mCamera).isPreviewing());
        assertEquals("Take first picture.", ((TextView) find(R.id.txt_helper)).getText().toString());
        // Any touch hides the start guide.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(View.GONE, find(R.id.camera_view_guide_take).getVisibility());
    }

    @Test
    public void firstShotShowsLatestFrameAtHalfOpacity() {
        launch();
        shot(RED);
        // Masking with 0x80FFFFFF halves the expected alpha: the single first shot is drawn at
        // about half opacity.
        assertPixel(RED_RGB & 0x80FFFFFF, ActivityCamera.loadBitmapFromView(find(R.id.id_framelayout)), 200, 150);
        assertEquals("Take second picture.", ((TextView) find(R.id.txt_helper)).getText().toString());
    }

    @Test
    public void secondShotBecomesErasableTopLayer() {
        launch();
        // Flash is turned on before the shots, so this test can see that the second shot turns it
        // back off.
        click(R.id.flash_btn);
        shot(RED);
        shot(BLUE);
        assertPixel(BLEND, ActivityCamera.loadBitmapFromView(find(R.id.id_framelayout)), 200, 150);
        assertEquals("off", CameraPreview.mCamera.getParameters().getFlashMode());
        assertEquals(View.GONE, find(R.id.cap_layout).getVisibility());
        assertEquals(View.GONE, find(R.id.timer_btn).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.id_seekbar).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.editor_layout).getVisibility());
    }

    @Test
    public void opacityBarSetsTopLayerOpacity() {
        twoShots();
        ((SeekBar) find(R.id.id_seekbar)).setProgress(100);
        // Progress 100 becomes the top layer's alpha, so the pixel is blue at 100/255 over red.
        assertPixel(blend(BLUE_RGB, 100, RED_RGB), ActivityCamera.loadBitmapFromView(find(R.id.id_framelayout)), 200, 150);
    }

    void erase() {
        twoShots();
        ((SeekBar) find(R.id.id_seekbar)).setProgress(255);
        click(R.id.erase_btn);
        ((SeekBar) find(R.id.sb_eraser_size)).setProgress(10);
        drag();
    }

    @Test
    public void eraserShowsFirstShotThroughTopLayer() {
        erase();
        assertIcon(R.id.erase_btn, R.drawable.eraser_);
        assertEquals(View.VISIBLE, find(R.id.sb_eraser_size).getVisibility());
        assertEquals(View.GONE, find(R.id.id_seekbar).getVisibility());
        click(R.id.done_btn);
        Bitmap flat = bitmapOf(R.id.img_final);
        // Red on the stroke and 3 px below it, blue 10 px below it and at x=350 beyond the
        // stroke's end. This bounds the erased band's width and length.
        assertPixel(RED_RGB, flat, 150, 100);
        assertPixel(RED_RGB, flat, 150, 103);
        assertPixel(BLUE_RGB, flat, 150, 110);
        assertPixel(BLUE_RGB, flat, 350, 100);
    }

    @Test
    public void retakeUndoesErasing() {
        erase();
        // Retake brings back the unerased top layer, so the spot that was erased is blue again.
        click(R.id.retake_btn);
        click(R.id.done_btn);
        assertPixel(BLUE_RGB, bitmapOf(R.id.img_final), 150, 100);
    }

    @Test
    public void flashTurnsTorchOnAndOff() {
        launch();
        click(R.id.flash_btn);
        assertEquals("torch", CameraPreview.mCamera.getParameters().getFlashMode());
        assertIcon(R.id.flash_btn, R.drawable.flash_on);
        click(R.id.flash_btn);
        assertEquals("off", CameraPreview.mCamera.getParameters().getFlashMode());
        assertIcon(R.id.flash_btn, R.drawable.flash_off);
    }

    @Test
    public void timerCountsDownAndTakesBothShots() throws Exception {
        launch();
        frame(RED, RED);
        click(R.id.timer_btn);
        // Position 0 is a five-second count, and the dialog closes as soon as it is picked.
        pickTimer(0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TextView count = find(R.id.id_countdown_time);
        waitFor(() -> count.length() > 0);
        assertEquals("5", count.getText().toString());
        // The countdown takes the first shot by itself; ivFrame1 gets a parent once that shot is
        // placed.
        waitFor(() -> a.ivFrame1.getParent() != null);
        // A blue frame is fed before the second automatic shot so the result matches BLEND.
        frame(BLUE, BLUE);
        waitFor(() -> a.ivFrame2.getParent() != null);
        click(R.id.done_btn);
        assertPixel(BLEND, bitmapOf(R.id.img_final), 200, 150);
    }

    @Test
    public void timerPickedTwiceCountsOnceAndStopsWithTheScreen() throws Exception {
        launch();
        TextView count = find(R.id.id_countdown_time);
        // Picking again while counting restarts at 5. Because the count is still 4 after 500 ms
        // more, only one countdown is running.
        for (int pick = 0; pick < 2; pick++) {
            click(R.id.timer_btn);
            pickTimer(0);
            waitFor(() -> count.getText().toString().equals("5"));
        }
        waitFor(() -> count.getText().toString().equals("4"));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals("4", count.getText().toString());
        // Destroying the activity stops the countdown, so 1.2 s later the text is unchanged.
        controller.pause().stop().destroy();
        Thread.sleep(1200);
        shadowOf(getMainLooper()).idle();
        assertEquals("4", count.getText().toString());
    }

    @Test
    public void doneFlattensBothLayers() {
        twoShots();
        // Done hides the layered view and shows one flattened picture plus the effect controls.
        click(R.id.done_btn);
        assertEquals(View.VISIBLE, find(R.id.img_final).getVisibility());
        assertEquals(View.GONE, find(R.id.id_framelayout).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.effect_layout).getVisibility());
        assertPixel(BLEND, bitmapOf(R.id.img_final), 200, 150);
    }

    @Test
    public void filterStripShowsEachFilterAndOriginal() throws Exception {
        twoShots();
        click(R.id.done_btn);
        click(R.id.effect_btn);
        assertIcon(R.id.effect_btn, R.drawable.effect_);
        LinearLayout strip = find(R.id.llhsList);
        // The strip holds 17 filters plus the Original entry. It is filled later, so the count is
        // polled.
        waitFor(() -> strip.getChildCount() == 18);
        // Each thumbnail is the 100x100 centre crop of mainBit with its filter applied. The test
        // rebuilds each one with GPUImage and compares them pixel for pixel.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(a.mainBit, 100, 100);
        GPUImage gpuImage = new GPUImage(a);
        for (int k = 1; k < 18; k++) {
            View item = strip.getChildAt(k);
            String name = ((TextView) item.findViewById(R.id.tvEffectName)).getText().toString();
            // A label "Foo Bar" has to go with a filter class whose lower-cased simple name is
            // "ifoobarfilter".
            assertEquals("if" + name.replace(" ", "").toLowerCase() + "filter",
                    a.fList.get(k - 1).getClass().getSimpleName().toLowerCase());
            gpuImage.setFilter(a.fList.get(k - 1));
            gpuImage.setImage(thumb);
            Bitmap shown = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.ivThumb)).getDrawable()).getBitmap();
            assertTrue(name, shown.sameAs(gpuImage.getBitmapWithFilterApplied()));
        }
        // Item k maps to fList.get(k-1) because item 0 is Original, so clicking item 2 applies
        // fList.get(1) to the full mainBit.
        strip.getChildAt(2).findViewById(R.id.llThumb).performClick();
        gpuImage.setFilter(a.fList.get(1));
        gpuImage.setImage(a.mainBit);
        assertTrue(bitmapOf(R.id.img_final).sameAs(gpuImage.getBitmapWithFilterApplied()));
        View original = strip.getChildAt(0);
        assertEquals("Original", ((TextView) original.findViewById(R.id.tvEffectName)).getText().toString());
        original.findViewById(R.id.ivThumb).performClick();
        // Original puts back the same mainBit object, not a filtered copy.
        assertSame(a.mainBit, bitmapOf(R.id.img_final));
        click(R.id.effect_btn);
        assertEquals(View.GONE, find(R.id.hsFilterList).getVisibility());
        assertIcon(R.id.effect_btn, R.drawable.effect);
        click(R.id.save_btn);
        // Save writes the picture currently shown, which here is the original again.
        assertTrue(BitmapFactory.decodeFile(ActivityCamera.savedPath).sameAs(a.mainBit));
    }

    void save() {
        twoShots();
        click(R.id.done_btn);
        click(R.id.save_btn);
    }

    @Test
    public void saveWritesShownPictureAndAsks() {
        save();
        File file = new File(ActivityCamera.savedPath);
        // The file goes under Pictures/Shadow Camera, and its name is digits followed by .png.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Shadow Camera"), file.getParentFile());
        assertTrue(file.getName().matches("\\d+\\.png"));
        assertTrue(BitmapFactory.decodeFile(file.getPath()).sameAs(bitmapOf(R.id.img_final)));
        // The write is followed by a media-scanner broadcast for the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        // Once saved, the camera preview is no longer in the frame layout.
        assertFalse(((FrameLayout) find(R.id.id_framelayout)).getChildAt(0) instanceof CameraPreview);
        assertEquals("Do you want to Save this Image?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Answering No keeps this activity open.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedWriteIsToldAndNotAsked() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file where the folder should be makes the write fail.
        assertTrue(new File(pictures, "Shadow Camera").createNewFile());
        save();
        assertEquals("Image could not be saved.", ShadowToast.getTextOfLatestToast());
        // On failure the app shows a toast, sends no scan broadcast and asks no save question.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void yesOpensFinalScreenWithSavedPicture() {
        save();
        // Yes finishes this activity and starts ActivityFinal. Building that screen from the
        // started intent shows the saved file's picture and its path.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        ActivityFinal screen = Robolectric.buildActivity(ActivityFinal.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img_saved)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(ActivityCamera.savedPath)));
        assertEquals(ActivityCamera.savedPath, ((TextView) screen.findViewById(R.id.txt_saved_path)).getText().toString());
    }

    @Test
    public void tiltTurnsCaptureControls() {
        launch();
        // (0, 9.8) turns the controls to -90 degrees by 250 ms. Readings while paused are ignored,
        // and after resume (9.8, 0) turns them back to 0.
        tilt(0, 9.8f);
        assertEquals(-90, angle(250), 0.5);
        controller.pause();
        tilt(9.8f, 0);
        assertEquals(-90, angle(250), 0.5);
        controller.resume();
        tilt(9.8f, 0);
        assertEquals(0, angle(250), 0.5);
    }

    @Test
    public void resumeRequestsPersonalisedInterstitial() {
        launch();
        assertTrue(a.admob_interstitial.isLoaded());
        // No network extras means the request is personalised.
        assertNull(a.interstitial_adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void backShowsLoadedAdThenCloses() {
        launch();
        // Back with a loaded ad shows it, which clears its loaded state, and then finishes.
        a.onBackPressed();
        assertFalse(a.admob_interstitial.isLoaded());
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewFrameConvertsFromNv21() {
        launch();
        frame(RED, BLUE);
        Bitmap b = ((CameraPreview) ((FrameLayout) find(R.id.id_framelayout)).getChildAt(0)).getBitmap();
        assertEquals(640, b.getWidth());
        assertEquals(480, b.getHeight());
        // Pixels on both sides of the quarter edges at x=320 and y=240 check that luma and the
        // shared chroma pairs come from the right row and column.
        assertPixel(RED_RGB, b, 319, 239);
        assertPixel(BLUE_RGB, b, 320, 239);
        assertPixel(BLUE_RGB, b, 319, 240);
        assertPixel(RED_RGB, b, 639, 479);
    }

    @Test
    public void eraserOffLeavesTopLayerWhole() {
        twoShots();
        click(R.id.erase_btn);
        // A second press turns the eraser off again, so the following drag leaves the top layer
        // whole.
        click(R.id.erase_btn);
        assertIcon(R.id.erase_btn, R.drawable.eraser);
        assertEquals(View.VISIBLE, find(R.id.id_seekbar).getVisibility());
        assertEquals(View.GONE, find(R.id.sb_eraser_size).getVisibility());
        drag();
        click(R.id.done_btn);
        assertPixel(BLEND, bitmapOf(R.id.img_final), 150, 100);
    }

    @Test
    public void timerPositionsCountTenToTwentyFiveSeconds() throws Exception {
        for (int position = 1; position < 5; position++) {
            launch();
            frame(RED, RED);
            click(R.id.timer_btn);
            pickTimer(position);
            TextView count = find(R.id.id_countdown_time);
            waitFor(() -> count.length() > 0);
            // Positions 1 to 4 start at 10, 15, 20 and 25, that is 5*(position+1).
            assertEquals(String.valueOf(5 * (position + 1)), count.getText().toString());
            // The second shot stops the timer.
            click(R.id.camera_btn);
            click(R.id.camera_btn);
        }
    }

    @Test
    public void controlsTurnTheShortWay() {
        launch();
        tilt(0, 9.8f);
        // Each turn is 90 degrees over 250 ms, so 125 ms is halfway. From -90, (9.8, 0) passes -45
        // on the way to 0, and (-9.8, 0) later passes -135 on the way to -180 rather than turning
        // the long way. The diagonal (7, 7) leaves the controls at the half turn.
        tilt(9.8f, 0);
        assertEquals(-45, angle(125), 0.5);
        tilt(0, 9.8f);
        assertEquals(-45, angle(125), 0.5);
        tilt(-9.8f, 0);
        assertEquals(-135, angle(125), 0.5);
        tilt(7, 7);
        assertEquals(180, Math.abs(angle(250)), 0.5);
    }

    @Test
    public void noAdWhenRemovedOrOfflineAndBackClosesAtOnce() {
        // With REMOVE_ADS set no interstitial is created, and back finishes at once.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        launch();
        assertNull(a.admob_interstitial);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The flag is cleared before the offline case so only the missing network keeps the ad
        // away.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertNull(a.admob_interstitial);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void eeaUserIsAskedForConsentThenGetsNonPersonalisedAds() {
        // An EEA user with no stored consent gets the consent dialog instead of an ad. Answering
        // No stores consent, and the next resume loads an ad whose request carries npa=1.
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        launch();
        assertNull(a.admob_interstitial);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET"));
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(a.admob_interstitial.isLoaded());
        assertEquals("1", a.interstitial_adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }
}
