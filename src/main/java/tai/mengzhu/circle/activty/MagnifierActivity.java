/*
 * Turns the default camera into a live magnifier using android.hardware.Camera and shows the
 * preview in a MagnifierView placed inside cameraContainer. Zoom, torch and preview rotation all
 * edit one shared Camera.Parameters object and push it back with setParameters. Flash, zoom and
 * both rotations do nothing while the camera is null or the preview is frozen. The two rotate
 * buttons share onTouch: a tap shorter than 500 ms turns the preview orientation by 90 degrees,
 * and a drag held past 500 ms spins the view 5 degrees per move event. The static accessors let
 * the anonymous listeners reach private state. onDestroy releases the camera, and
 * onWindowFocusChanged reopens it if autofocus fails.
 */
package tai.mengzhu.circle.activty;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.Calendar;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.schedule.PermissionHelper;
import tai.mengzhu.circle.view.MagnifierView;

public final class MagnifierActivity extends AdActivity implements View.OnTouchListener {

    /**
     * Read from the camera's parameters in openCamera. It is the upper bound for zoom, and it is 0
     * when the camera reports no zoom steps.
     */
    private int maxZoom;
    /**
     * The current zoom index. applyZoom keeps it within 0 to maxZoom.
     */
    private int zoom;
    private Camera camera;
    /**
     * Read once per openCamera call. Every later change edits this object and then hands it to
     * setParameters.
     */
    private Camera.Parameters cameraParams;
    private MagnifierView magnifierView;
    /**
     * The preview orientation in degrees. rotateDisplay cycles it through 0, 90, 180 and 270,
     * starting from 90.
     */
    private int displayAngle = 90;
    /**
     * The rotation applied to the preview view itself, stepped 5 degrees at a time within 0 to
     * 360.
     */
    private float viewRotation;
    /**
     * True while the preview is stopped by the freeze button.
     */
    private boolean frozen;
    /**
     * The time in milliseconds of the last press on a rotate button, read on release and on move
     * to tell a tap from a hold.
     */
    private long lastTouchTime;
    private HashMap viewCache;

    /**
     * Static bridges that the anonymous listeners and callbacks use to reach private fields and
     * methods.
     */
    public static final void invokeToggleFlash(MagnifierActivity activity) {
        activity.toggleFlash();
    }

    public static final Camera getCamera(MagnifierActivity activity) {
        return activity.camera;
    }

    public static final MagnifierView getMagnifierView(MagnifierActivity activity) {
        return activity.magnifierView;
    }

    public static final Camera.Parameters getCameraParams(MagnifierActivity activity) {
        return activity.cameraParams;
    }

    public static final int getMaxZoom(MagnifierActivity activity) {
        return activity.maxZoom;
    }

    public static final int getZoom(MagnifierActivity activity) {
        return activity.zoom;
    }

    public static final void startCamera(MagnifierActivity activity) {
        activity.openCamera();
    }

    public static final boolean isFrozen(MagnifierActivity activity) {
        return activity.frozen;
    }

    public static final void setFrozen(MagnifierActivity activity, boolean frozen) {
        activity.frozen = frozen;
    }

    public static final void stepZoom(MagnifierActivity activity, boolean zoomIn) {
        activity.applyZoom(zoomIn);
    }

