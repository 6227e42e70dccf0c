// Stands in for FaceDetector of the face detector library (husaynhakeem.io.facedetector),
// which no registry serves. A small replacement: each camera frame (NV21/YUY2) is turned into an
// upright RGB_565 bitmap (YuvImage -> JPEG -> Bitmap, rotated) and handed to the platform's
// android.media.FaceDetector; the faces go to the overlay and the listener on the main thread.
package husaynhakeem.io.facedetector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    public interface OnFaceDetectionResultListener {
        void onSuccess(List<FaceBounds> faceBounds);

        void onFailure(Exception e);
    }

    private static final int MAX_FACES = 5;
    /** Frames are decoded at a reduced size, but not below this many pixels on the long side. */
    private static final int MIN_LONG_SIDE = 320;

    private final FaceBoundsOverlay overlay;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnFaceDetectionResultListener listener;

    public FaceDetector(FaceBoundsOverlay overlay) {
        this.overlay = overlay;
    }

    public void setonFaceDetectionFailureListener(OnFaceDetectionResultListener listener) {
        this.listener = listener;
    }

    /** Runs on the caller's thread (the camera's frame thread); results are posted to the main thread. */
    public void process(Frame frame) {
        try {
            Bitmap bitmap = uprightBitmap(frame);
            final int width = bitmap.getWidth(), height = bitmap.getHeight();
            android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
            int count = new android.media.FaceDetector(width, height, MAX_FACES).findFaces(bitmap, found);
            bitmap.recycle();

            final List<FaceBounds> faces = new ArrayList<>();
            PointF mid = new PointF();
            for (int i = 0; i < count; i++) {
                found[i].getMidPoint(mid);
                float eyes = found[i].eyesDistance();
                // The front camera's preview is shown mirrored.
                float x = frame.lensFacing == LensFacing.FRONT ? width - mid.x : mid.x;
                // The box is estimated from the eye midpoint and eye distance, unlike the library,
                // which draws its detector's own face bounds. With eyes = 40 the box is 80 wide
                // and 100 tall.
                faces.add(new FaceBounds(new RectF(x - eyes, mid.y - eyes, x + eyes, mid.y + 1.5f * eyes)));
            }
            mainHandler.post(() -> {
                if (overlay != null) overlay.updateFaces(faces, width, height);
                OnFaceDetectionResultListener l = listener;
                if (l != null) l.onSuccess(faces);
            });
        } catch (Exception e) {
            mainHandler.post(() -> {
                OnFaceDetectionResultListener l = listener;
                if (l != null) l.onFailure(e);
            });
        }
    }

    /** An upright RGB_565 bitmap of even width, as android.media.FaceDetector requires. */
    private static Bitmap uprightBitmap(Frame frame) {
        if (frame.data == null || frame.size == null) {
            throw new IllegalArgumentException("empty frame");
        }
        if (frame.format != ImageFormat.NV21 && frame.format != ImageFormat.YUY2) {
            throw new IllegalArgumentException("unsupported frame format " + frame.format);
        }
        int width = frame.size.getWidth(), height = frame.size.getHeight();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(frame.data, frame.format, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), 80, jpeg);
        byte[] bytes = jpeg.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        while (Math.max(width, height) / (options.inSampleSize * 2) >= MIN_LONG_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (decoded == null) {
            throw new IllegalStateException("frame could not be decoded");
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(frame.rotation);
        RectF box = new RectF(0, 0, decoded.getWidth(), decoded.getHeight());
        matrix.mapRect(box);
        matrix.postTranslate(-box.left, -box.top);
        Bitmap upright = Bitmap.createBitmap(Math.round(box.width()) & ~1, Math.round(box.height()), Bitmap.Config.RGB_565);
        new Canvas(upright).drawBitmap(decoded, matrix, null);
        decoded.recycle();
        return upright;
    }
}
