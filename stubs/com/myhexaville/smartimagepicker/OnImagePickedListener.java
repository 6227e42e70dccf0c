// Stands in for OnImagePickedListener of the smart image picker library (com.myhexaville.smartimagepicker),
// which no registry serves. A small replacement written from the app's calls.
package com.myhexaville.smartimagepicker;

import android.net.Uri;

public interface OnImagePickedListener {
    void onImagePicked(Uri imageUri);
}
