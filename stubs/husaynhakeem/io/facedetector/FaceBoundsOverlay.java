// Stands in for FaceBoundsOverlay of the face detector library (husaynhakeem.io.facedetector),
// which no registry serves. A small replacement: a View laid over the camera preview that draws a
// rectangle around each detected face, scaled like a centre-cropped preview.
package husaynhakeem.io.facedetector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FaceBoundsOverlay extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<FaceBounds> faces = new ArrayList<>();
    private int frameWidth, frameHeight;

    public FaceBoundsOverlay(Context context) {
        this(context, null);
    }

    public FaceBoundsOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceBoundsOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /** Called on the main thread with the faces found in a frame of the given (upright) size. */
    void updateFaces(List<FaceBounds> faces, int frameWidth, int frameHeight) {
        this.faces = faces;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameWidth == 0 || frameHeight == 0) return;
        float scale = Math.max((float) getWidth() / frameWidth, (float) getHeight() / frameHeight);
        float dx = (getWidth() - frameWidth * scale) / 2;
        float dy = (getHeight() - frameHeight * scale) / 2;
        for (FaceBounds face : faces) {
            canvas.drawRect(dx + face.box.left * scale, dy + face.box.top * scale,
                    dx + face.box.right * scale, dy + face.box.bottom * scale, paint);
        }
    }
}
