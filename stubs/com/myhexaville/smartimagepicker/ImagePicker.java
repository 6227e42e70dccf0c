// Stands in for ImagePicker of the smart image picker library (com.myhexaville.smartimagepicker),
// which no registry serves. A small replacement: picks one image from the gallery
// (ACTION_GET_CONTENT, image/*) and hands its Uri to the listener. No camera option.
package com.myhexaville.smartimagepicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ImagePicker {

    /** Request code of the gallery intent (kept clear of UCrop's 69 and the app's 218). */
    public static final int PICK_IMAGE_REQUEST = 4711;

    private final Activity activity;
    private final OnImagePickedListener listener;

    /** The app passes no fragment; the gallery is opened from the activity. */
    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Opens the gallery; withCamera is accepted, but this stand-in offers the gallery only. */
    public void choosePicture(boolean withCamera) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    /** No permission is asked for: ACTION_GET_CONTENT grants read access to the picked Uri. */
    public void handlePermission(int requestCode, int[] grantResults) {
    }

    public void handleActivityResult(int resultCode, int requestCode, Intent data) {
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            listener.onImagePicked(data.getData());
        }
    }
}
