/*
 * Toggles a camera preview inside a SurfaceView through CameraManager. The ib_camera button's
 * selected state tracks whether the preview is on. Turning it on asks for camera permission, then
 * setupSurface either starts the preview at once if a surface already exists, or registers this
 * activity as the holder callback so surfaceCreated starts it. The surfaceReady flag, set and
 * cleared by the SurfaceHolder callbacks, carries that state between the two paths. onPause closes
 * the camera, and views are looked up through getCachedView.
 */
package tai.mengzhu.circle.activty;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.HashMap;

import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.schedule.PermissionHelper;
import tai.mengzhu.circle.view.ruler.camera.CameraManager;

public final class AngleActivity extends AdActivity implements SurfaceHolder.Callback {

    /**
     * True between surfaceCreated and surfaceDestroyed; setupSurface uses it to choose between
     * starting now and waiting for the surface.
     */
    private boolean surfaceReady;
    /**
     * Raw map from view id to View, created on first lookup.
     */
    private HashMap viewCache;

    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            // A miss calls findViewById and caches the result; a null result is stored too but
            // still counts as a miss next time, so that id is looked up again.
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_angle;
    }

    @Override
    protected void initView() {
        // Must run before any CameraManager.get() call made by the other methods here.
        CameraManager.init(this);
        this.surfaceReady = false;
        ((QMUIAlphaImageButton) getCachedView(ViewIds.ib_camera)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                QMUIAlphaImageButton qMUIAlphaImageButton = (QMUIAlphaImageButton) getCachedView(ViewIds.ib_camera);
                // The selected state means the camera is on, so this click turns it off.
                if (qMUIAlphaImageButton.isSelected()) {
                    QMUIAlphaImageButton qMUIAlphaImageButton2 = (QMUIAlphaImageButton) getCachedView(ViewIds.ib_camera);
                    qMUIAlphaImageButton2.setSelected(false);
                    ((QMUIAlphaImageButton) getCachedView(ViewIds.ib_camera)).setImageResource(R.mipmap.ic_camera_close);
                    SurfaceView surfaceView = (SurfaceView) getCachedView(ViewIds.surface);
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.INVISIBLE);
                    }
                    releaseCamera();
                } else {
                    PermissionHelper.requestPermission(AngleActivity.this, new PermissionHelper.PermissionCallback() {
                        public final void onGranted() {
                            QMUIAlphaImageButton qMUIAlphaImageButton = (QMUIAlphaImageButton) getCachedView(ViewIds.ib_camera);
                            qMUIAlphaImageButton.setSelected(true);
                            ((QMUIAlphaImageButton) getCachedView(ViewIds.ib_camera)).setImageResource(R.mipmap.ic_camera_open);
                            // Closes any driver still open from an earlier session before the
                            // preview is set up again.
                            releaseCamera();
                            SurfaceView surfaceView = (SurfaceView) getCachedView(ViewIds.surface);
                            if (surfaceView != null) {
                                surfaceView.setVisibility(View.VISIBLE);
                            }
                            setupSurface();
                        }
                    }, "android.permission.CAMERA");
                }
            }
        });
        ((QMUIAlphaImageButton) getCachedView(ViewIds.qib_back)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        });
        showBanner((FrameLayout) getCachedView(ViewIds.fl_ad), (ViewGroup) findViewById(R.id.bannerView2));
    }

    private void setupSurface() {
        SurfaceView surfaceView = (SurfaceView) getCachedView(ViewIds.surface);
        SurfaceHolder holder = surfaceView.getHolder();
        if (surfaceReady) {
            startCameraPreview(holder);
        } else {
            // Until the surface exists the camera can't draw into it, so the start is left to
            // surfaceCreated.
            holder.addCallback(this);
        }
    }

    private void releaseCamera() {
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    private void startCameraPreview(SurfaceHolder surfaceHolder) {
        try {
            // Any exception from openDriver is dropped; the button stays selected and the surface
            // stays visible.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        // Only the preview is stopped here; closing the driver happens in onPause, which runs
        // before onDestroy.
        CameraManager.get().stopPreview();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The guard starts the preview once per surface lifetime even if the created callback
        // arrives again.
        if (!this.surfaceReady) {
            this.surfaceReady = true;
            startCameraPreview(surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so the next setupSurface waits for a fresh surface instead of using the
        // destroyed one.
        this.surfaceReady = false;
    }
}
