/*
 * Runs an animated six-icon check screen, with each start or stop gated behind an ad. A tap on
 * start only records the view and calls showAd; the afterAd override then either begins a check
 * or, if one is running, cancels it. Starting sets every icon spinning and schedules its final
 * image at 2 s steps up to 12 s, with the first icon's image chosen by CheckHelper.check. A last
 * task at 12 s clears the checking flag and hides the loading dialog. All pending work sits on one
 * Handler, so a cancel or onDestroy clears it in one call.
 */
package tai.mengzhu.circle.activty;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.schedule.CheckHelper;

public class InterCheckActivity extends AdActivity {
    @BindView(R.id.start)
    QMUIAlphaImageButton start;
    @BindView(R.id.zq1)
    ImageView checkIcon1;
    @BindView(R.id.zq2)
    ImageView checkIcon2;
    @BindView(R.id.zq3)
    ImageView checkIcon3;
    @BindView(R.id.zq4)
    ImageView checkIcon4;
    @BindView(R.id.zq5)
    ImageView checkIcon5;
    @BindView(R.id.zq6)
    ImageView checkIcon6;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * The view whose tap led to the latest showAd; afterAd acts only when it is the start button.
     */
    private View clickedView;
    /**
     * True from the start of a check until completeTask or a cancel clears it.
     */
    private boolean checking;
    /**
     * Created while the activity is constructed on the main thread, so posted tasks may update
     * views.
     */
    private Handler handler = new Handler();
    /**
     * Holds only the most recent icon task; removeCallbacksAndMessages(null) is what cancels them
     * all.
     */
    private Runnable animationTask;
    private Runnable completeTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inter_check;
    }

    @Override
    protected void initView() {
        topBar.setTitle("安全检测");
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClicked(view));
        showBanner(bannerView, bannerView2);
        resetIcons();
    }

    @Override
    protected void afterAd() {
        // Posting to start runs the work on the UI thread's queue.
        start.post(new Runnable() {
            @Override
            public void run() {
                if (clickedView != null && clickedView.getId() == com.bytedance.sdk.openadsdk.R.id.start) {
                    // A second tap while a check runs flips this to false and takes the cancel
                    // branch.
                    checking = !checking;
                    if (checking) {
                        showLoading("正在检测");
                        // Final images land at 2, 4, 6, 8, 10 and 12 s; only the first icon's
                        // image depends on the result of CheckHelper.check.
                        animateIcon(checkIcon1, CheckHelper.check(model) ? R.mipmap.check_nor : R.mipmap.check_unnor, 2000);
                        animateIcon(checkIcon2, R.mipmap.check_stop_icon, 4000);
                        animateIcon(checkIcon3, R.mipmap.check_stop_icon, 6000);
                        animateIcon(checkIcon4, R.mipmap.check_stop_icon, 8000);
                        animateIcon(checkIcon5, R.mipmap.check_stop_icon, 10000);
                        animateIcon(checkIcon6, R.mipmap.check_stop_icon, 12000);
                        completeTask = new Runnable() {
                            @Override
                            public void run() {
                                toggleCheck();
                                showTip(topBar, "检测完成");
                            }
                        };
                        // Posted after the sixth icon's task with the same 12 s delay, so that
                        // icon settles before the check is marked complete.
                        handler.postDelayed(completeTask, 12000);
                    } else {
                        checking = false;
                        // Drops every pending icon and completion task before restoring the start
                        // images.
                        handler.removeCallbacksAndMessages(null);
                        resetIcons();
                    }
                }
            }
        });
    }

    @OnClick(value = {R.id.start})
    public void onClick(View view) {
        clickedView = view;
        showAd();
    }

    /**
     * Spins the icon now, and after delay ms stops the spin and shows resId.
     */
    private void animateIcon(ImageView icon, int resId, int delay) {
        icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_anim));
        animationTask = new Runnable() {
            @Override
            public void run() {
                icon.clearAnimation();
                icon.setImageResource(resId);
            }
        };
        handler.postDelayed(animationTask, delay);
    }


    /**
     * Run only by completeTask while checking is true, so this sets it back to false.
     */
    private void toggleCheck() {
        checking = !checking;
        hideLoading();
    }

    /**
     * Restores the start image on all six icons and stops any spin still running.
     */
    private void resetIcons() {
        checkIcon1.setImageResource(R.mipmap.check_start_icon);
        checkIcon2.setImageResource(R.mipmap.check_start_icon);
        checkIcon3.setImageResource(R.mipmap.check_start_icon);
        checkIcon4.setImageResource(R.mipmap.check_start_icon);
        checkIcon5.setImageResource(R.mipmap.check_start_icon);
        checkIcon6.setImageResource(R.mipmap.check_start_icon);

        checkIcon1.clearAnimation();
        checkIcon2.clearAnimation();
        checkIcon3.clearAnimation();
        checkIcon4.clearAnimation();
        checkIcon5.clearAnimation();
        checkIcon6.clearAnimation();
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending tasks so none fire on views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }
}
