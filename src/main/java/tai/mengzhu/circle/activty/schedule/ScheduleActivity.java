/*
 * Lists saved weekly timetables in a two-column grid and lets the user add, copy or delete them.
 * initViews loads every ScheduleModel from LitePal with the newest week first, wraps them in a
 * DateAdapter and builds a week picker with 21 DateWeekModel entries. Adding shows an interstitial
 * first, and onInterstitialClosed then opens the picker in create mode; a long-press copy opens it
 * at once in copy mode, and the editing and editModel fields tell the picker callback which path
 * to take. Creating and copying run on a worker thread, then return to the UI thread to insert the
 * result at the top and open ScheduleModifyActivity on it.
 */
package tai.mengzhu.circle.activty.schedule;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;
import org.litepal.LitePal;

import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.c.DateAdapter;
import tai.mengzhu.circle.base.BaseActivity;
import tai.mengzhu.circle.decoration.GridSpaceItemDecoration;
import tai.mengzhu.circle.entity.DateWeekModel;
import tai.mengzhu.circle.entity.ScheduleModel;
import tai.mengzhu.circle.entity.ScheduleTimeModel;
import tai.mengzhu.circle.schedule.ScheduleFactory;

public final class ScheduleActivity extends AdActivity {
    /**
     * Map from view id to view, created on first use by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Null until initViews assigns it; the access$get helpers throw if it is read earlier.
     */
    private DateAdapter adapter;
    /**
     * The weeks offered by the picker, in the same order as dateWeekPickerData, so a picker index
     * maps straight to a model.
     */
    private ArrayList<DateWeekModel> dateWeekModels;
    private String[] dateWeekPickerData;
    private QMUIDialog.MenuDialogBuilder dateWeekPicker;
    /**
     * The schedule chosen for copying; it may be null, which the picker callback checks before
     * copying.
     */
    private ScheduleModel editModel;
    /**
     * True makes the next picker choice copy editModel instead of creating a new schedule; the
     * long-press copy item sets it and closing the interstitial resets it to false.
     */
    private boolean editing;

    /**
     * Static helpers that let the anonymous listeners reach private members. The getters for
     * adapter, dateWeekModels and dateWeekPicker throw an uninitialized-property exception while
     * the field is null, so the trailing throw null is never reached.
     */
    public static final void access$confirmDelete(ScheduleActivity scheduleActivity, ScheduleModel scheduleModel) {
        scheduleActivity.showDeleteDialog(scheduleModel);
    }

    public static final void access$createSchedule(ScheduleActivity scheduleActivity, DateWeekModel dateWeekModel) {
        scheduleActivity.createNewSchedule(dateWeekModel);
    }

    public static final void access$doCopy(ScheduleActivity scheduleActivity, DateWeekModel dateWeekModel) {
        scheduleActivity.copySchedule(dateWeekModel);
    }

