/*
 * Shows saved albums from the LitePal database in a one-column list and lets the user build new
 * ones from picked media. The import button sets mView and calls performAction. The posted
 * requestPermission then asks for storage access and launches the picker. The picked items go to a
 * naming dialog. createAlbum saves one HomeModel per item and one AlbumModel, joined by a shared
 * timestamp string (HomeModel.chridId equals AlbumModel.parID). loadAlbum reads both tables on a
 * background thread and shows each album with its newest photo as cover. Long-press deletes after
 * confirmation, and any RefreshEvent posted on EventBus reloads the list.
 */
package tai.mengzhu.circle.activty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.m_2;
import com.quexin.pickmedialib.n;
import com.quexin.pickmedialib.o;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.c.AlbumAdapter;
import tai.mengzhu.circle.decoration.GridSpaceItemDecoration;
import tai.mengzhu.circle.entity.AlbumModel;
import tai.mengzhu.circle.entity.HomeModel;
import tai.mengzhu.circle.entity.RefreshEvent;
import tai.mengzhu.circle.schedule.PermissionHelper;

public class AlbumxcAvtivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Set only by the import button click and never cleared, so after the first click it acts as
     * the flag that lets requestPermission go on.
     */
    private View mView;
    private AlbumAdapter albumAdapter;
    /**
     * Registered in initView because AndroidX rejects registering a result launcher once the
     * activity is started; each launch reports back through onJSPickPhotoImg.
     */
    private ActivityResultLauncher<n> imageLauncher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_albumxc;
    }

    @Override
    protected void initView() {
        topbar.addLeftBackImageButton().setOnClickListener(this::onTopbarBackClick);
        topbar.addRightTextButton("图片导入", R.id.topbar_right_btn).setOnClickListener(this::onTopbarImportClick);
        topbar.setTitle("我的相册");

        initList();
        // Paired with the unregister in onDestroy, so refresh receives RefreshEvent only while
        // this activity exists.
        EventBus.getDefault().register(this);

        imageLauncher = registerForActivityResult(new m_2(), this::onJSPickPhotoImg);
    }

    @Override
    protected void initData() {
        // Posted to the list so it runs after the current frame; until the import button has been
        // clicked, requestPermission does nothing.
        list.post(this::requestPermission);
    }

    /**
     * 点击过导入按钮时，申请存储权限后打开选择器
     */
    private void requestPermission() {
        if (mView != null) {
            // launchPicker runs as the callback once the permission is granted.
            PermissionHelper.requestPermission(activity, this::launchPicker, "android.permission.MANAGE_EXTERNAL_STORAGE");
        }
    }

    /**
     * 打开选择器
     */
    private void launchPicker() {
        n parameter = new n();
        parameter.r();
        parameter.q(1);
        parameter.p(99);
        imageLauncher.launch(parameter);
    }

    /**
     * 处理 topbar 返回按钮点击事件
     */
    private void onTopbarBackClick(View view) {
        finish();
    }

    /**
     * 处理 topbar 导入按钮点击事件
     */
    private void onTopbarImportClick(View view) {
        // Stored before performAction runs, so the null check in requestPermission already passes.
        mView = view;
        performAction();
    }

    /**
     * 初始化 列表
     */
    private void initList() {
        albumAdapter = new AlbumAdapter();
        // A span count of 1 makes the grid a single column; the decoration is given the same span
        // count with 16dp and 0dp spacing.
        list.setLayoutManager(new GridLayoutManager(activity, 1));
        GridSpaceItemDecoration spaceItemDecoration = new GridSpaceItemDecoration(1, QMUIDisplayHelper.dp2px(activity, 16), QMUIDisplayHelper.dp2px(activity, 0));
        list.addItemDecoration(spaceItemDecoration);
        list.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(this::onAlbumItemClick);
        albumAdapter.setOnItemLongClickListener(this::onAlbumItemLongClick);
        refreshAlbum();
    }

    /**
     * 处理选择结果
     */
    private void onJSPickPhotoImg(o result) {
        // When d() is false nothing is saved and no dialog opens.
        if (result.d()) {
            ArrayList<MediaModel> allMedia = result.c();
            showCreateDialog(allMedia);
        }
    }

    /**
     * 处理 ablum item 点击
     */
    private void onAlbumItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The tapped AlbumModel is passed whole under the key "model".
        startActivity(new Intent(activity, AlbumActivity.class)
                .putExtra("model", albumAdapter.getItem(position)));
    }

    /**
     * 处理 album 长按点击
     */
    private boolean onAlbumItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        confirmDeleteAlbum(albumAdapter.getItem(position));
        // Returning true consumes the long press, so the item click listener does not also open
        // the album.
        return true;
    }

    /**
     * 显示相册
     */
    private void showAlbum(List albumModels) {
        albumAdapter.setList(albumModels);
        // The adapter shows this layout whenever the list it was given is empty.
        albumAdapter.setEmptyView(R.layout.home_empty_ui);
    }

    /**
     * 加载相册
     */
    private synchronized void loadAlbum() {
        // Ordering by id descending puts the most recently saved album first.
        List<AlbumModel> saveModels = LitePal.order("id desc").find(AlbumModel.class);
        List<AlbumModel> showModels = new ArrayList<>();
        for (AlbumModel am : saveModels) {
            // A new model is filled for display instead of changing the saved row, adding the
            // cover image that the saved album does not hold.
            AlbumModel showModel = new AlbumModel();
            // Photos belong to an album when their chridId equals its parID; newest first, so
            // index 0 is the last one saved and becomes the cover, or an empty string when the
            // album has none.
            List<HomeModel> mhs= LitePal
                    .order("id desc")
                    .where("chridId=?", am.parID)
                    .find(HomeModel.class);
            showModel.date = am.date;
            showModel.img = mhs.size() > 0 ? mhs.get(0).img : "";
            showModel.id = am.id;
            showModel.parID = am.parID;
            showModel.title = am.title;
            showModels.add(showModel);
        }
        // The list is built off the main thread, but the adapter must be updated on the UI thread.
        runOnUiThread(() -> showAlbum(showModels));
    }

    /**
     * 刷新相册
     */
    private void refreshAlbum() {
        // Keeps the database queries off the main thread. Each call starts its own thread; the
        // loads run in turn, so the last list shown is the one read last.
        new Thread(this::loadAlbum).start();
    }

    /**
     * 处理点击事件，删除相册
     */
    private void deleteAlbum(AlbumModel am, QMUIDialog dialog, int index) {
        // Only the album row with this id is deleted before the list reloads.
        LitePal.delete(AlbumModel.class, am.id);
        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
        refreshAlbum();
        dialog.dismiss();
    }

    /**
     * 新建相册
     */
    private void createAlbum(QMUIDialog.EditTextDialogBuilder builder, ArrayList<MediaModel> allMedia, QMUIDialog dialog, int index) {
        CharSequence text = builder.getEditText().getText();
        // Current milliseconds as text is the join key: every photo saved below gets it as chridId
        // and the album gets it as parID, which is how loadAlbum finds the cover.
        String dataSign = System.currentTimeMillis() + "";
        // With an empty name nothing is saved and the dialog stays open, showing only the toast.
        if (text != null && text.length() > 0) {
            for (MediaModel media : allMedia) {
                HomeModel h = new HomeModel();
                h.img = media.getPath();
                h.title = text.toString();
                h.chridId = dataSign;
                h.save();
                // Each saved photo starts another refresh thread, so one import of n items starts
                // n + 1 loads.
                refreshAlbum();
            }
            AlbumModel albumModel = new AlbumModel();
            albumModel.title = text.toString();
            // The date is stored as text such as year/month/day with slashes, not as a timestamp.
            albumModel.date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            albumModel.parID = dataSign;
            albumModel.save();
            refreshAlbum();
            dialog.dismiss();

        } else {
            Toast.makeText(activity, "请填入相册名称", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除相册的确认框
     */
    private void confirmDeleteAlbum(AlbumModel albumModel) {
        QMUIDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("标题")
                .setMessage("确定要删除相册吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    deleteAlbum(albumModel, dialog, index);
                });
        builder.show();
    }

    /**
     * 内容输入框
     */
    @SuppressLint("SimpleDateFormat")
    private void showCreateDialog(ArrayList<MediaModel> allMedia) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
        builder.setTitle("提示：")
                .setPlaceholder("在此输入您的相册名称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, which) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> createAlbum(builder, allMedia, dialog, index))
                .show();
    }

    /**
     * Delivered on the main thread; refreshAlbum then moves the database work to its own thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        refreshAlbum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
