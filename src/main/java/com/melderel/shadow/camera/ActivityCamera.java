/*
 * Runs a two-shot overlay camera and carries the result through composing, filtering and saving.
 * The first shot is laid at half opacity over the live preview. The second becomes the background
 * of an erasable view whose opacity a seek bar sets. The first captureImage call renders the frame
 * into one bitmap and shows a GPUImage filter strip built from it; the second call writes the
 * chosen image as a PNG and opens ActivityFinal. indexMode, num and the static
 * AppHelper.tempbitmap carry progress between these steps, so shots must come before composing and
 * composing before saving; accelerometer events rotate the capture buttons and a timer can take
 * the shots.
 */
package com.melderel.shadow.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IF1977Filter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFAmaroFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFBrannanFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFEarlybirdFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFHefeFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFHudsonFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFInkwellFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFLomoFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFLordKelvinFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFNashvilleFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFRiseFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFSierraFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFSutroFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFToasterFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFValenciaFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFWaldenFilter;
import jp.co.cyberagent.android.gpuimage.sample.filter.IFXprollFilter;

/**
 * Registered for the accelerometer in onResume and unregistered in onPause; the OnTouchListener
 * implementation returns false, so it consumes no touch.
 */
public class ActivityCamera extends  Activity implements View.OnTouchListener, SensorEventListener {
    private TextView mCountdownTime;
    /**
     * Number of shots taken: 1 after the first and 2 after the second. Nothing in this class
     * lowers it, so later setTakePicture calls match neither branch.
     */
    private int indexMode = 0;
    /**
     * Seconds left in the running countdown; times keeps the starting value so startRunTimer can
     * restart the count between the two shots.
     */
    private int timeCountDown;
    private Timer timer;

    private int times;
    public  Bitmap bitmap1, bitmap2;
    private ImageView ibCapture;
    private FrameLayout mFrameCamera;
    GPUImage mGpuImage;
    private ImageView timer_btn, save_btn, erase_btn, done_btn, retake_btn;
    private CameraPreview mPreview;
    /**
     * degrees is the angle the buttons were last rotated to and starts at -1, so the first
     * rotation animates from -1 degree; orientation keeps the matching ExifInterface constant so a
     * repeated pose is skipped.
     */
    private int orientation, degrees = -1;
    ImageView img_final;
    /**
     * Composite rendered from the camera frame by the first captureImage call; filters and
     * thumbnails are always computed from it, so filters never stack.
     */
    Bitmap mainBit;

    /**
     * num is 0 until the frame has been composed and 1 afterwards, which makes captureImage
     * compose on its first call and save on later ones; flash is a 0/1 toggle.
     */
    int cam_val = 1, flash = 0;
    int num = 0, thumbIndex;
    /**
     * Labels in the same order as the filters added in addFilters; response_listener picks one per
     * arriving thumbnail through thumbIndex.
     */
    String[] thumbName = {"1977","Amaro","Brannan","Earlybird","Hefe",
            "Hudson","Inkwell","Lomo","Lord Kelvin","Nashville","Rise",
            "Sierra","Sutro","Toaster","Valencia","Walden","Xp roll"};
    /**
     * Opacity of the second shot on a 0–255 scale, applied as alpha / 255.
     */
    public int alpha;
    private File sdRoot;
    private SeekBar sb_mAlpha, sb_eraser_size;
    ActivityCamera mContext;
    LinearLayout editor_layout, cap_layout, effect_layout;
    TextView txt_sb_change_opacity, txt_sb_change_eraser;
    TextView txt_helper;
    private ImageView effect_btn;

    /**
     * Filter-strip rows in insertion order: position 0 is the Original row and position i applies
     * fList entry i-1.
     */
    ArrayList<LinearLayout> ivFilterEffect;
    ArrayList<FrameLayout> hsViewsFilterList = new ArrayList<>();
    private ImageView flash_btn;
    public ImageView ivFrame1;
    public ImageEraseView ivFrame2;
    LinearLayout  llHsList;
    HorizontalScrollView HsList;
    private int currentMode;
    /**
     * Index into fList of the last filter tapped; -1 until one is tapped.
     */
    public static int filterIndex = -1;

