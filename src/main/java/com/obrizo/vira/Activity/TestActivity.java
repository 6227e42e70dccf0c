/*
 * Shows the front camera and runs face detection on each preview frame. setupCamera links a
 * FaceDetector to the overlay view and adds a frame processor that copies each camera frame's
 * data, rotation, size and format into the detector's own Frame type. The camera opens in
 * onResume, closes in onPause and is released in onDestroy.
 */
package com.obrizo.vira.Activity;

import android.os.Bundle;
import android.util.Log;
import android.util.Size;

import androidx.appcompat.app.AppCompatActivity;

import com.obrizo.vira.R;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import husaynhakeem.io.facedetector.FaceBoundsOverlay;
import husaynhakeem.io.facedetector.FaceDetector;
import husaynhakeem.io.facedetector.LensFacing;

public class TestActivity extends AppCompatActivity {
    private String KEY_LENS_FACING = "key-lens-facing";
    private CameraView cameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        cameraView = findViewById(R.id.cameraView);

        cameraView.setFacing(Facing.FRONT);
        setupCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.open();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraView.close();
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // The lens facing is saved as its enum's string form under KEY_LENS_FACING.
        savedInstanceState.putString(KEY_LENS_FACING, String.valueOf(this.cameraView.getFacing()));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    public void setupCamera() {
        FaceBoundsOverlay facesBoundsOverlay = findViewById(R.id.facesBoundsOverlay);
        // The detector draws the face bounds it finds onto the overlay view from the layout.
        FaceDetector faceDetector = new FaceDetector(facesBoundsOverlay);

        cameraView.addFrameProcessor((cameraFrame) -> {
            Size size = new Size(cameraFrame.getSize().getWidth(), cameraFrame.getSize().getHeight());
            husaynhakeem.io.facedetector.Frame frame = new husaynhakeem.io.facedetector.Frame(
                    cameraFrame.getData(),
                    cameraFrame.getRotation(),
                    size,
                    cameraFrame.getFormat(),
                    Facing.FRONT == Facing.BACK ? LensFacing.BACK : LensFacing.FRONT
            );
            faceDetector.process(frame);
            Log.e("FRAME", cameraFrame.getData().toString());
        });
    }
}
