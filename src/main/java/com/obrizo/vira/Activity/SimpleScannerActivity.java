/*
 * Registers a staff member's entry or exit by scanning a QR code, then optionally a selfie, and
 * reports it to a web service. onCreate loads the user, organisation and reference location from
 * preferences and starts CheckAsyncTask, which asks the server whether an entry or an exit is
 * allowed now; exits also pass CheckHasLeaveForExitAsyncTask. Once allowed, isValidScan opens the
 * scan gate. On API 23+ an embedded ZXingScannerView delivers codes to handleResult; older devices
 * use the external IntentIntegrator scanner, whose result arrives in onActivityResult. A matching
 * code, with network, location and a distance or role check passed, leads to Enter or Exit and
 * then EnterAsyncTask or ExitAsyncTask, guarded by EXECUTE; success ends in SelfiebottomSheet or
 * playSound, which returns to StartActivity.
 */
package com.obrizo.vira.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrizo.vira.App.G;
import com.obrizo.vira.App.GPSTracker;
import com.obrizo.vira.App.UploadTask;
import com.obrizo.vira.App.Webservice;
import com.obrizo.vira.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.zxing.Result;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.frame.Frame;
import com.otaliastudios.cameraview.frame.FrameProcessor;

import husaynhakeem.io.facedetector.FaceBounds;
import husaynhakeem.io.facedetector.FaceBoundsOverlay;
import husaynhakeem.io.facedetector.FaceDetector;
import husaynhakeem.io.facedetector.LensFacing;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SimpleScannerActivity extends Activity implements ZXingScannerView.ResultHandler {
    private SharedPreferences shared;
    private String todayDate;
    private AlertDialog alertDialog;
    private GoogleApiClient googleApiClient;
    /**
     * Request code given to startResolutionForResult in enableLoc;
     * IntentIntegrator.parseActivityResult does not recognise it, so onActivityResult takes no
     * action on the reply.
     */
    static final int REQUEST_LOCATION = 199;
    /**
     * Intent extra key for the requested action; the rest of the class treats 1 as entry and 2 as
     * exit, and any other value registers nothing.
     */
    public static String KEY_TYPE = "type";
    private ZXingScannerView mScannerView;
    /**
     * onCreate sets exactly one of these two flags; true here selects the embedded
     * ZXingScannerView and its camera lifecycle calls.
     */
    private boolean isSdk23OrHigher = false;
    /**
     * True below API 23, where scanning goes through IntentIntegrator and results come back
     * through onActivityResult.
     */
    private boolean isSdk19_22 = false;
    /**
     * Filled from the checkinterorexit reply; the two flags are always set as opposites there.
     */
    private boolean isEnterValid = true;
    private boolean isExitValid = true;
    /**
     * True when the requested type matches what the server allows; showWarningDialog finishes the
     * activity on confirm while it is false.
     */
    private boolean isValidEvent = false;
    /**
     * Gate for both scan handlers: codes scanned before the server checks succeed are ignored.
     */
    private boolean isValidScan = false;
    /**
     * LAT/LON hold the stored reference location as text, parsed in DistanceCenter; QR_code is the
     * exact text a scan must equal.
     */
    private String LAT, LON, QR_code;
    /**
     * Current position as text, written by GPS(); both stay null until the tracker first returns
     * non-zero coordinates.
     */
    private String lat, lon;
    private int type;
    /**
     * params is used only by EnterAsyncTask; params2 is shared, and each checker task,
     * handleResult, onActivityResult and Exit replace it, so ExitAsyncTask sends whatever list was
     * built last, which is Exit's.
     */
    private ArrayList<NameValuePair> params;
    private ArrayList<NameValuePair> params2;
    String code = "", org, part, start, end;
    /**
     * Last scanned text; Enter and Exit compare it with QR_code again before sending anything.
     */
    String scannedCode = "";

    /**
     * Set once a face has been seen and a picture requested; the confirm button refuses to upload
     * while it is false.
     */
    private boolean detect = false;

    /**
     * Both are empty until onBitmapReady has saved the selfie, and the confirm button's upload
     * reads them.
     */
    private String FilePath = "";
    private String FileName = "";

    static {
        // Lets vector drawables be loaded from resources through the AppCompat compatibility path
        // on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The request code is not checked, so any permission reply, including the storage request's,
     * leads here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Re-reads camera and fine-location state rather than trusting grantResults, so a
        // permission granted earlier also counts.
        int[] permissionCheck = {
                ContextCompat.checkSelfPermission(SimpleScannerActivity.this,
                        Manifest.permission.CAMERA),
                ContextCompat.checkSelfPermission(SimpleScannerActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
        };
        // Each of the two states is handled on its own: a denied entry finishes the activity, and
        // a granted entry sets the scanner as the content view, which happens twice when both are
        // granted.
        for (int i : permissionCheck) {
            if (i == PackageManager.PERMISSION_DENIED) {
                finish();
            } else {
                setContentView(mScannerView);
            }
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Publishes this activity through G's static fields for code that works through G.
        G.context = this;
        G.activity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isSdk23OrHigher = true;
        } else {
            isSdk19_22 = true;
        }

        Log.d("SimpleA", "onCreate: sdk" + isSdk19_22);


        // Without the extra, type keeps its default 0, so neither entry nor exit is ever chosen.
        Intent intent = getIntent();
        if (intent.hasExtra(KEY_TYPE)) {
            type = intent.getIntExtra(KEY_TYPE, 0);
        }
        shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        // Defaults of "0" keep Double.parseDouble in DistanceCenter from failing when no reference
        // location is stored; the distance is then measured from 0,0.
        LAT = shared.getString("lat", "0");
        LON = shared.getString("lon", "0");
        code = shared.getString("code", "");
        org = shared.getString("org", "0");
        part = shared.getString("part", "1");
        start = shared.getString("start", "0");
        end = shared.getString("end", "0");
        // Clears the double-submission guard for this new screen.
        EXECUTE = false;
        // Created early so onResume, onPause and the permission callback have a view to work with
        // even while permissions are pending; the block below replaces it when permissions are
        // already granted.
        if (isSdk23OrHigher) {
            mScannerView = new ZXingScannerView(SimpleScannerActivity.this);
        }
        shared = getSharedPreferences("Prefs", MODE_PRIVATE);

        QR_code = shared.getString("qrcode", "");


        // With all three permissions granted the scanner is shown at once; otherwise the request
        // is made and onRequestPermissionsResult sets the content view later.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (isSdk23OrHigher) {
                Log.d("SimpleScanner", "onCreate: 23");
                mScannerView = new ZXingScannerView(SimpleScannerActivity.this);
                setContentView(mScannerView);
            }


        } else {
            checkRunTimePermission();
        }

        PersianCalendar persianCalendar = new PersianCalendar();

        // Builds year/month/day text, adding one to the month value first, so a month value of 0
        // prints as 1; EnterAsyncTask stores it as ENTER_DATE.
        todayDate = persianCalendar.getPersianYear() + "/" + (persianCalendar.getPersianMonth() + 1) + "/" + persianCalendar.getPersianDay();


        // The server check runs at the same time as any permission prompt; scanning stays disabled
        // until it succeeds.
        CheckAsyncTask checkAsyncTask = new CheckAsyncTask();
        checkAsyncTask.execute();

        // Storage access is needed because the selfie is written to the root of external storage.
        if (!checkPermission()) {
            Toast.makeText(this, "دسترسی لازم را به اپلیکیشن بدهید.", Toast.LENGTH_SHORT).show();
            requestPermission();
        }
    }


    /**
     * Shows a non-cancellable bottom sheet with a front camera and a face detector, stopping the
     * scanner camera first so the front camera can be opened. Frames go to the detector; when it
     * reports faces and detect is still false, a picture is taken 750 ms later, turned into a
     * bitmap of at most 500×500 and saved as a JPEG. The confirm button then uploads that file and
     * plays the completion sound, which also leaves the activity. Dismissing the sheet closes the
     * front camera and restarts the scanner camera on API 23+.
     */
    public void SelfiebottomSheet() {

        if (isSdk23OrHigher)
            mScannerView.stopCamera();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.activity_test);
        LinearLayout linearLayout1 = bottomSheetDialog.findViewById(R.id.layer);
        ViewGroup.LayoutParams params = linearLayout1.getLayoutParams();
        // Makes the preview area as tall as the screen is wide, for example 1080 px high on a
        // display 1080 px wide.
        params.height = width;
        linearLayout1.setLayoutParams(params);
        linearLayout1.requestLayout();
        CameraView cameraView = bottomSheetDialog.findViewById(R.id.cameraView);
        Button btn = bottomSheetDialog.findViewById(R.id.btn);
        Button aganin = bottomSheetDialog.findViewById(R.id.aganin);
        // The retry button stays hidden until a face has been captured.
        aganin.setVisibility(View.GONE);

        cameraView.setFacing(Facing.FRONT);

        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cameraView.close();
                if (isSdk23OrHigher) {
                    mScannerView.startCamera();
                    mScannerView.resumeCameraPreview(SimpleScannerActivity.this);
                }

            }
        });

        // The sheet cannot be closed with back or an outside touch, so the confirm button's
        // dismiss() is the only way out.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.show();

        cameraView.open();
        FaceBoundsOverlay facesBoundsOverlay = bottomSheetDialog.findViewById(R.id.facesBoundsOverlay);
        FaceDetector faceDetector = new FaceDetector(facesBoundsOverlay);
        // Reset for each new sheet, so an earlier capture cannot enable the confirm button.
        detect = false;
        // Retry reopens the camera but keeps detect true for 2 s, so neither the success listener
        // nor the confirm button acts until the reopened camera has run that long.
        aganin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aganin.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        detect = false;

                    }
                }, 2000);

                cameraView.open();
            }
        });
        // Detection results are only acted on from 2 s after the sheet opens, and only if the
        // sheet is still showing then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    faceDetector.setonFaceDetectionFailureListener(new FaceDetector.OnFaceDetectionResultListener() {
                        @Override
                        public void onSuccess(List<FaceBounds> faceBounds) {

                            // Each success queues a check 750 ms later; detect is read when the
                            // check runs, so among several queued checks only the first that sees
                            // a face takes a picture.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!detect) {
                                        if (faceBounds.size() > 0) {
                                            aganin.setVisibility(View.VISIBLE);
                                            Toast.makeText(SimpleScannerActivity.this, "چهره تشخیص داده شد", Toast.LENGTH_SHORT).show();
                                            detect = true;
                                            cameraView.takePicture();
                                        }
                                    }

                                }
                            }, 750);

                        }

                        @Override
                        public void onFailure(Exception e) {

                            // A failed detection clears detect, which disables the confirm button
                            // again and lets a later success take another picture.
                            detect = false;
                        }
                    });
                }
            }
        }, 2000);

        // Copies each preview frame's data, rotation, size and format into the detector's own
        // frame type; the lens argument evaluates to LensFacing.FRONT, matching the camera chosen
        // above.
        cameraView.addFrameProcessor(new FrameProcessor() {

            @Override
            public void process(Frame cameraFrame) {

                Size size = new Size(cameraFrame.getSize().getWidth(), cameraFrame.getSize().getHeight());
                faceDetector.process(new husaynhakeem.io.facedetector.Frame(
                        cameraFrame.getData(),
                        cameraFrame.getRotation(),
                        size,
                        cameraFrame.getFormat(),
                        Facing.FRONT == Facing.BACK ? LensFacing.BACK : LensFacing.FRONT));
            }
        });

        // Upload happens only after a face was detected; dismissing first also closes the front
        // camera and restarts the scanner through the dismiss listener.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!detect) {
                    Toast.makeText(SimpleScannerActivity.this, "صورت شخص تشخیص داده نشده است! ", Toast.LENGTH_SHORT).show();
                } else {
                    bottomSheetDialog.dismiss();
                    G.preferences.edit().putString("uploadPath", "uploadSelfie.php").apply();
                    Log.e("FilePath", FilePath);
                    new UploadTask(FileName).execute(FilePath);
                    // The success sound and toast follow 2 s later, and playSound ends the
                    // activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playSound(0);
                            Toast.makeText(SimpleScannerActivity.this, "اطلاعات با موفقیت ثبت شد.", Toast.LENGTH_SHORT).show();
                        }
                    }, 2000);
                }
            }
        });

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);

                // Requests a bitmap bounded by 500×500 pixels, which keeps the uploaded file
                // small.
                result.toBitmap(500, 500, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(@Nullable Bitmap bitmap) {
                        // Closing the camera here stops frames from reaching the detector once the
                        // picture exists.
                        cameraView.close();
                        try {
                            String path = Environment.getExternalStorageDirectory().toString();

                            // Name built from the stored code and org, for example code 17 and org
                            // 3 give Selfie_17_3.jpg, so a later selfie for the same pair replaces
                            // the file.
                            FileName = "Selfie_" + G.preferences.getString("code", "") + "_" + G.preferences.getString("org", "") + ".jpg";
                            FilePath = path + "/" + FileName;
                            File file = new File(path, FileName);
                            OutputStream fOut = new FileOutputStream(file);

                            // JPEG at quality 75; the stream is flushed and closed before the file
                            // is added to the gallery.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                            fOut.flush();
                            fOut.close();

                            // Also adds a copy of the saved file to the device's image gallery
                            // through MediaStore.
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
                        } catch (IOException e) {
                            Toast.makeText(SimpleScannerActivity.this, "error", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }


    /**
     * Raises the music stream to its maximum without showing the volume UI, then plays a clip
     * chosen by type: 1 the entry clip, 2 the exit clip, any other value the nw clip. The player
     * releases itself on completion, and finishThis is called at once, so the activity is replaced
     * 300 ms later while the sound plays on.
     */
    public void playSound(int type) {

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        int sound = R.raw.nw;
        if (type == 1) {
            sound = R.raw.enter;
        } else if (type == 2) {
            sound = R.raw.exit;
        }

        MediaPlayer mPlayer = MediaPlayer.create(this, sound);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(MediaPlayer::release);
        mPlayer.start();

        finishThis();
    }


    /**
     * On API 30+ only all-files access counts; below that both read and write storage permissions
     * must be granted.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int readCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return readCheck == PackageManager.PERMISSION_GRANTED && writeCheck == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * On API 30+ the user is sent to the per-app all-files access screen, and to the general one
     * if that intent cannot be started; older versions get a runtime request for write access.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                // IntentIntegrator.parseActivityResult does not recognise request code 2296, so
                // returning from this screen takes no action in onActivityResult.
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {
            // The reply arrives in onRequestPermissionsResult, which ignores the code and
            // re-checks camera and location.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4585);
        }
    }

    /**
     * Draws the view onto a new ARGB bitmap of its current size, on its background or on white,
     * and saves it as a JPEG. The view must already be laid out, since a width or height of 0
     * makes createBitmap throw.
     */
    public Bitmap getBitmapFromView(View v) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        v.draw(canvas);
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            Integer counter = 0;
            // counter starts and stays at 0 here, so every call writes selfie_0.jpg and replaces
            // the previous file.
            File file = new File(path, "selfie_" + counter + ".jpg");
            OutputStream fOut = new FileOutputStream(file);

            // JPEG quality 85, above the 75 used for the camera selfie.
            returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            fOut.close();

            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
        } catch (IOException e) {
            Toast.makeText(SimpleScannerActivity.this, "error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

        // The bitmap is returned whether or not saving succeeded; a save failure only shows a
        // toast.
        return returnedBitmap;
    }

    /**
     * Asks the server whether the user should register an entry or an exit next, and turns the
     * reply into the validity flags that decide whether scanning begins.
     */
    private class CheckAsyncTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // The list is rebuilt on the UI thread just before doInBackground reads it.
            params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("userID", code));
            params2.add(new BasicNameValuePair("org", org));
            params2.add(new BasicNameValuePair("part", part));
        }

        @Override
        protected String doInBackground(String... urls) {

            return Webservice.readUrl(G.url + "checkinterorexit.php", params2);
        }

        @Override
        protected void onPostExecute(String r) {

            // No reply: the check could not be made, so nothing may be registered.
            if (r == null) {
                // Confirming this error dialog finishes the activity, because the "error" type
                // always ends it.
                showWarningDialog("از روشن بودن مکان یاب و اینترنت خود اطمینان حاصل کنید.", null, "error");
                return;
            }
            Log.e("checkinterorexit", r);

            // A reply of "2" allows only entry; any other non-null reply, such as "1", allows only
            // exit.
            if (r.equals("2")) {
                isEnterValid = true;
                isExitValid = false;
            } else {
                isExitValid = true;
                isEnterValid = false;
            }

            // For example type 1 with reply "1" leaves isEnterValid false, so the warning is shown
            // and confirming it finishes the activity because isValidEvent is false.
            if (type == 1 && !isEnterValid) {
                isValidEvent = false;
                showWarningDialog("در حال حاضر فقط میتوانید خروج خود را ثبت کنید!", null, "warning");
            } else if (type == 2 && !isExitValid) {
                isValidEvent = false;
                showWarningDialog("در حال حاضر فقط میتوانید ورود خود را ثبت کنید!", null, "warning");
            } else {
                isValidEvent = true;
            }
            // An exit needs a second server check before scanning; an entry starts scanning
            // straight away.
            if (isValidEvent) {
                if (type == 2) {
                    CheckHasLeaveForExitAsyncTask checkHasLeaveForExitAsyncTask = new CheckHasLeaveForExitAsyncTask();
                    checkHasLeaveForExitAsyncTask.execute();
                } else if (type == 1) {
                    isValidScan = true;
                    // Only acts below API 23; turnOnLocationDialog then prompts if location is
                    // off.
                    initializeScannerForSdk19To23();
                    turnOnLocationDialog();
                }
            }
        }
    }

    /**
     * Maps the type text to a dialog style: "warning" and any unknown text give NORMAL_TYPE, and
     * "error" gives WARNING_TYPE. The cancel button is hidden. Confirm finishes the activity for
     * "error" or when isValidEvent is false; otherwise a title containing the word checked below
     * starts enableLoc, and a "warning" starts scanning. So a "warning" after a valid check, such
     * as the false reply of CheckHasLeaveForExitAsyncTask, still starts scanning once confirmed.
     */
    private void showWarningDialog(String message, String title, String dialogType) {
        int SweetDialogType = SweetAlertDialog.NORMAL_TYPE;
        if (dialogType.equals("warning")) {
            SweetDialogType = SweetAlertDialog.NORMAL_TYPE;
        } else if (dialogType.equals("error")) {
            SweetDialogType = SweetAlertDialog.WARNING_TYPE;
        }
        if (title == null) {
            title = "هشدار";
        }

        // The lambdas need an effectively final copy because title may have been reassigned above.
        String finalTitle = title;
        new SweetAlertDialog(this, SweetDialogType)
                .setTitleText(title)
                .setContentText(message)
                .setCancelText("انصراف")
                .setConfirmText("تایید")
                .showCancelButton(false)
                .setCancelClickListener(sDialog -> {
                    sDialog.dismiss();
                    // Only turnOnLocationDialog passes a title containing this word, so this
                    // branch and enableLoc belong to that prompt.
                    if (finalTitle.contains("موقعیت"))
                        Toast.makeText(SimpleScannerActivity.this, "لطفا GPS خود را روشن کنید!", Toast.LENGTH_SHORT).show();
                    finish();
                })
                .setConfirmClickListener(sDialog -> {
                    sDialog.dismiss();

                    if (dialogType.equals("error") || !isValidEvent) {
                        finish();
                    } else if (finalTitle.contains("موقعیت")) {
                        enableLoc();
                    } else if (dialogType.equals("warning")) {
                        isValidScan = true;
                        initializeScannerForSdk19To23();
                        turnOnLocationDialog();
                    }
                })
                .show();

    }


    /**
     * Second check for exits, also sending the stored end value. A reply of "true" opens the scan
     * gate, "false" shows a warning whose confirm also opens it (isValidEvent is already true
     * here), and any other reply does nothing.
     */
    private class CheckHasLeaveForExitAsyncTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("userID", code));
            params2.add(new BasicNameValuePair("org", org));
            params2.add(new BasicNameValuePair("part", part));
            params2.add(new BasicNameValuePair("end", end));
        }

        @Override
        protected String doInBackground(String... urls) {

            return Webservice.readUrl(G.url + "checkExitWithLeave.php", params2);
        }

        @Override
        protected void onPostExecute(String r) {

            if (r == null) {
                showWarningDialog("از روشن بودن مکان یاب و اینترنت خود اطمینان حاصل کنید.", null, "error");
                return;
            }
            Log.e("checkExitWithLeave", r);

            if (r.equals("false")) {
                showWarningDialog("در محدوده تایم کاری هستید, و مرخصی ثبت شده ای ندارید!", null, "warning");
            } else if (r.equals("true")) {
                isValidScan = true;
                initializeScannerForSdk19To23();
                turnOnLocationDialog();
            }
        }
    }

    /**
     * Asks whether an entry already exists for the user; a reply of "0" shows a dialog with empty
     * text and the default title and style.
     */
    private class CheckHasEnterAsyncTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("userID", code));
            params2.add(new BasicNameValuePair("org", org));
            params2.add(new BasicNameValuePair("part", part));
        }

        @Override
        protected String doInBackground(String... urls) {

            return Webservice.readUrl(G.url + "checkHasEnter.php", params2);
        }

        @Override
        protected void onPostExecute(String r) {

            Log.e("checkinterorexit", r);

            if (r.equals("0")) {
                showWarningDialog("", null, "");
            }
        }
    }

    /**
     * Creates a new tracker on each call. If either coordinate is exactly 0 it calls itself again
     * after 250 ms and leaves lat/lon unchanged; otherwise it stores both and reads them once more
     * after 250 ms. The returned "lat,lon" text reflects the fields at return time, which can be
     * "null,null" before a first fix; callers in this class read the fields instead.
     */
    public String GPS() {
        GPSTracker gps = new GPSTracker(this);
        // check if a location can be obtained
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // The retry keeps being scheduled every 250 ms for as long as the tracker reports a
            // zero coordinate.
            if (longitude == 0 || latitude == 0) {
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        GPS();

                    }
                }, 250);
            } else {
                // Concatenation turns the double into text, for example 35.7 becomes "35.7", which
                // DistanceCenter parses back.
                lat = gps.getLatitude() + "";
                lon = gps.getLongitude() + "";
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        lat = gps.getLatitude() + "";
                        lon = gps.getLongitude() + "";

                    }
                }, 250);
            }
            return lat + "," + lon;
        } else {
            // When no location can be obtained, the previous values are returned unchanged.
            return lat + "," + lon;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // Only API 23+ has an embedded scanner; older devices use the external scanner activity
        // instead.
        if (isSdk23OrHigher) {
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();          // Start camera on resume
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isSdk23OrHigher)
            mScannerView.stopCamera();
    }

    /**
     * Guard against double submission: set just before Enter or Exit runs and cleared on each
     * failure path, so repeated scans cannot send a second request while one is pending or done.
     */
    private boolean EXECUTE;

    /**
     * Called by ZXingScannerView for each decoded code on API 23+. Codes are acted on only once
     * the server checks have opened the gate and no submission is in progress.
     */
    @Override
    public void handleResult(Result rawResult) {
        scannedCode = rawResult.getText();

        if (isValidScan && !EXECUTE) {
            if (scannedCode.equals(QR_code)) {

                if (isConnectingToInternet()) {
                    if (isGPSEnabled(SimpleScannerActivity.this)) {
                        // Each call reads the tracker again and may schedule more reads; the
                        // distance check below uses whatever lat/lon hold after these three calls.
                        GPS();
                        GPS();
                        GPS();
                        // Enter and Exit build their own request lists, so this one is replaced
                        // before anything is sent.
                        params2 = new ArrayList<NameValuePair>();
                        params2.add(new BasicNameValuePair("userID", code));
                        params2.add(new BasicNameValuePair("org", org));
                        params2.add(new BasicNameValuePair("part", part));
                        // With haveToGPS set, the scan counts only if a position is known and the
                        // user either has one of the exempt roles or is within 35 m of the
                        // reference point; if lat or lon is still null nothing happens and EXECUTE
                        // stays false, so a later scan can retry.
                        if (G.preferences.getBoolean("haveToGPS", false)) {
                            if (lat != null && lon != null) {

                                Log.d("TAG", "handleResult: currentLocation" + lat + "//" + lon);
                                Log.d("TAG", "handleResult: mainLocation" + LAT + "//" + LON);
                                Log.d("TAG", "handleResult: differentlocation[0]" + DistanceCenter(Double.parseDouble(lat), Double.parseDouble(lon)));
                                // For example a position 20 m from the stored point passes (20 ≤
                                // 35), while 50 m leads to darmahdodeNist.
                                if (checkVisitor() || DistanceCenter(Double.parseDouble(lat), Double.parseDouble(lon)) <= 35) {

                                    EXECUTE=true;
                                    if (type == 1) {
                                        Enter();
                                    } else if (type == 2) {
                                        Exit();
                                    }


                                } else {
                                    darmahdodeNist();
                                }
                            }
                        }
                        // Without haveToGPS the location is not compared at all.
                        if (!G.preferences.getBoolean("haveToGPS", false)) {
                            EXECUTE=true;
                            if (type == 1) {
                                Enter();
                            } else if (type == 2) {
                                Exit();
                            }
                        }


                    } else {
                        Toast.makeText(SimpleScannerActivity.this, "لطفا GPS را روشن کنید", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SimpleScannerActivity.this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(SimpleScannerActivity.this, "نامعتبر", Toast.LENGTH_SHORT).show();
            }
        }
        // The embedded scanner stops after delivering a result, so the preview is resumed here for
        // every result, accepted or not.
        if (isSdk23OrHigher)
            mScannerView.resumeCameraPreview(this);
    }

    /**
     * True when the stored semat text contains either of these two substrings; such users skip the
     * 35 m distance check. An empty or missing value gives false.
     */
    public boolean checkVisitor() {


        return G.preferences.getString("semat", "").contains("ویزیتور") || G.preferences.getString("semat", "").contains("سوپروایزر");

    }

    /**
     * Stops the scanner camera and explains that the position is outside the work area. Retry
     * refreshes the position and restarts scanning, embedded or external; the settings button
     * opens location settings, and on API 23+ onResume restarts the camera on return. EXECUTE is
     * still false, so the next scan is checked again.
     */
    public void darmahdodeNist() {
        if (isSdk23OrHigher)
            mScannerView.stopCamera();
        new SweetAlertDialog(SimpleScannerActivity.this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("لوکیشن شما در محدوده کاری شرکت نیست!")
                .setContentText("لطفأ از لوکیشن خود اطمینان حاصل فرمایید سپس دوباره امتحان کنید")
                .setCancelText("تنظیمات لوکیشن")
                .setConfirmText("تلاش دوباره")
                .showCancelButton(true)
                .setConfirmClickListener(sDialog -> {
                    sDialog.dismiss();
                    GPS();

                    if (isSdk23OrHigher)
                        mScannerView.startCamera();
                    if (isSdk19_22)
                        new IntentIntegrator(SimpleScannerActivity.this).initiateScan();
                })
                .setCancelClickListener(sDialog -> {
                    sDialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                })
                .show();
    }


    /**
     * Sends the exit request built in Exit, showing the shared loading indicator while it runs.
     */
    private class ExitAsyncTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            G.loading(SimpleScannerActivity.this);
        }

        @Override
        protected String doInBackground(String... urls) {
            return Webservice.readUrl(G.url + "exit.php", params2);

        }

        @Override
        protected void onPostExecute(String r) {

            G.stop_loading();

            // Only the exact reply "1" counts as success; the constant-first comparison also
            // treats a null reply as failure.
            if ("1".equals(r)) {
                if (checkVisitor())
                    Toast.makeText(SimpleScannerActivity.this, " خروج شما با موفقیت ثبت شد. لوکیشن ارسال شد. ", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(SimpleScannerActivity.this, " خروج شما با موفقیت ثبت شد.", Toast.LENGTH_SHORT).show();

                SharedPreferences shared;
                shared = getSharedPreferences("Prefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();

                // Stores the new state as exited and not entered.
                editor.putBoolean("EXIT", true);
                editor.putBoolean("ENTER", false);
                editor.apply();
                // When a selfie is required it comes after the registration; otherwise the exit
                // sound plays and the activity ends.
                if (G.preferences.getBoolean("haveToSelfie", false)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SelfiebottomSheet();
                        }
                    }, 500);
                } else {
                    playSound(2);
                }
            } else {
                // Clearing the guard lets the next scan try again, and older devices reopen the
                // external scanner for that.
                EXECUTE = false;
                Toast.makeText(SimpleScannerActivity.this, "مشکل در ثبت اطلاعات.", Toast.LENGTH_SHORT).show();
                if (isSdk19_22)
                    new IntentIntegrator(SimpleScannerActivity.this).initiateScan();
            }


        }
    }

    /**
     * Sends the entry request built in Enter from params; on success it stores the entered state
     * and todayDate, then asks for a selfie or plays the entry sound, as ExitAsyncTask does.
     */
    private class EnterAsyncTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            G.loading(SimpleScannerActivity.this);
        }

        @Override
        protected String doInBackground(String... urls) {
            return Webservice.readUrl(G.url + "absent.php", params);

        }

        @Override
        protected void onPostExecute(String r) {
            Log.e("ssssss", r + "");
            G.stop_loading();

            if ("1".equals(r)) {
                if (checkVisitor())
                    Toast.makeText(SimpleScannerActivity.this, " ورود شما با موفقیت ثبت شد. لوکیشن ارسال شد. ", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(SimpleScannerActivity.this, " ورود شما با موفقیت ثبت شد.", Toast.LENGTH_SHORT).show();

                SharedPreferences shared = getSharedPreferences("Prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putBoolean("EXIT", false);
                editor.putBoolean("ENTER", true);
                editor.putString("ENTER_DATE", todayDate);
                editor.apply();

                if (G.preferences.getBoolean("haveToSelfie", false)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            SelfiebottomSheet();
                        }
                    }, 500);
                } else {
                    playSound(1);
                }

            } else {
                EXECUTE = false;
                Toast.makeText(SimpleScannerActivity.this, "مشکل در ثبت اطلاعات", Toast.LENGTH_SHORT).show();
                if (isSdk19_22)
                    new IntentIntegrator(SimpleScannerActivity.this).initiateScan();
            }
        }
    }

    /**
     * Location.distanceBetween writes the distance in metres into the first element (the second
     * receives the initial bearing). The stored reference text must parse as a number or
     * Double.parseDouble throws.
     */
    public float DistanceCenter(double lat2, double lon2) {
        float[] distance = new float[2];
        Location.distanceBetween(Double.parseDouble(LAT), Double.parseDouble(LON), lat2, lon2, distance);
        return distance[0];
    }


    /**
     * Below API 23 either the GPS or the network provider is enough; on API 23+ only the GPS
     * provider counts. A missing LocationManager raises AssertionError.
     */
    public boolean isGPSEnabled(Context mContext) {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null)
            throw new AssertionError();
        return isSdk19_22 ? (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) : lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Shows nothing when location is already on; otherwise the title carries the word that makes
     * the dialog's confirm call enableLoc.
     */
    private void turnOnLocationDialog() {
        if (!isGPSEnabled(SimpleScannerActivity.this)) {
            showWarningDialog("سیستم موقعیت مکانی شما غیرفعال است.آیا مایلید آن را فعال کنید؟", "سیستم موقعیت یاب", "warning");
        }

    }

    /**
     * Asks for both location permissions and the camera only on API 23+; request code 11111 is not
     * checked by onRequestPermissionsResult.
     */
    private void checkRunTimePermission() {
        String[] permissionArrays = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionArrays, 11111);
        }
    }

    /**
     * True when any network reports CONNECTED; a missing manager or network list gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Launches the external scanner only below API 23 and only when location is on; if it is off,
     * the location prompt shown after this call handles it.
     */
    private void initializeScannerForSdk19To23() {
        if (isSdk19_22) {
            Log.d("SimpleScanner", "onCreate: 19");
            if (isGPSEnabled(SimpleScannerActivity.this))
                new IntentIntegrator(SimpleScannerActivity.this).initiateScan();
        }
    }

    /**
     * After 300 ms finishes this activity together with those below it in the task that share its
     * affinity, then opens StartActivity.
     */
    public void finishThis() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finishAffinity();
                startActivity(new Intent(SimpleScannerActivity.this, StartActivity.class));
            }
        }, 300);
    }


    /**
     * Checks the scanned code, location and connectivity again, since they may have changed since
     * the scan, refreshes the position and builds the entry request. Each failure clears EXECUTE
     * so the user can scan again.
     */
    private void Enter() {
        if (scannedCode.equals(QR_code)) {
            if (isGPSEnabled(SimpleScannerActivity.this) && isConnectingToInternet()) {
                GPS();
                Log.d("TAG", "Enter: " + lat + " /" + lon);
                params = new ArrayList<NameValuePair>();

                // This request uses the key userid, while the check tasks send userID.
                params.add(new BasicNameValuePair("userid", code));
                params.add(new BasicNameValuePair("org", org));
                params.add(new BasicNameValuePair("part", part));
                // String.valueOf on a String field that is still null yields the text "null",
                // which is what is sent then.
                params.add(new BasicNameValuePair("long", String.valueOf(lon)));
                params.add(new BasicNameValuePair("lat", String.valueOf(lat)));
                params.add(new BasicNameValuePair("type", "1"));
                // Device identifier from getUniqueDeviceId, sent with every entry and exit.
                params.add(new BasicNameValuePair("device_id", getUniqueDeviceId(this)));
                EnterAsyncTask enterAsyncTask = new EnterAsyncTask();
                enterAsyncTask.execute();
            } else {
                EXECUTE = false;
                Toast.makeText(SimpleScannerActivity.this, "از روشن بودن مکان یاب و اینترنت خود اطمینان حاصل کنید.", Toast.LENGTH_SHORT).show();
            }
        } else {
            EXECUTE = false;
            Toast.makeText(SimpleScannerActivity.this, "نامعتبر", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns null into an empty string so the build fields can be used in string operations.
     */
    private static String safe(String s) { return s == null ? "" : s; }

    /** Human part + Android ID */
    private String getUniqueDeviceId(Context ctx) {
        // Human part: brand, model and SDK level
        String brand = safe(android.os.Build.BRAND).toUpperCase(Locale.ROOT).replaceAll("\\s+", "");
        // Whitespace is removed from brand and model, and brand is upper-cased with the root
        // locale so the result is the same on every device language.
        String model = safe(android.os.Build.MODEL).replaceAll("\\s+", "");
        String sdk   = "SDK" + android.os.Build.VERSION.SDK_INT;

        // For example brand "acme phone", model "X 1" and SDK 33 give ACMEPHONE-X1-SDK33.
        String humanPart = brand + "-" + model + "-" + sdk;

        String androidId = android.provider.Settings.Secure.getString(
                ctx.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID
        );
        // A missing Android ID becomes "unknown", giving for example ACMEPHONE-X1-SDK33_unknown.
        if (androidId == null) androidId = "unknown";

        return humanPart + "_" + androidId;
    }


    /**
     * Mirror of Enter for exits: it fills params2 with type 2 for ExitAsyncTask, and on failure
     * below API 23 it also reopens the external scanner.
     */
    private void Exit() {
        if (scannedCode.equals(QR_code)) {
            if (isGPSEnabled(SimpleScannerActivity.this) && isConnectingToInternet()) {
                GPS();
                params2 = new ArrayList<NameValuePair>();
                params2.add(new BasicNameValuePair("userid", code));
                params2.add(new BasicNameValuePair("org", org));
                params2.add(new BasicNameValuePair("part", part));
                params2.add(new BasicNameValuePair("long", String.valueOf(lon)));
                params2.add(new BasicNameValuePair("lat", String.valueOf(lat)));
                params2.add(new BasicNameValuePair("type", "2"));
                params2.add(new BasicNameValuePair("device_id", getUniqueDeviceId(this)));
                getSharedPreferences("Prefs", MODE_PRIVATE);
                ExitAsyncTask exitAsyncTask = new ExitAsyncTask();
                exitAsyncTask.execute();

            } else {
                EXECUTE = false;
                Toast.makeText(SimpleScannerActivity.this, "از روشن بودن مکان یاب و اینترنت خود اطمینان حاصل کنید.", Toast.LENGTH_SHORT).show();
                if (isSdk19_22)
                    new IntentIntegrator(SimpleScannerActivity.this).initiateScan();
            }
        } else {
            EXECUTE = false;
            Toast.makeText(SimpleScannerActivity.this, "نامعتبر", Toast.LENGTH_SHORT).show();
            if (isSdk19_22)
                new IntentIntegrator(SimpleScannerActivity.this).initiateScan();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the embedded scanner camera and disconnects the location client if enableLoc
        // created one.
        if (isSdk23OrHigher) {
            if (mScannerView != null)
                mScannerView.stopCamera();
        }
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    /**
     * Only the first call builds and connects the client, so later calls do nothing. It then asks
     * Play services whether high-accuracy location settings are met, with intervals of 30 s and at
     * fastest 5 s, and if they can be fixed, shows the system dialog to turn location on.
     */
    private void enableLoc() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(SimpleScannerActivity.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is re-established straight away.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Asks for the settings dialog to be shown whenever a resolution is needed, instead of
            // letting the user choose never to be asked again.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final com.google.android.gms.common.api.Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(
                                        SimpleScannerActivity.this,
                                        REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }

                }
            });
        }

    }

    /**
     * Handles the external scanner's result below API 23, with the same gate as handleResult.
     * Unlike handleResult, the position and distance check always apply, whatever haveToGPS holds.
     * Every failure reopens the scanner, except a missing position, which does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes that are not its own, so returns from
        // the settings screens are ignored here.
        final IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            //we have a result
            if (result.getContents() == null) {
                // No content means the user left the scanner without a code, so the activity ends.
                finish();
            } else {
                scannedCode = result.getContents();
                Log.d("TAG", "handleResult: " + scannedCode);
                Log.d("TAG", "handleResult: " + QR_code);

                if (isValidScan && !EXECUTE) {
                    if (scannedCode.equals(QR_code)) {

                        if (isConnectingToInternet()) {
                            if (isGPSEnabled(SimpleScannerActivity.this)) {
                                // A single refresh here, so lat and lon may still hold values from
                                // an earlier read.
                                GPS();

                                params2 = new ArrayList<NameValuePair>();
                                params2.add(new BasicNameValuePair("userID", code));
                                params2.add(new BasicNameValuePair("org", org));
                                params2.add(new BasicNameValuePair("part", part));
                                if (lat != null && lon != null) {

                                    Log.d("TAG", "handleResult: currentLocation" + lat + "//" + lon);
                                    Log.d("TAG", "handleResult: mainLocation" + LAT + "//" + LON);
                                    Log.d("TAG", "handleResult: differentlocation" + DistanceCenter(Double.parseDouble(lat), Double.parseDouble(lon)));
                                    // Same exemption as checkVisitor, with the 35 m limit, for
                                    // example 20 m passes and 50 m shows darmahdodeNist.
                                    if (G.preferences.getString("semat", "").contains("ویزیتور") || G.preferences.getString("semat", "").contains("سوپروایزر") || DistanceCenter(Double.parseDouble(lat), Double.parseDouble(lon)) <= 35) {

                                        EXECUTE=true;
                                        if (type == 1) {
                                            Enter();
                                        } else if (type == 2) {
                                            Exit();
                                        }
                                    } else {
                                        darmahdodeNist();
                                    }
                                }


                            } else {
                                Toast.makeText(SimpleScannerActivity.this, "لطفا GPS را روشن کنید", Toast.LENGTH_SHORT).show();
                                new IntentIntegrator(SimpleScannerActivity.this).initiateScan();
                            }
                        } else {
                            Toast.makeText(SimpleScannerActivity.this, "اینترنت متصل نیست", Toast.LENGTH_SHORT).show();
                            new IntentIntegrator(SimpleScannerActivity.this).initiateScan();


                        }

                    } else {
                        Toast.makeText(SimpleScannerActivity.this, "نامعتبر", Toast.LENGTH_SHORT).show();
                        new IntentIntegrator(SimpleScannerActivity.this).initiateScan();
                    }
                }


            }
        }
    }
}
