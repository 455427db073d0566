/*
 * Resizes the preview SurfaceView on the UI thread so its aspect ratio matches the camera preview.
 * It enlarges one side so the view still covers its measured area, then repositions the status
 * text. Nothing is resized before the view is measured.
 */
package app.capture;

import android.graphics.Point;
import android.view.ViewGroup;

/** Adjust preview surface aspect ratio to match camera output. */
public class PreviewResizer implements Runnable {
    public final CameraStateListener owner;
    public final Point previewSize;

    public PreviewResizer(CameraStateListener owner, Point previewSize) {
        this.owner = owner;
        this.previewSize = previewSize;
    }

    @Override
    public void run() {
        try {
           int previewWidth = owner.helper.previewView.getMeasuredWidth();
           int previewHeight = owner.helper.previewView.getMeasuredHeight();
            if (previewHeight != 0 && previewWidth != 0) {
               float previewRatio = (float) previewSize.y * 1.0f / (float) previewSize.x;
               float canvasRatio = (float) previewHeight * 1.0f / (float) previewWidth;
               // Example: preview 1920x1080 gives 0.5625 and a 1080x2000 view gives 1.852. Their
               // ratio is about 0.304, which is below 1, so the width becomes about 3553 while the
               // height stays 2000.
               float ratioDiff = previewRatio / canvasRatio;
               ViewGroup.LayoutParams params = owner.helper.previewView.getLayoutParams();
               if (ratioDiff < 1.0F) {
                  params.width = (int) ((float) previewWidth / ratioDiff);
                  params.height = previewHeight;
               } else {
                  params.width = previewWidth;
                  params.height = (int) ((float) previewHeight * ratioDiff);
               }

                owner.helper.previewView.setLayoutParams(params);
            }

           CaptureHelper.updateMessageMargin(owner.helper);
         } catch (Exception e) {
         }
     }
}
