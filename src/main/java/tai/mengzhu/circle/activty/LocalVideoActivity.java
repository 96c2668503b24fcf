/*
 * Lists the device's videos in a RecyclerView and plays a tapped one through SimplePlayer.play
 * with the item's name and path. initView sets up the top bar, banners and adapter, then either
 * loads right away or shows an empty view whose button requests storage permission and loads once
 * it is granted. loadVideos hides that empty view and passes MediaUtils a callback that swaps the
 * adapter's whole list. Views are looked up through findCachedView, which keeps each one in
 * viewCache after its first lookup.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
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

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.c.LocalVideoAdapter;
import tai.mengzhu.circle.base.BaseActivity;
import tai.mengzhu.circle.schedule.PermissionHelper;

public final class LocalVideoActivity extends AdActivity {

    private LocalVideoAdapter adapter;
    /**
     * Created on the first findCachedView call and filled by it. The key is the view id and the
     * value is the View found for it.
     */
    private HashMap viewCache;

    /**
     * Gives the anonymous listeners the inherited context field, which they pass on as the
     * starting activity for SimplePlayer.play.
     */
    public static final BaseActivity getActivity(LocalVideoActivity activity) {
        return activity.context;
    }

    /**
     * Static accessor used from callbacks. While the adapter is still null it throws with the field
     * name (throwUninitializedPropertyAccessException), so it must not be reached before initView
     * assigns the adapter.
     */
    public static final LocalVideoAdapter getAdapter(LocalVideoActivity activity) {
        LocalVideoAdapter currentAdapter = activity.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        return currentAdapter;
    }

    /**
     * Lets the permission callback run the same loading step that the already-permitted branch
     * runs.
     */
    public static final void onPermissionGranted(LocalVideoActivity activity) {
        activity.loadVideos();
    }

    private final void loadVideos() {
        ((QMUIEmptyView)this.findCachedView(ViewIds.emptyView)).hide();
        // The list arrives through a callback, and setList replaces the old contents rather than
        // adding to them. The callback reads the adapter through getAdapter, so initView must
        // assign the adapter before it calls loadVideos.
        MediaUtils.loadVideos(this.context, list -> LocalVideoActivity.getAdapter(LocalVideoActivity.this).setList(list));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).setTitle("我的视频");
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                LocalVideoActivity.this.finish();
            }
        }));
        this.showBanner((FrameLayout)this.findCachedView(ViewIds.bannerView), (FrameLayout)this.findCachedView(ViewIds.bannerView2));
        // The adapter is built before every path that reaches getAdapter, including the direct
        // loadVideos call at the end of initView.
        this.adapter = new LocalVideoAdapter();
        RecyclerView listView = (RecyclerView)this.findCachedView(ViewIds.list);
        Intrinsics.checkNotNullExpressionValue(listView, "list");
        listView.setLayoutManager(new LinearLayoutManager(this.context));
        // This second lookup returns the same View from viewCache without another findViewById.
        listView = (RecyclerView)this.findCachedView(ViewIds.list);
        Intrinsics.checkNotNullExpressionValue(listView, "list");
        LocalVideoAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        listView.setAdapter(currentAdapter);
        currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // A tap plays the item at the tapped position using that item's name and path.
        currentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                Intrinsics.checkNotNullParameter(baseAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                MediaModel item;
                // The clicked position indexes straight into the adapter's own data, so rows and
                // items stay aligned only while setList alone feeds the list.
                item = LocalVideoActivity.getAdapter(LocalVideoActivity.this).getItem(position);
                LocalVideoActivity owner = LocalVideoActivity.this;
                SimplePlayer.play(LocalVideoActivity.getActivity(owner), item.getName(), item.getPath());

            }
        });
        currentAdapter = this.adapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The adapter shows this layout while its list is empty. It is separate from the
        // QMUIEmptyView, which carries only the permission prompt.
        currentAdapter.setEmptyView(R.layout.empty_view);
        // The prompt appears only when both j_2.d checks return false, and either one passing
        // loads the videos directly. The request itself asks only for MANAGE_EXTERNAL_STORAGE.
        if (!g.d.a.j_2.d(this, "android.permission.MANAGE_EXTERNAL_STORAGE") && !g.d.a.j_2.d(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ((QMUIEmptyView)this.findCachedView(ViewIds.emptyView)).show(false, "未授予储存权限，无法获取本地视频", null, "去授权", (new View.OnClickListener() {
                public final void onClick(View view) {
                    PermissionHelper.requestPermission(LocalVideoActivity.this, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            onPermissionGranted(LocalVideoActivity.this);
                        }
                    }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                }
            }));
        } else {
            this.loadVideos();
        }

    }

    /**
     * A hit returns the stored View. A miss calls findViewById and stores the result. A null
     * result is stored as well, but get then returns null again, so that id is looked up afresh on
     * every call.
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
}
