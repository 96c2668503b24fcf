/*
 * Shows a camera preview on a TextureView and refocuses it on touch. The caller supplies the
 * camera. When the texture becomes available, the view sets the focus mode and orientation and
 * starts the preview. Taps trigger autofocus unless setFrozen(true) has been called.
 */
package tai.mengzhu.circle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.TextureView;

@SuppressLint("ViewConstructor,ClickableViewAccessibility")
public class MagnifierView extends TextureView implements TextureView.SurfaceTextureListener {
    private final Camera camera;
    private boolean frozen;

    public MagnifierView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Camera.Parameters parameters = this.camera.getParameters();
        // A fixed-focus camera refuses the auto mode, and setParameters would throw.
        if (parameters.getSupportedFocusModes().contains("auto")) {
            parameters.setFocusMode("auto");
        }
        int rotation;
        // Orientation 2 is landscape, as the "landscape" value in the else branch shows. Any other
        // value is treated as portrait, where both the display and picture rotation become 90
        // degrees.
        if (getResources().getConfiguration().orientation != 2) {
            parameters.set("orientation", "portrait");
            rotation = 90;
        } else {
            parameters.set("orientation", "landscape");
            rotation = 0;
        }
        this.camera.setDisplayOrientation(rotation);
        parameters.setRotation(rotation);
        // All parameter changes are applied in one setParameters call before the preview starts.
        this.camera.setParameters(parameters);
        try {
            this.camera.setPreviewTexture(surfaceTexture);
            this.camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false while frozen or without a camera passes the touch on to other handlers.
        // Only ACTION_DOWN starts a focus. Exceptions are caught because autoFocus throws when the
        // preview is not running.
        if (this.camera == null || this.frozen) {
            return false;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                this.camera.autoFocus(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