    /**
     * Works out the current torch state from the flash button's drawable level rather than from
     * the camera. Level 1 means on, so a tap switches the torch off, and any other level switches
     * it on. initView sets level 2, so the first tap turns the torch on.
     */
    private final void toggleFlash() {
        if (this.camera != null && !this.frozen) {
            final class FlashToggleTask extends Lambda<Unit> implements Function0<Unit> {
                FlashToggleTask() {
                    super(0);
                }

                public final void toggle() {
                    boolean isFlashOn = false;
                    final ImageButton flashButton = (ImageButton)MagnifierActivity.this.findCachedView(ViewIds.iv_magnifier2);
                    Intrinsics.checkNotNullExpressionValue(flashButton, "iv_magnifier2");
                    Drawable drawable = flashButton.getDrawable();
                    Intrinsics.checkNotNullExpressionValue(drawable, "iv_magnifier2.drawable");
                    // Level 1 is the only value read as "on".
                    if (drawable.getLevel() == 1) {
                        isFlashOn = true;
                    }

                    Camera.Parameters params = MagnifierActivity.getCameraParams(MagnifierActivity.this);
                    Camera currentCamera;
                    if (isFlashOn) {
                        if (params != null) {
                            params.setFlashMode("off");
                        }

                        currentCamera = MagnifierActivity.getCamera(MagnifierActivity.this);
                        if (currentCamera != null) {
                            currentCamera.setParameters(MagnifierActivity.getCameraParams(MagnifierActivity.this));
                        }
                    } else {
                        if (params != null) {
                            params.setFlashMode("torch");
                        }

                        currentCamera = MagnifierActivity.getCamera(MagnifierActivity.this);
                        if (currentCamera != null) {
                            currentCamera.setParameters(MagnifierActivity.getCameraParams(MagnifierActivity.this));
                        }
                    }

                    // Runs autofocus again once the new flash mode has been applied.
                    currentCamera = MagnifierActivity.getCamera(MagnifierActivity.this);
                    if (currentCamera != null) {
                        currentCamera.autoFocus((Camera.AutoFocusCallback)null);
                    }
                    // Copies the flag into a final local so the Runnable can read it.
                    final boolean wasFlashOn = isFlashOn;
                    // This code runs on a worker thread, so the view update is posted to the UI
                    // thread. After switching off the level becomes 2, and after switching on it
                    // becomes 1.
                    MagnifierActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ImageButton button;
                            int level;
                            if (wasFlashOn) {
                                button = (ImageButton)MagnifierActivity.this.findCachedView(ViewIds.iv_magnifier2);
                                level = 2;
                            } else {
                                button = (ImageButton)MagnifierActivity.this.findCachedView(ViewIds.iv_magnifier2);
                                level = 1;
                            }

                            button.setImageLevel(level);
                        }
                    });
                }