    private int width, height;
    /**
     * Gate read before and inside the posted thumbnail work; while false, arriving filter
     * thumbnails are dropped.
     */
    boolean addEffectThumbsAsync = true;
    RelativeLayout camera_view_guide_take;
    private SensorManager sensorManager = null;
    /**
     * Shot count compared with indexMode at the end of setTakePicture.
     */
    public int selectMode = 2;
    List<GPUImageFilter> fList=new ArrayList<>();

    public Bitmap bitmap01,bitmap02;

    InterstitialAd admob_interstitial;
    AdRequest interstitial_adRequest;
    /**
     * Set to the current instance in onResume and passed to the consent process.
     */
    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        setview();
    }

    /**
     * Matches the tapped view by identity and starts at 1, so the Original row at position 0 never
     * applies a filter. Tapping the row at i = 3 sets filterIndex 2 and runs the third filter of
     * fList over mainBit. The filtered copy goes into AppHelper.tempbitmap, which the next
     * captureImage call saves.
     */
    View.OnClickListener onclickFilterApply = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 1 ; i< ivFilterEffect.size() ; i++){
                if (v==ivFilterEffect.get(i))
                {
                    filterIndex = i-1;
                    AppHelper.tempbitmap = mainBit;
                    mGpuImage.setFilter(fList.get(filterIndex));
                    mGpuImage.setImage(AppHelper.tempbitmap);
                    AppHelper.tempbitmap = mGpuImage.getBitmapWithFilterApplied();
                    img_final.setImageBitmap(AppHelper.tempbitmap);

                }
            }
        }
    };

    /**
     * Binds views and listeners, creates the preview and the overlay views, and sets the starting
     * opacity. addFilters runs first, so fList is full before any thumbnail work.
     */
    private void setview() {
        sdRoot = Environment.getExternalStorageDirectory();
        llHsList = (LinearLayout) findViewById(R.id.llhsList);
        HsList = (HorizontalScrollView) findViewById(R.id.hsFilterList);
        HsList.bringToFront();
        addFilters();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mContext = this;
        mGpuImage = new GPUImage(mContext);
        camera_view_guide_take = (RelativeLayout) findViewById(R.id.camera_view_guide_take);
        mFrameCamera = (FrameLayout) findViewById(R.id.id_framelayout);
        sb_mAlpha = (SeekBar) findViewById(R.id.id_seekbar);
        sb_eraser_size = (SeekBar) findViewById(R.id.sb_eraser_size);
        flash_btn = (ImageView) findViewById(R.id.flash_btn);
        txt_sb_change_opacity = (TextView) findViewById(R.id.txt_sb_change_opacity);
        txt_sb_change_eraser = (TextView) findViewById(R.id.txt_sb_change_eraser);
        mCountdownTime = (TextView) findViewById(R.id.id_countdown_time);
        editor_layout = (LinearLayout) findViewById(R.id.editor_layout);
        cap_layout = (LinearLayout) findViewById(R.id.cap_layout);
        effect_layout = (LinearLayout) findViewById(R.id.effect_layout);

        effect_btn = (ImageView) findViewById(R.id.effect_btn);
        erase_btn = (ImageView) findViewById(R.id.erase_btn);
        img_final = (ImageView) findViewById(R.id.img_final);
        timer_btn = (ImageView) findViewById(R.id.timer_btn);
        save_btn = (ImageView) findViewById(R.id.save_btn);
        retake_btn = (ImageView) findViewById(R.id.retake_btn);
        done_btn = (ImageView) findViewById(R.id.done_btn);

        txt_helper = (TextView) findViewById(R.id.txt_helper);
        txt_helper.setText("Take first picture.");
        mFrameCamera.removeView(ivFrame1);
        mFrameCamera.removeView(ivFrame2);

        // The preview starts with num, which is 0 here, and fills the camera frame.
        mPreview = new CameraPreview(ActivityCamera.this, num, CameraPreview.LayoutMode.FitToParent);
        mFrameCamera.addView(mPreview);
        txt_sb_change_opacity.setVisibility(View.GONE);
        txt_sb_change_eraser.setVisibility(View.GONE);


        // The screen size is read before setModeTwoFrames, which sizes both overlay views with it.
        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        height = d.heightPixels;
        width = d.widthPixels;
        setModeTwoFrames();
        // The guide overlay hides on its first touch; returning false lets the touch pass on.
        camera_view_guide_take.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                camera_view_guide_take.setVisibility(View.GONE);
                return false;
            }
        });


        ibCapture = (ImageView) findViewById(R.id.camera_btn);
        ibCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTakePicture();
            }
        });

        flash_btn.setOnClickListener(new View.OnClickListener() {
            private boolean fl;

            @Override
            public void onClick(View v) {
                setFlash();
            }
        });
        timer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTimer();
            }
        });
        // Save and done both call captureImage: the first call composes the frame and the next one
        // writes the file.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
            }
        });
        done_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();

            }
        });

        // Restores the erase view's background from AppHelper.tempbitmap, which holds the second
        // shot until a frame is composed. reset() is called only on the JELLY_BEAN-and-later
        // branch.
        retake_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapDrawable ob = new BitmapDrawable(getResources(), AppHelper.tempbitmap);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    ivFrame2.reset();
                    ivFrame2.setBackground(ob);}
                else {
                    ivFrame2.setBackgroundDrawable(ob);
                }

            }
        });


        // The thumbnail strip is built once, on the first opening, when llHsList has no children;
        // closing only hides it. mainBit must already be set by captureImage, since the thumbnails
        // are cut from it.
        effect_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HsList.getVisibility()==View.GONE){
                effect_btn.setImageResource(R.drawable.effect_);
                    HsList.setVisibility(View.VISIBLE);
                    if(llHsList.getChildCount()<1){
                        new addThumbToHs2().execute();}
                }

                else {

                    HsList.setVisibility(View.GONE);
                    effect_btn.setImageResource(R.drawable.effect);
                }
            }
        });

        // erase_val lives in this listener and flips between 0 and 1 on each tap, switching the
        // seek bars between opacity and eraser size.
        erase_btn.setOnClickListener(new View.OnClickListener() {
            private int erase_val = 0;

            @Override
            public void onClick(View v) {
                if (erase_val == 0) {
                    erase_val = 1;
                    txt_sb_change_eraser.setVisibility(View.VISIBLE);
                    txt_sb_change_opacity.setVisibility(View.GONE);
                    ivFrame2.activateEraser();
                    sb_mAlpha.setVisibility(View.GONE);
                    sb_eraser_size.setVisibility(View.VISIBLE);
                    erase_btn.setImageResource(R.drawable.eraser_);
                } else {
                    erase_val = 0;
                    txt_sb_change_opacity.setVisibility(View.VISIBLE);
                    ivFrame2.deactivateEraser();
                    sb_mAlpha.setVisibility(View.VISIBLE);
                    sb_eraser_size.setVisibility(View.GONE);
                    txt_sb_change_eraser.setVisibility(View.GONE);
                    erase_btn.setImageResource(R.drawable.eraser);
                }
            }
        });
        // Eraser size is kept in the static AppHelper.br_size, so it carries over between screens
        // that read it.
        sb_eraser_size.setProgress(AppHelper.br_size);
        sb_eraser_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                AppHelper.br_size = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Starting opacity 200 gives 200 / 255 ≈ 0.78.
        alpha = 200;
        sb_mAlpha.setProgress(alpha);
        sb_mAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                alpha = progress;
                // An AlphaAnimation from a to a with fillAfter keeps the view at that opacity
                // after the 500 ms run; progress 128 gives about 0.50.
                float a = alpha / 255f;
                AlphaAnimation animation1 = new AlphaAnimation(a, a);
                animation1.setDuration(500);
                animation1.setFillAfter(true);
                ivFrame2.startAnimation(animation1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Each tap flips the flash and writes CameraPreview.mCameraId: 0 while flash is on and 1 while
     * it is off.
     */
    private void setFlash() {

        if (flash == 0) {
            flash = 1;
            CameraPreview.mCameraId = 0;
            mPreview.turnOnFlash(true);
            flash_btn.setImageResource(R.drawable.flash_on);
        } else {
            flash = 0;
            CameraPreview.mCameraId = 1;
            mPreview.turnOnFlash(false);
            flash_btn.setImageResource(R.drawable.flash_off);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        synchronized (this) {
            // Rotates the capture controls to follow the device orientation read from the accelerometer.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                RotateAnimation r = null;
                // With x between -4 and 4 the device is held upright or upside down, and the sign
                // of y decides which. Otherwise a y between -4 and 4 means it lies sideways, and
                // the sign of x decides. A diagonal tilt fits neither branch and changes nothing.
                // For example, x = 1 and y = 9.5 selects UP and rotates to 270.
                if (sensorEvent.values[0] < 4 && sensorEvent.values[0] > -4) {
                    if (sensorEvent.values[1] > 0 && orientation != ExifInterface.ORIENTATION_ROTATE_90) {
                        // UP
                        orientation = ExifInterface.ORIENTATION_ROTATE_90;
                        r = getRotateAnimation(270);
                        degrees = 270;
                    } else if (sensorEvent.values[1] < 0 && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
                        // UP SIDE DOWN
                        orientation = ExifInterface.ORIENTATION_ROTATE_270;
                        r = getRotateAnimation(90);
                        degrees = 90;
                    }
                } else if (sensorEvent.values[1] < 4 && sensorEvent.values[1] > -4) {
                    if (sensorEvent.values[0] > 0 && orientation != ExifInterface.ORIENTATION_NORMAL) {
                        // LEFT
                        orientation = ExifInterface.ORIENTATION_NORMAL;
                        r = getRotateAnimation(0);
                        degrees = 0;
                    } else if (sensorEvent.values[0] < 0 && orientation != ExifInterface.ORIENTATION_ROTATE_180) {
                        // RIGHT
                        orientation = ExifInterface.ORIENTATION_ROTATE_180;
                        r = getRotateAnimation(180);
                        degrees = 180;
                    }
                }

                // The same animation object runs on all three buttons, so they turn together.
                if (r != null) {
                    ibCapture.startAnimation(r);
                    flash_btn.startAnimation(r);
                    timer_btn.startAnimation(r);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Builds a 250 ms turn about the view centre from the stored degrees to toDegrees. Callers
     * update degrees only after calling, so the start angle is always the previous target.
     */
    private RotateAnimation getRotateAnimation(float toDegrees) {
        float compensation = 0;

        if (Math.abs(degrees - toDegrees) > 180) {
            compensation = 360;
        }

        // For example, rotate from 350 degree to 10 degree
        // without rotate_compensation,
        // it'll rotate counter clockwise, -340 degree, to match the
        // destination
        // (350 degree to 10 degree, passing 0 degree)
        // with rotate_compensation,
        // it'll rotate clockwise, 20 degree, to match the destination
        if (toDegrees == 0) {
            compensation = -compensation;
        }

        // From 270 to 0: the gap is 270, so compensation becomes 360 and is negated because the
        // target is 0, giving an end angle of 360, a 90-degree turn. From 0 to 270 the end angle
        // is 270 - 360 = -90.
        RotateAnimation result = new RotateAnimation(degrees, toDegrees
                - compensation, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        result.setDuration(250);
        result.setFillAfter(true);
        return result;
    }

    /**
     * Creates the two overlay views at screen size without attaching them; setTakePicture adds
     * each to the frame as its shot is taken.
     */
    private void setModeTwoFrames() {
        ivFrame1 = new ImageView(this);
        ivFrame1.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        ivFrame2 = new ImageEraseView(this,null);
        ivFrame2.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        ivFrame1.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Every call grabs a bitmap from the preview. The first shot is scaled to the frame size
     * without filtering and shown at half opacity over the preview. The second fills the erase
     * view, turns the flash off and switches to the editing controls.
     */
    private void setTakePicture() {
        Bitmap b = mPreview.getBitmap();
        indexMode++;

        if (indexMode == 1) {
            bitmap1 = Bitmap.createScaledBitmap(b, mFrameCamera.getWidth(),
                    mFrameCamera.getHeight(), false);
            ivFrame1.setImageBitmap(bitmap1);
            ivFrame1.startAnimation(Utils.setAlpha(0.5f));
            mFrameCamera.addView(ivFrame1);
            bitmap01 = bitmap1;
            camera_view_guide_take.setVisibility(View.VISIBLE);
            txt_helper.setText("Take second picture.");

        }
        if (indexMode == 2) {
            // A zero-length AlphaAnimation from 1 to 1 with fillAfter replaces the half-opacity
            // one, so the first shot becomes fully opaque under the second.
            AlphaAnimation a = new AlphaAnimation(1, 1);
            a.setDuration(0);
            a.setFillAfter(true);
            ivFrame1.startAnimation(a);
            bitmap2 = Bitmap.createScaledBitmap(b, mFrameCamera.getWidth(),
                    mFrameCamera.getHeight(), false);
            BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
            ivFrame2.setBackground(ob);
            }
            else {
                ivFrame2.setBackgroundDrawable(ob);
            }
            // The second shot also becomes AppHelper.tempbitmap, the image that retake restores.
            AppHelper.tempbitmap = bitmap2;
            bitmap02=bitmap2;
            mPreview.cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            // A camera that rejects the parameters only logs the error; the shot itself is already
            // taken.
            try {
                CameraPreview.mCamera.setParameters(mPreview.cameraParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ivFrame2.startAnimation(Utils.setAlpha(alpha / 255.0f));
            mFrameCamera.addView(ivFrame2);
            sb_mAlpha.setVisibility(View.VISIBLE);
            editor_layout.setVisibility(View.VISIBLE);
            camera_view_guide_take.setVisibility(View.VISIBLE);
            txt_helper.setText("Set picture opacity and erase unnecessary part by eraser.");
            cap_layout.setVisibility(View.GONE);
            txt_sb_change_opacity.setVisibility(View.VISIBLE);

            // Cancelling here stops the countdown once the second shot is taken, whichever way it
            // was triggered.
            if (timer != null) {
                timer.cancel();
            }
            camera_view_guide_take.setVisibility(View.VISIBLE);
            timer_btn.setVisibility(View.GONE);
            mCountdownTime.setVisibility(View.GONE);

        }

        if (indexMode == selectMode) {
        }
    }
    /**
     * Both are set after a successful save, and then setTimer does nothing.
     */
    private boolean checkCompleteFrame = false, checkCapturing = false;

    /**
     * Writes the bitmap as a PNG into a "Shadow Camera" folder under the public Pictures directory
     * and returns true on success. PNG is lossless, so the quality value is ignored. savedPath is
     * set before writing, so it holds the path even when the write fails. On success the media
     * scanner is asked to index the new file.
     */
    public boolean saveImg(Bitmap finalBitmap, String image_name) {
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/Shadow Camera");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        FileOutputStream fileOutputStream = null;
        String path = null;
        try {
            savedPath = myDir.toString() + "/" + image_name;
            path = myDir.toString() + "/" + image_name;

            fileOutputStream = new FileOutputStream(path);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();

            bos.close();
            fileOutputStream.close();

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(intent);
        return true;
    }
    /**
     * Renders a view into a new ARGB_8888 bitmap. A view with no measured height is first measured
     * and laid out at the origin; otherwise it is drawn at its current size. Any exception, such
     * as a zero width or height rejected by createBitmap, returns null.
     */
    public static Bitmap loadBitmapFromView(View v) {

        try {

            if (v.getMeasuredHeight() <= 0) {
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);
                return b;
            } else {
                Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                v.draw(c);
                return b;
            }

        } catch (Exception error) {
            error.printStackTrace();
            return null;
        }
    }
    /**
     * Path given to the most recent saveImg call.
     */
    public static String savedPath;

    /**
     * The first call (num 0) renders the camera frame into mainBit, hides the frame, shows the
     * still image and opens the filter controls. Later calls save AppHelper.tempbitmap, which
     * holds the composite or the last filter picked. Only after a successful save do they drop the
     * preview and ask what to do next.
     */
    private void captureImage() {
        mainBit = loadBitmapFromView(mFrameCamera);
        if (num== 0) {
            num=1;
            mFrameCamera.setVisibility(View.GONE);
            img_final.setVisibility(View.VISIBLE);
            sb_mAlpha.setVisibility(View.GONE);
            txt_sb_change_opacity.setVisibility(View.GONE);
            txt_sb_change_eraser.setVisibility(View.GONE);
            sb_eraser_size.setVisibility(View.GONE);
            camera_view_guide_take.setVisibility(View.VISIBLE);
            effect_layout.setVisibility(View.VISIBLE);
            txt_helper.setText("Apply filter and save it.");
            editor_layout.setVisibility(View.GONE);
            img_final.setImageBitmap(mainBit);
            AppHelper.tempbitmap = mainBit;

        }

        else
            {
                // The freshly rendered mainBit is replaced here by tempbitmap, so the saved image
                // is the one on screen.
                mainBit = AppHelper.tempbitmap;
                AppHelper.final_bitmap=mainBit;
            String name = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".png";
            // A failed write is told and leaves the screen as it is, so the save can be tried again.
            if (!saveImg(AppHelper.final_bitmap, name)) {
                Toast.makeText(this, "Image could not be saved.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Nulling mPreview keeps onResume from restarting the preview after saving.
            mFrameCamera.removeView(mPreview);
            mPreview = null;
            checkCompleteFrame = true;
            checkCapturing = true;
                done();

        }
    }

    /**
     * The dialog is shown after the file is already written. Yes opens ActivityFinal and finishes
     * this activity; No only closes the dialog. setCancelable(false) keeps back presses and
     * outside taps from dismissing it.
     */
    protected void done() {
        AlertDialog.Builder ad;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ad = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            ad = new AlertDialog.Builder(this);
        }
        ad.setMessage("Do you want to Save this Image?").setPositiveButton
               ("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(ActivityCamera.this, ActivityFinal.class);
                startActivity(i);
                finish();
            }
        }).setNegativeButton
                ("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        Dialog d = ad.create();
        d.show();
        d.setCancelable(false);

    }

    /**
     * onPause is called directly to stop accelerometer updates while the picker is open, and
     * onResume on dismissal restarts them. That also reruns the ad check. Picking 0 sets 6: the
     * first tick at once shows 5, and the shot fires on the tick that reaches 0, about five
     * seconds later. Positions outside 0–4 keep the previous values.
     */
    private void setTimer() {
        if (checkCompleteFrame || checkCapturing) {
            return;
        }

        onPause();
        TimerDialog d = new TimerDialog(ActivityCamera.this);
        d.show();
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onResume();
            }
        });
        d.setTimerSelectedListener(new TimerDialog.onTimerListener() {
            @Override
            public void onTimerSelected(int pos, int mode) {
                switch (pos) {
                    case 0:
                        timeCountDown = 6;
                        times = 6;
                        break;
                    case 1:
                        timeCountDown = 11;
                        times = 11;
                        break;
                    case 2:
                        timeCountDown = 16;
                        times = 16;
                        break;
                    case 3:
                        timeCountDown = 21;
                        times = 21;
                        break;
                    case 4:
                        timeCountDown = 26;
                        times = 26;
                        break;
                }
                startRunTimer();
            }
        });
    }

    /**
     * The Timer thread fires every 1000 ms from the start and posts each tick to the UI thread,
     * because setTakePicture and the text updates touch views.
     */
    private void startRunTimer() {
        // A countdown picked again replaces the running one.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Because currentMode is set back to 2 on every tick, the countdown
                        // restarts from `times` after the first shot. The second shot's
                        // setTakePicture cancels the timer, so the timer takes both shots.
                        currentMode = 2;
                        if (timeCountDown == 0) {
                            mCountdownTime.setText("");
                            if (timer != null) {
                                timer.cancel();
                            }
                        } else {
                            timeCountDown--;
                            mCountdownTime.setText(timeCountDown + "");
                            // The tick that reaches 0 takes a shot, lowers currentMode from 2 to 1
                            // and reloads timeCountDown from times, so counting goes on.
                            if (timeCountDown == 0 && currentMode > 0) {
                                setTakePicture();
                                currentMode--;
                                timeCountDown = times;
                                if (currentMode == 0)
                                    timeCountDown = 0;
                            }
                        }
                    }
                });
            }
        };
        if (timeCountDown == 0) {
            timer.cancel();
        }
        timer.schedule(task, 0, 1000);
    }

    /**
     * The order here fixes both the label in thumbName and the row position that
     * onclickFilterApply maps back through filterIndex.
     */
    public void addFilters(){

        fList.add(new IF1977Filter(getApplicationContext()));
        fList.add(new IFAmaroFilter(getApplicationContext()));
        fList.add(new IFBrannanFilter(getApplicationContext()));
        fList.add(new IFEarlybirdFilter(getApplicationContext()));
        fList.add(new IFHefeFilter(getApplicationContext()));
        fList.add(new IFHudsonFilter(getApplicationContext()));
        fList.add(new IFInkwellFilter(getApplicationContext()));
        fList.add(new IFLomoFilter(getApplicationContext()));
        fList.add(new IFLordKelvinFilter(getApplicationContext()));
        fList.add(new IFNashvilleFilter(getApplicationContext()));
        fList.add(new IFRiseFilter(getApplicationContext()));
        fList.add(new IFSierraFilter(getApplicationContext()));
        fList.add(new IFSutroFilter(getApplicationContext()));
        fList.add(new IFToasterFilter(getApplicationContext()));
        fList.add(new IFValenciaFilter(getApplicationContext()));
        fList.add(new IFWaldenFilter(getApplicationContext()));
        fList.add(new IFXprollFilter(getApplicationContext()));

        // thumbIndex is the label counter for thumbnails as they arrive and must start at 0.
        thumbIndex =0;


    }

    /**
     * Adds the unfiltered row first, so it sits at position 0 of ivFilterEffect and the filter
     * rows line up with fList. The thumbnail is a 100×100 centre crop of mainBit.
     */
    public void addDefaultThumb() {
        LinearLayout llItem = new LinearLayout(getApplicationContext());
        llItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llItem.setGravity(Gravity.CENTER);
        int mypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
        int mypaddingleft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
        llItem.setPadding(mypaddingleft, mypadding, mypaddingleft, mypadding);

        View lay = getLayoutInflater().inflate(R.layout.lay_thumb, null);

        LinearLayout llthumb = (LinearLayout) lay.findViewById(R.id.llThumb);
        ImageView ivThumb = (ImageView) lay.findViewById(R.id.ivThumb);
        Bitmap b = ThumbnailUtils.extractThumbnail(mainBit,100,100);
        ivThumb.setImageBitmap(b);
        TextView tvEffectName = (TextView) lay.findViewById(R.id.tvEffectName);
        tvEffectName.setText("Original");

        // Tapping the image shows the unfiltered composite, which the save then writes. Tapping
        // the row goes to onclickFilterApply, which ignores position 0.
        ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_final.setImageBitmap(mainBit);
                AppHelper.tempbitmap = mainBit;
            }
        });

        llthumb.setTag(0);
        llthumb.setOnClickListener(onclickFilterApply);
        ivFilterEffect.add(llthumb);
        llItem.addView(lay);
        // The cast needs lay_thumb to place ivThumb inside a FrameLayout; any other parent throws
        // ClassCastException.
        hsViewsFilterList.add((FrameLayout) ivThumb.getParent());
        llHsList.addView(llItem);
    }

    /**
     * GPUImage calls this once per filtered thumbnail off the UI thread, so building the row is
     * posted to the UI thread.
     */
    GPUImage.ResponseListener<Bitmap> response_listener = new GPUImage.ResponseListener<Bitmap>() {
        @Override
        public void response(final Bitmap item) {
            if (!addEffectThumbsAsync) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    LinearLayout llItem = new LinearLayout(getApplicationContext());
                    llItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    llItem.setGravity(Gravity.CENTER);
                    int mypadding = (int) getResources().getDimension(R.dimen.effect_thumb_padding);
                    int mypaddingleft = (int) getResources().getDimension(R.dimen.effect_thumb_paddingleft);
                    llItem.setPadding(mypaddingleft, mypadding, mypaddingleft, mypadding);

                    View lay = getLayoutInflater().inflate(R.layout.lay_thumb, null);

                    LinearLayout llthumb = (LinearLayout) lay.findViewById(R.id.llThumb);
                    ImageView ivThumb = (ImageView) lay.findViewById(R.id.ivThumb);
                    ivThumb.setImageBitmap(item);

                    TextView tvEffectName = (TextView) lay.findViewById(R.id.tvEffectName);
                    tvEffectName.setText(thumbName[thumbIndex]);
                    thumbIndex++;

                    // The tag is the count after the increment, so the first filter row gets 1.
                    // onclickFilterApply does not read it and matches views by identity.
                    llthumb.setTag(thumbIndex);
                    llthumb.setOnClickListener(onclickFilterApply);

                    if (addEffectThumbsAsync) {
                        ivFilterEffect.add(llthumb);
                        llItem.addView(lay);
                        hsViewsFilterList.add((FrameLayout) ivThumb.getParent());
                        llHsList.addView(llItem);
                    }
                }
            });
        }
    };

    /**
     * onPreExecute runs on the UI thread and starts a fresh row list with the Original row.
     * doInBackground runs one 100×100 crop of mainBit through every filter, with rows arriving
     * through response_listener. onPostExecute sets thumbIndex back to 0.
     */
    private class addThumbToHs2 extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivFilterEffect = new ArrayList<LinearLayout>();
            addDefaultThumb();

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            GPUImage.getBitmapForMultipleFilters(ThumbnailUtils.extractThumbnail(mainBit, 100, 100), fList, response_listener);

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            thumbIndex = 0;
        }
    }
    /**
     * Resumes the preview only while it exists; it is null after saving. Any exception in the
     * preview, sensor or ad steps is caught and ignored, so a failure there leaves the screen
     * open.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            if (mPreview != null){
                mPreview.onResumePreview();
            }

            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            activity =this;
            AdMobConsent();
        }
        catch (Exception e){e.toString();};

    }

    /**
     * Also called directly from setTimer, so this does nothing beyond the sensor unregistration.
     */
    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    /**
     * Cancelling the timer stops ticks from calling setTakePicture after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
    /**
     * Loads an ad only if ads are not removed and the device is online. An EEA user with no stored
     * consent goes through the consent process instead; everyone else loads at once.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            if (eu_consent_Class.isOnline(ActivityCamera.this)){
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        // LOAD ADS
                        LoadAd();
                    }
                    else{ eu_consent_Class.DoConsentProcess(ActivityCamera.this,activity);
                    }
                }
                else {
                    // LOAD ADS
                    LoadAd();
                }
            }
        }
    }
    /**
     * With the non-personalised flag set, the request carries an "npa" value of "1" in the AdMob
     * network extras. Closing the loaded ad calls BackScreen, so the screen closes after an ad
     * shown from a back press.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            admob_interstitial = new InterstitialAd(ActivityCamera.this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int error) {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does not call super; leaving always goes through BackScreen, either right away or after the
     * interstitial is closed.
     */
    @Override
    public void onBackPressed() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            ShowInterstitialAd();
        }else {
            BackScreen();
        }
    }
    /**
     * When no ad is loaded, or none was requested, the screen closes at once.
     */
    private void ShowInterstitialAd() {
        if (admob_interstitial != null){
            if (admob_interstitial.isLoaded()){
                admob_interstitial.show();
            }else {
                BackScreen();
            }
        }else {
            BackScreen();
        }
    }
    /**
     * overridePendingTransition(0, 0) right after finish turns off the exit animation.
     */
    private void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }
}