    public static final DateAdapter access$getAdapter$p(ScheduleActivity scheduleActivity) {
        DateAdapter dateAdapter = scheduleActivity.adapter;
        if (dateAdapter != null) {
            return dateAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public static final ArrayList access$getDateWeekModels$p(ScheduleActivity scheduleActivity) {
        ArrayList<DateWeekModel> models = scheduleActivity.dateWeekModels;
        if (models != null) {
            return models;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dateWeekModels");
        throw null;
    }

    public static final QMUIDialog.MenuDialogBuilder access$getDateWeekPicker$p(ScheduleActivity scheduleActivity) {
        QMUIDialog.MenuDialogBuilder picker = scheduleActivity.dateWeekPicker;
        if (picker != null) {
            return picker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("dateWeekPicker");
        throw null;
    }

    /**
     * Unlike the other getters, this one has no null check, so callers must handle a null
     * editModel.
     */
    public static final ScheduleModel access$getEditModel$p(ScheduleActivity scheduleActivity) {
        return scheduleActivity.editModel;
    }

    public static final boolean access$getEditing$p(ScheduleActivity scheduleActivity) {
        return scheduleActivity.editing;
    }

    public static final BaseActivity access$getHostContext(ScheduleActivity scheduleActivity) {
        return scheduleActivity.mActivity;
    }

    public static final List access$getTimeModels2(ScheduleActivity scheduleActivity) {
        return scheduleActivity.loadTimeModels();
    }

    public static final boolean access$hasWeekTime(ScheduleActivity scheduleActivity, String str) {
        return scheduleActivity.containsWeekTime(str);
    }

    public static final void access$hideLoading(ScheduleActivity scheduleActivity) {
        scheduleActivity.hideLoading();
    }

    /**
     * A click on the empty state only shows an interstitial; the picker follows from
     * onInterstitialClosed.
     */
    public static final void access$onEmptyClicked(ScheduleActivity scheduleActivity) {
        scheduleActivity.showInterstitial();
    }

    public static final void access$setEditModel$p(ScheduleActivity scheduleActivity, ScheduleModel scheduleModel) {
        scheduleActivity.editModel = scheduleModel;
    }

    public static final void access$setEditing$p(ScheduleActivity scheduleActivity, boolean z) {
        scheduleActivity.editing = z;
    }

    public static final void access$updateEmptyState(ScheduleActivity scheduleActivity) {
        scheduleActivity.updateEmptyState();
    }

    /**
     * Copies editModel into the picked week on a worker thread. editModel must be non-null,
     * because checkNotNull throws otherwise, and findModels is called on it before
     * ScheduleFactory.copySchedule. The result goes in at position 0 and the list scrolls there,
     * then the empty state is refreshed and the editor opens on the copy.
     */
    private final void copySchedule(final DateWeekModel pickerModel) {
        showLoading("正在复制...");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                DateWeekModel dateWeekModel = pickerModel;
                ScheduleModel editModel = ScheduleActivity.access$getEditModel$p(ScheduleActivity.this);
                Intrinsics.checkNotNull(editModel);
                editModel.findModels();
                final ScheduleModel scheduleModel = ScheduleFactory.copySchedule(dateWeekModel, ScheduleActivity.access$getEditModel$p(ScheduleActivity.this));
                // Adapter, view and activity changes must happen on the UI thread, so the result
                // is handed back through runOnUiThread.
                ScheduleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ScheduleActivity.access$hideLoading(ScheduleActivity.this);
                        ScheduleActivity.access$getAdapter$p(ScheduleActivity.this).insertAtTop(scheduleModel);
                        ((RecyclerView) ScheduleActivity.this._$_findCachedViewById(ViewIds.recycler_schedule)).scrollToPosition(0);
                        ScheduleActivity.access$updateEmptyState(ScheduleActivity.this);
                        AnkoInternals.internalStartActivity(ScheduleActivity.this, ScheduleModifyActivity.class, new Pair[]{TuplesKt.to("scheduleModel", scheduleModel)});
                    }
                });
            }
        }).start();
    }

    /**
     * Scans the adapter's items one by one for an equal weekTime, so the picker can refuse a
     * second timetable for a week already listed. Intrinsics.areEqual treats two nulls as equal.
     */
    private final boolean containsWeekTime(String weekTime) {
        DateAdapter quickAdapter = this.adapter;
        if (quickAdapter != null) {
            Iterator it = quickAdapter.getData().iterator();
            while (it.hasNext()) {
                ScheduleModel scheduleModel = (ScheduleModel) it.next();
                Intrinsics.checkNotNullExpressionValue(scheduleModel, "it");
                if (Intrinsics.areEqual(weekTime, scheduleModel.getWeekTime())) {
                    return true;
                }
            }
            return false;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * Creates a timetable for the picked week on a worker thread. When the list already has items,
     * the first item's time models are passed as a template; with an empty list null is passed
     * instead, which also keeps loadTimeModels from reading item 0 of an empty adapter.
     */
    private final void createNewSchedule(final DateWeekModel pickerModel) {
        showLoading("正在创建...");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                DateWeekModel dateWeekModel;
                List list;
                if (ScheduleActivity.access$getAdapter$p(ScheduleActivity.this).getItemCount() > 0) {
                    dateWeekModel = pickerModel;
                    list = ScheduleActivity.access$getTimeModels2(ScheduleActivity.this);
                } else {
                    dateWeekModel = pickerModel;
                    list = null;
                }
                final ScheduleModel scheduleModel = ScheduleFactory.createSchedule(dateWeekModel, list);
                ScheduleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ScheduleActivity.access$hideLoading(ScheduleActivity.this);
                        ScheduleActivity.access$getAdapter$p(ScheduleActivity.this).insertAtTop(scheduleModel);
                        ((RecyclerView) ScheduleActivity.this._$_findCachedViewById(ViewIds.recycler_schedule)).scrollToPosition(0);
                        ScheduleActivity.access$updateEmptyState(ScheduleActivity.this);
                        AnkoInternals.internalStartActivity(ScheduleActivity.this, ScheduleModifyActivity.class, new Pair[]{TuplesKt.to("scheduleModel", scheduleModel)});
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the week menu once, and both the create and copy paths reuse it. The labels come from
     * getPickerData on the same list, and the click handler indexes dateWeekModels with which, so
     * labels and models must stay in step. The picker must be built before anything shows it,
     * which initViews ensures by calling this method at its end.
     */
    private final void initDateWeekPicker() {
        ArrayList<DateWeekModel> models = DateWeekModel.getModels(21);
        Intrinsics.checkNotNullExpressionValue(models, "DateWeekModel.getModels(21)");
        this.dateWeekModels = models;
        // models was checked non-null just above, so this throw is not reached.
        if (models == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateWeekModels");
            throw null;
        }
        String[] pickerData = DateWeekModel.getPickerData(models);
        Intrinsics.checkNotNullExpressionValue(pickerData, "DateWeekModel.getPickerData(dateWeekModels)");
        this.dateWeekPickerData = pickerData;
        QMUIDialogBuilder<QMUIDialog.MenuDialogBuilder> builder = new QMUIDialog.MenuDialogBuilder(this.mActivity);
        builder.setTitle("时间 (周一) - (周日)");
        QMUIDialog.MenuDialogBuilder menuBuilder = (QMUIDialog.MenuDialogBuilder) builder;
        String[] items = this.dateWeekPickerData;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateWeekPickerData");
            throw null;
        }
        menuBuilder.addItems(items, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                Object item = ScheduleActivity.access$getDateWeekModels$p(ScheduleActivity.this).get(which);
                Intrinsics.checkNotNullExpressionValue(item, "dateWeekModels[which]");
                DateWeekModel pickerModel = (DateWeekModel) item;
                ScheduleActivity scheduleActivity = ScheduleActivity.this;
                String weekTime = pickerModel.getWeekTime();
                Intrinsics.checkNotNullExpressionValue(weekTime, "pickerModel.weekTime");
                BaseActivity hostContext;
                String message;
                // A week that already has a timetable keeps the menu open and only shows a toast,
                // so the user can pick another week.
                if (ScheduleActivity.access$hasWeekTime(scheduleActivity, weekTime)) {
                    hostContext = ScheduleActivity.access$getHostContext(ScheduleActivity.this);
                    message = "该时间的课程表已存在！";
                } else {
                    // Any week without a timetable closes the menu before the create or copy work
                    // starts.
                    dialogInterface.dismiss();
                    if (!ScheduleActivity.access$getEditing$p(ScheduleActivity.this)) {
                        ScheduleActivity.access$createSchedule(ScheduleActivity.this, pickerModel);
                        return;
                    }
                    // Copy mode with no editModel falls through to the copy-failed toast.
                    if (ScheduleActivity.access$getEditModel$p(ScheduleActivity.this) != null) {
                        ScheduleActivity.access$doCopy(ScheduleActivity.this, pickerModel);
                        return;
                    }
                    hostContext = ScheduleActivity.access$getHostContext(ScheduleActivity.this);
                    message = "复制失败！";
                }
                Toast.makeText(hostContext, message, Toast.LENGTH_LONG).show();
            }
        });
        Intrinsics.checkNotNullExpressionValue(menuBuilder, "QMUIDialog.MenuDialogBui\u2026          }\n            }");
        this.dateWeekPicker = menuBuilder;
    }

    /**
     * Returns the time models of the first listed timetable, after findTimeModels loads them onto
     * that item. The adapter must hold at least one item; createNewSchedule checks getItemCount
     * before calling this.
     */
    private final List<ScheduleTimeModel> loadTimeModels() {
        DateAdapter quickAdapter = this.adapter;
        if (quickAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        quickAdapter.getItem(0).findTimeModels();
        DateAdapter sameAdapter = this.adapter;
        if (sameAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Object firstItem = sameAdapter.getItem(0);
        Intrinsics.checkNotNullExpressionValue(firstItem, "adapter.getItem(0)");
        List<ScheduleTimeModel> timeModels = ((ScheduleModel) firstItem).getTimeModels();
        Intrinsics.checkNotNullExpressionValue(timeModels, "adapter.getItem(0).timeModels");
        return timeModels;
    }

    /**
     * Asks for confirmation before deleting, with the shared ScheduleDismissListener as the cancel
     * action. On confirm, the row is deleted from LitePal by id and removed from the adapter, and
     * the empty state is refreshed, so deleting the last timetable shows the empty layout again.
     */
    private final void showDeleteDialog(final ScheduleModel scheduleModel) {
        QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> builder = new QMUIDialog.MessageDialogBuilder(this.mActivity);
        builder.setTitle(scheduleModel.getWeekTime());
        QMUIDialog.MessageDialogBuilder messageBuilder = (QMUIDialog.MessageDialogBuilder) builder;
        messageBuilder.setMessage("确定删除这周的课程表吗？");
        messageBuilder.addAction("取消", ScheduleDismissListener.INSTANCE);
        QMUIDialogBuilder actionBuilder = (QMUIDialog.MessageDialogBuilder) messageBuilder;
        actionBuilder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public final void onClick(QMUIDialog dialog, int i) {
                dialog.dismiss();
                LitePal.delete(ScheduleModel.class, scheduleModel.getId());
                ScheduleActivity.access$getAdapter$p(ScheduleActivity.this).remove(scheduleModel);
                Toast.makeText(ScheduleActivity.access$getHostContext(ScheduleActivity.this), "删除成功！", Toast.LENGTH_LONG).show();
                ScheduleActivity.access$updateEmptyState(ScheduleActivity.this);
            }
        });
        ((QMUIDialog.MessageDialogBuilder) actionBuilder).show();
    }

    /**
     * Shows the empty layout only when the adapter has no items. With 3 timetables it is GONE;
     * once the last one is deleted the count is 0 and it becomes VISIBLE.
     */
    private final void updateEmptyState() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.layout_empty);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "layout_empty");
        DateAdapter quickAdapter = this.adapter;
        if (quickAdapter != null) {
            linearLayout.setVisibility(quickAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    // Looks up views by id once and keeps them in a cache.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A missing id stores null in the map, so later calls for that id run findViewById again.
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_schedule;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topbar)).setTitle("课程表");
        ((QMUITopBarLayout) _$_findCachedViewById(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ScheduleActivity.this.finish();
            }
        });
        ((QMUIAlphaImageButton) _$_findCachedViewById(ViewIds.btn_add)).setOnClickListener(new View.OnClickListener() {
            // The add button reuses the empty layout's click handler, so both show the
            // interstitial before the picker.
            @Override
            public final void onClick(View view) {
                ((LinearLayout) ScheduleActivity.this._$_findCachedViewById(ViewIds.layout_empty)).callOnClick();
            }
        });
        // Sorts by the year, month and day of each week's Monday, all descending, so the most
        // recent week comes first. Later inserts go to position 0 whatever their week.
        List find = LitePal.order("yearMonday desc, monthMonday desc, monday desc").find(ScheduleModel.class, false);
        this.adapter = new DateAdapter(find);
        DateAdapter clickAdapter = this.adapter;
        // adapter was assigned just above, so this branch and the two nested null checks below
        // never reach their throws.
        if (clickAdapter != null) {
            clickAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> parent, View view, int i) {
                    Intrinsics.checkNotNullParameter(parent, "<anonymous parameter 0>");
                    Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                    // A tap opens the editor on the tapped timetable, passed as the scheduleModel
                    // extra.
                    AnkoInternals.internalStartActivity(ScheduleActivity.this, ScheduleModifyActivity.class, new Pair[]{TuplesKt.to("scheduleModel", ScheduleActivity.access$getAdapter$p(ScheduleActivity.this).getItem(i))});
                }
            });
            DateAdapter longClickAdapter = this.adapter;
            if (longClickAdapter != null) {
                longClickAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
                    @Override
                    public final boolean onItemLongClick(BaseQuickAdapter<?, ?> parent, View view, final int i) {
                        Intrinsics.checkNotNullParameter(parent, "<anonymous parameter 0>");
                        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                        QMUIDialog.MenuDialogBuilder menuBuilder = new QMUIDialog.MenuDialogBuilder(ScheduleActivity.access$getHostContext(ScheduleActivity.this));
                        menuBuilder.addItems(new String[]{"复制", "删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                // Item 0 is copy and item 1 is delete; any other index does
                                // nothing.
                                if (which != 0) {
                                    if (which != 1) {
                                        return;
                                    }
                                    ScheduleActivity scheduleActivity = ScheduleActivity.this;
                                    Object item = ScheduleActivity.access$getAdapter$p(scheduleActivity).getItem(i);
                                    Intrinsics.checkNotNullExpressionValue(item, "adapter.getItem(position)");
                                    ScheduleActivity.access$confirmDelete(scheduleActivity, (ScheduleModel) item);
                                    return;
                                }
                                // Copy mode skips the interstitial and shows the picker at once,
                                // with editing and editModel set so the picker callback copies
                                // this item.
                                ScheduleActivity.access$setEditing$p(ScheduleActivity.this, true);
                                ScheduleActivity scheduleActivity2 = ScheduleActivity.this;
                                ScheduleActivity.access$setEditModel$p(scheduleActivity2, ScheduleActivity.access$getAdapter$p(scheduleActivity2).getItem(i));
                                ScheduleActivity.access$getDateWeekPicker$p(ScheduleActivity.this).show();
                            }
                        });
                        menuBuilder.show();
                        // Returning true consumes the long press.
                        return true;
                    }
                });
                RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recycler_schedule);
                Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_schedule");
                // Two columns, the same span count that is passed to GridSpaceItemDecoration.
                recyclerView.setLayoutManager(new GridLayoutManager(this.mActivity, 2));
                ((RecyclerView) _$_findCachedViewById(ViewIds.recycler_schedule)).addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(this.mActivity, 41), QMUIDisplayHelper.dp2px(this.mActivity, 30)));
                RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(ViewIds.recycler_schedule);
                Intrinsics.checkNotNullExpressionValue(recyclerView2, "recycler_schedule");
                DateAdapter dateAdapter = this.adapter;
                if (dateAdapter != null) {
                    recyclerView2.setAdapter(dateAdapter);
                    // Runs once the adapter is attached, so the empty layout matches the loaded
                    // list, including an empty database.
                    updateEmptyState();
                    ((LinearLayout) _$_findCachedViewById(ViewIds.layout_empty)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            ScheduleActivity.access$onEmptyClicked(ScheduleActivity.this);
                        }
                    });
                    showBanner((ViewGroup) findViewById(R.id.bannerView), (ViewGroup) findViewById(R.id.bannerView2));
                    // Built last; the picker is only shown later, by a long-press copy or after
                    // the interstitial closes.
                    initDateWeekPicker();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * After the interstitial from the add path closes, this switches to create mode and shows the
     * picker. post queues that work on the main thread to run after the current callback returns.
     */
    @Override
    protected void onInterstitialClosed() {
        super.onInterstitialClosed();
        ((LinearLayout) _$_findCachedViewById(ViewIds.layout_empty)).post(new Runnable() {
            @Override
            public final void run() {
                ScheduleActivity.access$setEditing$p(ScheduleActivity.this, false);
                ScheduleActivity.access$getDateWeekPicker$p(ScheduleActivity.this).show();
            }
        });
    }
}
