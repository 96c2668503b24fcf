/*
 * Shows one picture in a zoomable PhotoView, loaded by Glide from the string in the "PICTURE"
 * intent extra. A share button in the top bar passes the same string to ShareHelper. A missing or
 * empty extra makes the activity finish at once. The nested Launcher, exposed as Companion, starts
 * the screen with that extra set.
 */
package tai.mengzhu.circle.activty;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import tai.mengzhu.circle.ViewIds;
import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.schedule.ShareHelper;

public final class PreviewPictureActivity extends AdActivity {

    private HashMap viewCache;
    /**
     * Callers open this screen through Companion.start(context, picture).
     */
    public static final PreviewPictureActivity.Launcher Companion = new PreviewPictureActivity.Launcher((DefaultConstructorMarker)null);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_picture;
    }

    @Override
    protected void initView() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                PreviewPictureActivity.this.finish();
            }
        }));
        final String picture = this.getIntent().getStringExtra("PICTURE");
        boolean shouldFinish;
        // The labelled block sets shouldFinish to false only for a non-empty string. For example,
        // "" has length 0, so isEmpty is true, the break is skipped and shouldFinish becomes true;
        // null skips straight to the same line.
        checkPicture: {
            boolean isEmpty;
            if (picture != null) {
                if (picture.length() == 0) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }

                if (!isEmpty) {
                    shouldFinish = false;
                    break checkPicture;
                }
            }

            shouldFinish = true;
        }

        if (shouldFinish) {
            this.finish();
        } else {
            // Glide.with(this) ties the load to this activity's lifecycle. The string is passed
            // unchanged to load.
            com.bumptech.glide.Glide.with(this).load(picture).into((PhotoView)this.findCachedView(ViewIds.photoView));
            // The share button is added only after the picture passes the check, so the share
            // action always receives a non-empty string.
            QMUIAlphaImageButton shareButton = ((QMUITopBarLayout)this.findCachedView(ViewIds.topBar)).addRightImageButton(R.mipmap.ic_share, R.id.topbar_right_btn);
            shareButton.setOnClickListener((new View.OnClickListener() {
                public final void onClick(View it) {
                    ShareHelper.share(PreviewPictureActivity.this, picture);
                }
            }));
            this.showBanner((FrameLayout)this.findCachedView(ViewIds.bannerView), (FrameLayout)this.findCachedView(ViewIds.bannerView2));
        }

    }

    /**
     * Same lookup as in the other screens. Found views are kept per id in viewCache.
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

    /**
     * Entry point for opening this screen. A null context makes start do nothing, and picture goes
     * through Intrinsics.checkNotNullParameter before anything else.
     */
    public static final class Launcher {
        /**
         * The private constructor, reached only through the marker constructor below when
         * Companion is built.
         */
        private Launcher() {
        }
        public void start(Context context, String picture) {
            Intrinsics.checkNotNullParameter(picture, "picture");
            if (context != null) {
                // Stores picture under the "PICTURE" key, the same key that initView reads.
                AnkoInternals.internalStartActivity(context, PreviewPictureActivity.class, new Pair[]{TuplesKt.to("PICTURE", picture)});
            }

        }
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
