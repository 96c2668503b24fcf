/*
 * Screen that lists the class periods of one timetable and lets the user remove them. initViews
 * reads the timetable from the launching intent, binds its periods to a list through
 * initRecyclerView, and wires the button that deletes the last period. A missing or wrong extra
 * instead shows an error dialog that closes the screen. Deletion goes through showDeleteDialog,
 * which on confirm removes the period's course entries and the period row from the LitePal
 * database, drops the period from the adapter and marks the result OK. initViews must set adapter
 * and scheduleModel before any handler reads them.
 */
package tai.mengzhu.circle.activty.schedule;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.litepal.LitePal;

import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.c.ScheduleTimeAdapter;
import tai.mengzhu.circle.entity.ScheduleDetailsModel;
import tai.mengzhu.circle.entity.ScheduleModel;
import tai.mengzhu.circle.entity.ScheduleTimeModel;

public final class ScheduleTimeModifyActivity extends AdActivity {

    /**
     * Cache for getViewById, created on the first lookup and keyed by the boxed view id.
     */
    private HashMap viewCache;

    private ScheduleTimeAdapter adapter;
    /**
     * Timetable passed in by the intent. It and adapter stay null until initViews succeeds, and
     * the static getters below throw if either is read earlier.
     */
    private ScheduleModel scheduleModel;

    /**
     * Entry point the anonymous click handler uses to open the confirm dialog for a period.
     */
    public static final void requestDelete(final ScheduleTimeModifyActivity activity, final ScheduleTimeModel timeModel) {
        activity.showDeleteDialog(timeModel);
    }

    /**
     * Returns the adapter, or throws UninitializedPropertyAccessException if initRecyclerView has
     * not run yet.
     */
    public static final ScheduleTimeAdapter getAdapter(final ScheduleTimeModifyActivity activity) {
        ScheduleTimeAdapter timeAdapter = activity.adapter;
        if (timeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        return timeAdapter;
    }

    public static final ScheduleModel getScheduleModel(final ScheduleTimeModifyActivity activity) {
        ScheduleModel model = activity.scheduleModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduleModel");
            throw null;
        }

        return model;
    }

    /**
     * Cancel only closes the dialog; only the confirm action touches the database.
     */
    private final void showDeleteDialog(final ScheduleTimeModel timeModel) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage("确定删除此项数据？");
        ((QMUIDialog.MessageDialogBuilder) builder.addAction("取消", DismissListener.INSTANCE)).
                addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public final void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Course entries of the deleted period are removed along with it
                        LitePal.deleteAll(ScheduleDetailsModel.class, "positionY=? and scheduleModel_id=?", String.valueOf(timeModel.getItemPosition() - 1), String.valueOf(ScheduleTimeModifyActivity.getScheduleModel(ScheduleTimeModifyActivity.this).getId()));
                        // After its courses, the period row itself is deleted by its id.
                        LitePal.delete(ScheduleTimeModel.class, timeModel.getId());
                        // Removing the period from the adapter updates the list without reloading
                        // from the database.
                        ScheduleTimeModifyActivity.getAdapter(ScheduleTimeModifyActivity.this).remove(timeModel);
                        Toast.makeText(ScheduleTimeModifyActivity.this, "删除成功！", Toast.LENGTH_LONG).show();
                        // RESULT_OK tells the calling screen the timetable changed. It is set on
                        // each deletion, and the screen stays open.
                        ScheduleTimeModifyActivity.this.setResult(RESULT_OK);
                    }
                }).show();
    }

    /**
     * Builds the adapter over the timetable's own period list and attaches it with a vertical
     * linear layout. scheduleModel must be set first.
     */
    private final void initRecyclerView() {
        ScheduleModel model = this.scheduleModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scheduleModel");
            throw null;
        }

        List<ScheduleTimeModel> timeModels = model.getTimeModels();
        this.adapter = new ScheduleTimeAdapter(timeModels);
        int recyclerId = ViewIds.recyclerScheduleTime;
        RecyclerView recyclerView = (RecyclerView) this.getViewById(recyclerId);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_schedule_time");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This second lookup is served from viewCache.
        recyclerView = (RecyclerView) this.getViewById(recyclerId);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_schedule_time");
        ScheduleTimeAdapter timeAdapter = this.adapter;
        if (timeAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        recyclerView.setAdapter(timeAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schedule_time;
    }

    @Override
    protected void initViews() {
        int topBarId = ViewIds.topBar;
        ((QMUITopBarLayout) this.getViewById(topBarId)).setTitle("上课时间");
        ((QMUITopBarLayout) this.getViewById(topBarId)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScheduleTimeModifyActivity.this.onBackPressed();
            }
        });
        // The timetable arrives as a Serializable extra under the key "ScheduleModel". Anything
        // else, including a missing extra, takes the error branch.
        Serializable extra = this.getIntent().getSerializableExtra("ScheduleModel");
        if (extra != null && extra instanceof ScheduleModel) {
            this.scheduleModel = (ScheduleModel) extra;
            this.initRecyclerView();
            // Asks to delete the last period unless exactly eight are left
            ((Button) this.getViewById(ViewIds.btnAdd)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (ScheduleTimeModifyActivity.getAdapter(ScheduleTimeModifyActivity.this).getItemCount() == 8 ) {
                        Toast.makeText(ScheduleTimeModifyActivity.this, "最少8节！", Toast.LENGTH_LONG).show();
                    } else {
                        ScheduleTimeModifyActivity activity = ScheduleTimeModifyActivity.this;
                        // The row at index itemCount - 1 is the one offered for deletion; with 10
                        // rows, index 9 is passed on.
                        Object lastItem = ScheduleTimeModifyActivity.getAdapter(activity).getItem(ScheduleTimeModifyActivity.getAdapter(ScheduleTimeModifyActivity.this).getItemCount() - 1);
                        Intrinsics.checkNotNullExpressionValue(lastItem, "adapter.getItem(adapter.itemCount - 1)");
                        ScheduleTimeModifyActivity.requestDelete(activity, (ScheduleTimeModel) lastItem);
                    }

                }
            });
            // Banner ads are shown only after a valid timetable has loaded.
            this.showBanner((FrameLayout) this.getViewById(ViewIds.firstAdContainer), (FrameLayout) this.getViewById(ViewIds.secondAdContainer));
        } else {
            // Without a usable timetable nothing on this screen can work, so confirming the error
            // closes the activity.
            QMUIDialog.MessageDialogBuilder errorBuilder = (QMUIDialog.MessageDialogBuilder) (new QMUIDialog.MessageDialogBuilder(this)).setMessage("课程表有误，无法操作！");
            errorBuilder.addAction("确定", new QMUIDialogAction.ActionListener() {
                @Override
                public final void onClick(final QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    ScheduleTimeModifyActivity.this.finish();
                }
            }).show();
        }

    }

    // Looks up views by id once and caches them
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A view that findViewById cannot find is stored as null, so it is looked up again on
        // every later call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
