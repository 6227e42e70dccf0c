// Stands in for FaceBounds of the face detector library (husaynhakeem.io.facedetector),
// which no registry serves. A small replacement: one detected face as a rectangle in the
// upright (and, for the front lens, mirrored) frame.
package husaynhakeem.io.facedetector;

import android.graphics.RectF;

public class FaceBounds {

    final RectF box;

    FaceBounds(RectF box) {
        this.box = box;
    }
}
