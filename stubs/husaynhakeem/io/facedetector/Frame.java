// Stands in for Frame of the face detector library (husaynhakeem.io.facedetector),
// which no registry serves. A small replacement: one camera preview frame as handed to FaceDetector.process.
package husaynhakeem.io.facedetector;

import android.util.Size;

public class Frame {

    final byte[] data;
    final int rotation;
    final Size size;
    final int format;
    final LensFacing lensFacing;

    /**
     * @param data       the preview bytes (NV21 or YUY2)
     * @param rotation   clockwise degrees that turn the frame upright
     * @param size       width and height of the frame as delivered by the camera
     * @param format     an android.graphics.ImageFormat constant
     * @param lensFacing the camera the frame comes from
     */
    public Frame(byte[] data, int rotation, Size size, int format, LensFacing lensFacing) {
        this.data = data;
        this.rotation = rotation;
        this.size = size;
        this.format = format;
        this.lensFacing = lensFacing;
    }
}