                @Override
                public Unit invoke() {
                    this.toggle();
                    return Unit.INSTANCE;
                }
            }
            // switches the torch on a background thread
            ThreadsKt.thread(true, false, null, null, -1, new FlashToggleTask());
        }
    }

    /**
     * Stores whatever openCameraSafely returns, so camera becomes null on failure. The preview
     * view and parameters are set up only when the camera opened.
     */
    private final void openCamera() {
        if ((this.camera = this.openCameraSafely()) != null) {
            // removeAllViews runs before addView, so when the camera is reopened from
            // onWindowFocusChanged the old preview is replaced, not stacked.
            this.magnifierView = new MagnifierView(this, this.camera);
            ((FrameLayout)this.findCachedView(ViewIds.cameraContainer)).removeAllViews();
            ((FrameLayout)this.findCachedView(ViewIds.cameraContainer)).addView(this.magnifierView);
            Camera currentCamera = this.camera;
            this.cameraParams = currentCamera != null ? currentCamera.getParameters() : null;
            Camera.Parameters params = this.cameraParams;
            // checkNotNull receives the boxed value, which is null only when getParameters produced
            // nothing.
            Integer maxZoomValue = params != null ? params.getMaxZoom() : null;
            Intrinsics.checkNotNull(maxZoomValue);
            // Unboxes the value after the null check.
            this.maxZoom = maxZoomValue;
        }

    }

    /**
     * A clockwise step adds 90 and wraps past 270, so 270 + 90 = 360 becomes 0. The other
     * direction subtracts 90, so 0 - 90 = -90 becomes 270. The new angle sets both the preview
     * orientation and the parameters' rotation, and the parameters are then pushed back to the
     * camera.
     */
    private final void rotateDisplay(boolean clockwise) {
        Camera currentCamera = this.camera;
        if (currentCamera != null && !this.frozen) {
            if (clockwise) {
                this.displayAngle += 90;
                if (this.displayAngle > 270) {
                    this.displayAngle = 0;
                }
            } else {
                this.displayAngle += -90;
                if (this.displayAngle < 0) {
                    this.displayAngle = 270;
                }
            }

            Camera previewCamera = this.camera;
            if (previewCamera != null) {
                previewCamera.setDisplayOrientation(this.displayAngle);
            }

            Camera.Parameters params = this.cameraParams;
            if (params != null) {
                params.setRotation(this.displayAngle);
            }

            previewCamera = this.camera;
            if (previewCamera != null) {
                previewCamera.setParameters(this.cameraParams);
            }
        }

    }

    /**
     * Rotates the preview view, not the camera. Clockwise, 355 + 5 = 360 is not above 360 and
     * stays 360, and the next step gives 365, which becomes 0. Counter-clockwise, 0 - 5 = -5
     * becomes 360.
     */
    private final void rotateView(boolean clockwise) {
        if (this.camera != null && !this.frozen) {
            float current;
            if (clockwise) {
                current = this.viewRotation;
                this.viewRotation = current + 5.0F;
                if (this.viewRotation > (float)360) {
                    this.viewRotation = (float)0;
                }
            } else {
                this.viewRotation += -5.0F;
                if (this.viewRotation < (float)0) {
                    this.viewRotation = (float)360;
                }
            }

            TextureView textureView = this.magnifierView;
            if (textureView != null) {
                textureView.setRotation(this.viewRotation);
            }
        }

    }

    /**
     * Camera.open() opens the first back-facing camera. Any exception is printed and turned into a
     * null result, which every caller checks for.
     */
    private final Camera openCameraSafely() {
        Camera opened;
        try {
            opened = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            opened = (Camera)null;
        }

        return opened;
    }

    /**
     * After clamping, the zoom is written into the parameters and pushed to the camera, and
     * autofocus runs again at the new zoom.
     */
    private final void applyZoom(boolean zoomIn) {
        if (this.camera != null && !this.frozen) {
            if (zoomIn) {
                // The step is the integer maxZoom / 10, so a maxZoom of 99 gives steps of 9
                // clamped at 99. Below 10 the step is 1.
                this.zoom += Math.max(1, this.maxZoom / 10);
                if (this.zoom > this.maxZoom) {
                    this.zoom = this.maxZoom;
                }
            } else {
                this.zoom -= Math.max(1, this.maxZoom / 10);
                if (this.zoom < 0) {
                    this.zoom = 0;
                }
            }

            Camera.Parameters params = this.cameraParams;
            if (params != null) {
                params.setZoom(this.zoom);
            }

            Camera currentCamera = this.camera;
            if (currentCamera != null) {
                currentCamera.setParameters(this.cameraParams);
            }

            currentCamera = this.camera;
            if (currentCamera != null) {
                currentCamera.autoFocus((Camera.AutoFocusCallback)null);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_magnifier;
    }

    @Override
    protected void initView() {
        this.showBanner((FrameLayout)this.findCachedView(ViewIds.bannerView), (ViewGroup)this.findViewById(R.id.bannerView2));
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.backButton)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                MagnifierActivity.this.finish();
            }
        }));
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.iv_magnifier2)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                MagnifierActivity.invokeToggleFlash(MagnifierActivity.this);
            }
        }));
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.zoomOutButton)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                // The buttons skip the step at the limits. With maxZoom 0, zoom-in never fires,
                // because 0 < 0 is false.
                if (MagnifierActivity.getZoom(MagnifierActivity.this) > 0) {
                    MagnifierActivity.stepZoom(MagnifierActivity.this, false);
                }

            }
        }));
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.zoomInButton)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                if (MagnifierActivity.getZoom(MagnifierActivity.this) < MagnifierActivity.getMaxZoom(MagnifierActivity.this)) {
                    MagnifierActivity.stepZoom(MagnifierActivity.this, true);
                }

            }
        }));
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.freezeButton)).setOnClickListener((new View.OnClickListener() {
            // Freezing stops the preview and unfreezing restarts it. The icon and the flag flip
            // together, and the new flag is passed to the MagnifierView.
            public final void onClick(View it) {
                MagnifierActivity activity = MagnifierActivity.this;
                boolean nowFrozen;
                if (MagnifierActivity.isFrozen(MagnifierActivity.this)) {
                    Camera currentCamera = MagnifierActivity.getCamera(MagnifierActivity.this);
                    if (currentCamera != null) {
                        currentCamera.startPreview();
                    }
                    ((QMUIAlphaImageButton)MagnifierActivity.this.findCachedView(ViewIds.freezeButton)).setBackgroundResource(R.mipmap.ic_magnifier3);
                    nowFrozen = false;
                } else {
                    Camera currentCamera = MagnifierActivity.getCamera(MagnifierActivity.this);
                    if (currentCamera != null) {
                        currentCamera.stopPreview();
                    }
                    ((QMUIAlphaImageButton)MagnifierActivity.this.findCachedView(ViewIds.freezeButton)).setBackgroundResource(R.mipmap.ic_magnifier3_1);
                    nowFrozen = true;
                }

                MagnifierActivity.setFrozen(activity, nowFrozen);
                MagnifierView view = MagnifierActivity.getMagnifierView(MagnifierActivity.this);
                if (view != null) {
                    view.setFrozen(MagnifierActivity.isFrozen(MagnifierActivity.this));
                }

            }
        }));
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.rotateRightButton)).setOnTouchListener(this);
        ((QMUIAlphaImageButton)this.findCachedView(ViewIds.rotateLeftButton)).setOnTouchListener(this);
        ((ImageButton)this.findCachedView(ViewIds.iv_magnifier2)).setImageLevel(2);
        // The camera opens with the camera permission alone. The request asks for it, and on
        // success it opens the camera and calls hide on the empty view.
        if (g.d.a.j_2.d(this, "android.permission.CAMERA")) {
            this.openCamera();
        } else {
            ((QMUIEmptyView)this.findCachedView(ViewIds.emptyView)).show(false, "未授予权限", null, "去授权", (new View.OnClickListener() {
                public final void onClick(View it) {
                    PermissionHelper.requestPermission(MagnifierActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Opens the camera only after the grant, then hides the prompt.
                            MagnifierActivity.startCamera(MagnifierActivity.this);
                            ((QMUIEmptyView)MagnifierActivity.this.findCachedView(ViewIds.emptyView)).hide();
                        }
                    }, new String[]{"android.permission.CAMERA"});
                }
            }));
        }

    }

    /**
     * Reports no top bar. Back navigation on this screen comes from backButton, which initView
     * wires up.
     */
    @Override
    protected boolean useTopBar() {
        return false;
    }

    /**
     * Same lookup as in the other screens. A found View is kept by id, and a null result is looked
     * up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and clears the field, so every later null check treats it as closed.
        if (this.camera != null) {
            Camera currentCamera = this.camera;
            if (currentCamera != null) {
                currentCamera.release();
            }

            this.camera = (Camera)null;
        }

    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View v, MotionEvent event) {
        Intrinsics.checkNotNullParameter(v, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.camera == null) {
            return true;
        } else {
            // isZoomIn is true only for rotateRightButton, and it is passed as the clockwise flag.
            // The left button rotates the other way.
            boolean isZoomIn = Intrinsics.areEqual(v, (QMUIAlphaImageButton)this.findCachedView(ViewIds.rotateRightButton));
            switch(event.getAction()) {
                // 0 is ACTION_DOWN, 1 is ACTION_UP and 2 is ACTION_MOVE. For example, a press
                // released after 300 ms gives 300 < 500, so the display rotates once. A finger
                // held and moved after 600 ms gives 600 > 500, so each move event turns the view
                // another 5 degrees. A release after exactly 500 ms does nothing, because 500 <
                // 500 is false.
                case 0:
                    v.setPressed(true);
                    Calendar now = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(now, "Calendar.getInstance()");
                    this.lastTouchTime = now.getTimeInMillis();
                    break;
                case 1:
                    v.setPressed(false);
                    now = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(now, "Calendar.getInstance()");
                    if (now.getTimeInMillis() - this.lastTouchTime < (long)500) {
                        this.rotateDisplay(isZoomIn);
                    }
                    break;
                case 2:
                    now = Calendar.getInstance();
                    Intrinsics.checkNotNullExpressionValue(now, "Calendar.getInstance()");
                    if (now.getTimeInMillis() - this.lastTouchTime > (long)500) {
                        this.rotateView(isZoomIn);
                    }
            }

            return true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, autofocus runs. If it throws, the camera is released and reopened
        // through openCamera, which builds a new preview and re-reads the parameters, and
        // autofocus is tried once more. A second failure is only printed.
        if (hasFocus) {
            try {
                if (this.camera != null) {
                    Camera currentCamera = this.camera;
                    if (currentCamera != null) {
                        currentCamera.autoFocus((Camera.AutoFocusCallback)null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    if (this.camera != null) {
                        Camera oldCamera = this.camera;
                        if (oldCamera != null) {
                            oldCamera.release();
                        }
                    }

                    this.camera = (Camera)null;
                    this.openCamera();
                    if (this.camera != null) {
                        Camera newCamera = this.camera;
                        if (newCamera != null) {
                            newCamera.autoFocus((Camera.AutoFocusCallback)null);
                        }
                    }
                } catch (Exception retryError) {
                    retryError.printStackTrace();
                }
            }
        }

    }
}
