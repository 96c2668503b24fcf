/*
 * Runs the same start-up for every screen. onCreate points the activity aliases at this and sets
 * fullscreen unless useTopBar says otherwise. It then inflates getLayoutId(), binds ButterKnife
 * fields and calls initView and then initViews. showLoading and hideLoading share one loading
 * dialog, and showTip shows a timed success tip.
 */
package tai.mengzhu.circle.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds the views and runs the init hooks.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * activity, context, mActivity and mContext all hold this same instance. They are set first in
     * onCreate, so every hook can use any of them.
     */
    protected BaseActivity activity;
    protected BaseActivity context;
    protected BaseActivity mActivity;
    protected BaseActivity mContext;
    /**
     * At most one loading dialog exists at a time; null when none is showing.
     */
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = context = mActivity = mContext = this;
        if (!useTopBar()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The layout must be in place before ButterKnife.bind, which looks up the views inside it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViewsAndData();
    }

    /**
     * initView runs before initViews; initData is not called here.
     */
    protected void initViewsAndData() {
        initView();
        initViews();
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected boolean useTopBar() {
        return true;
    }

    /**
     * Any earlier dialog is dismissed first, so two calls in a row leave one dialog.
     */
    protected void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void showTip(View view, String msg) {
        QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The tip is dismissed 1500 ms later through the view's message queue.
        view.postDelayed(tipDialog::dismiss, 1500);
    }
}
