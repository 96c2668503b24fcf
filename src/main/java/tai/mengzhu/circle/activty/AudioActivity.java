/*
 * Lists the device's audio files with LocalAudioAdapter, loaded through MediaUtils.loadAudios once
 * storage access is held or granted. Tapping an item stores the media and its position, then calls
 * performAction. initData posts a runnable that, if a media is stored, opens IdiomAudioActivity
 * with it and its position, then clears the stored media. selectedMedia and selectedPosition are
 * the state shared between the click handler and that runnable.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.ArrayList;
import java.util.HashMap;

import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.c.LocalAudioAdapter;
import tai.mengzhu.circle.schedule.PermissionHelper;

public final class AudioActivity extends AdActivity {
    /**
     * Null means no item is waiting to be opened; it is set by an item tap and cleared by the
     * runnable in initData.
     */
    private MediaModel selectedMedia;
    private HashMap viewCache;

    /**
     * The argument is ignored; the call in the click handler has no effect.
     */
    public void setMode(int i) {

    }

    public void setSelectedMedia(MediaModel localMedia) {
        selectedMedia = localMedia;
    }

    public void setSelectedPosition(int i) {
        selectedPosition = i;
    }

    public MediaModel getSelectedMedia() {
        return selectedMedia;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    /**
     * Starts at -1 before any tap and is not reset when the selection is cleared.
     */
    private int selectedPosition = -1;
    private LocalAudioAdapter audioAdapter = new LocalAudioAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout) getCachedView(ViewIds.txt_topbar)).setTitle("我的音乐");
        ((QMUITopBarLayout) getCachedView(ViewIds.txt_topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                finish();
            }
        });
        ((RecyclerView) getCachedView(ViewIds.list)).setLayoutManager(new LinearLayoutManager(activity));
        ((RecyclerView) getCachedView(ViewIds.list)).setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MediaModel in;
                in = audioAdapter==null?null:audioAdapter.getItem(position);
                setSelectedMedia(in);
                setMode(3);
                setSelectedPosition(position);
                performAction();
            }
        });
        showBanner((FrameLayout) getCachedView(ViewIds.fl_ad),(ViewGroup) findViewById(R.id.bannerView2));

        // If either call returns true for the two storage permission strings, audio loads at once;
        // otherwise the empty view offers a button that requests MANAGE_EXTERNAL_STORAGE and loads
        // on grant.
        if (g.d.a.j_2.d(this, "android.permission.MANAGE_EXTERNAL_STORAGE")||g.d.a.j_2.d(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            loadLocalAudio();
        } else {
            ((QMUIEmptyView) getCachedView(ViewIds.empty_view)).show(false, "未授予储存权限，无法获取本地音乐", null, "去授权", new View.OnClickListener() {
                public final void onClick(View view) {
                    PermissionHelper.requestPermission(AudioActivity.this, new PermissionHelper.PermissionCallback() {
                        public final void onGranted() {
                            loadLocalAudio();
                        }
                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                }
            });
        }
    }

    @Override protected void initData() {
        super.initData();
        ((RecyclerView) getCachedView(ViewIds.list)).post(new Runnable() {
            public final void run() {
                MediaModel selectedMedia = getSelectedMedia();
                if (selectedMedia != null) {
                    IdiomAudioActivity.Companion.start(activity, selectedMedia, getSelectedPosition());
                }
                // Cleared after use so a later initData does not open the same item again.
                setSelectedMedia(null);
            }
        });
    }

    private final void loadLocalAudio() {
        ((QMUIEmptyView) getCachedView(ViewIds.empty_view)).hide();
        MediaUtils.loadAudios(activity, new MediaUtils.Callback() {
            public final void onResult(ArrayList<MediaModel> list) {
                // Replaces the adapter's whole list with the loaded result.
                audioAdapter.setList(list);
            }
        });
    }
}
