/*
 * Plays one audio file from the device's audio list, with a seek bar, elapsed and total time, a
 * play/pause button and 5-second skip buttons. initView reads a list index from the launch intent.
 * loadAudioList then fetches all audios through MediaUtils, and its callback picks the entry at
 * that index and calls preparePlayer. preparePlayer builds a MediaPlayer that starts itself once
 * prepared, plus a scheduler that every 50 ms signals progressHandler, which moves the bar and
 * elapsed label on the main thread. The mediaPlayer field and the seeking flag are shared by the
 * handler and all listeners, and onDestroy stops the ticks and releases the player.
 */
package tai.mengzhu.circle.activty;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import tai.mengzhu.circle.ad.AdActivity;

public final class IdiomAudioActivity extends AdActivity {
    /**
     * Holds start(), the entry point other screens use to open this one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Filled only by the loadAudios callback; read it through getDataList, which throws while it
     * is still null.
     */
    public ArrayList<MediaModel> dataList;
    /**
     * Maps a view id to the View found for it, filled lazily by findView.
     */
    private HashMap viewCache;
    /**
     * Null until preparePlayer runs and again after onDestroy, so the listeners check it before
     * each use.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The list entry at position; its name becomes the title and its path the data source.
     */
    private MediaModel currentModel;
    private ScheduledThreadPoolExecutor progressScheduler;

    /**
     * Index into dataList. initView overwrites it from the Position extra, defaulting to 0, so it
     * must be a valid index of the loaded list when the callback runs.
     */
    private int position = 1;
    /**
     * True while the user drags the seek bar, so periodic updates don't pull the thumb away from
     * the finger.
     */
    private boolean seeking;
    /**
     * Bound to the main looper because scheduler threads can't touch views; each message copies
     * the player's position in milliseconds to the bar and elapsed label.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            super.handleMessage(msg);
            if (mediaPlayer == null)
                return;

            if (seeking)
                return;

            // onPrepared set the bar's max to the duration, so progress and position share
            // milliseconds: 12500 ms on a 50000 ms track puts the thumb a quarter along.
            int currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
            SeekBar sb_idiom = (SeekBar) findView(tai.mengzhu.circle.R.id.sb_idiom);
            Intrinsics.checkNotNullExpressionValue(sb_idiom, "sb_idiom");
            sb_idiom.setProgress(currentPosition);
            TextView tv_time1 = (TextView) findView(tai.mengzhu.circle.R.id.tv_time1);
            Intrinsics.checkNotNullExpressionValue(tv_time1, "tv_time1");
            tv_time1.setText(MediaUtils.formatTime(currentPosition));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idiom_audio;
    }

    @Override
    protected void initView() {
        // Only the presence of IdiomModel is checked; the track played is chosen by the Position
        // index into the loaded list, not by that object.
        if (getIntent().getSerializableExtra("IdiomModel") == null) {
            finish();
            return;
        }
        position = getIntent().getIntExtra("Position", 0);

        // Asynchronous: the player is built only when the list arrives.
        loadAudioList();
        showBanner((FrameLayout) findView(tai.mengzhu.circle.R.id.s_banner), (ViewGroup) findViewById(R.id.bannerView2));

        QMUITopBarLayout topBar = (QMUITopBarLayout) findView(tai.mengzhu.circle.R.id.topBar);
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        setupListeners();
    }

    /**
     * Wires the seek bar and the three buttons; all of them act on mediaPlayer and do little or
     * nothing while it is null.
     */
    private void setupListeners() {
        ((SeekBar) findView(tai.mengzhu.circle.R.id.sb_idiom)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clearing the flag first lets ticks resume, then the player jumps to where the
                // thumb was released.
                seeking = false;
                if (mediaPlayer != null) {
                    SeekBar sb_idiom = (SeekBar) findView(tai.mengzhu.circle.R.id.sb_idiom);
                    mediaPlayer.seekTo(sb_idiom.getProgress());
                }

                // The label follows the thumb even when there is no player.
                TextView tv_time1 = (TextView) findView(tai.mengzhu.circle.R.id.tv_time1);
                SeekBar sb_idiom = (SeekBar) findView(tai.mengzhu.circle.R.id.sb_idiom);
                tv_time1.setText(MediaUtils.formatTime(sb_idiom.getProgress()));
            }
        });
        findView(tai.mengzhu.circle.R.id.ib_btn_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Rewinds 5 s only if the target stays above zero: at 3000 ms the target -2000 is
                // ignored rather than clamped to 0.
                int currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
                currentPosition -= 5000;
                if (currentPosition > 0) {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(currentPosition);
                    }
                    // While paused, the bar is moved to the new position at once.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        SeekBar sb_idiom = (SeekBar) findView(tai.mengzhu.circle.R.id.sb_idiom);
                        sb_idiom.setProgress(currentPosition);
                    }
                }
            }
        });

        ((QMUIAlphaImageButton) findView(tai.mengzhu.circle.R.id.ib_btn_play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Starts when there is no player or it is paused, otherwise pauses. The icon
                // becomes ls_zt, the image onPrepared sets at playback start, or ls_bf. With no
                // player only the icon changes.
                if (mediaPlayer == null || (mediaPlayer != null && !mediaPlayer.isPlaying())) {
                    ((QMUIAlphaImageButton) findView(tai.mengzhu.circle.R.id.ib_btn_play)).setImageResource(R.mipmap.ls_zt);
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    return;
                }

                ((QMUIAlphaImageButton) findView(tai.mengzhu.circle.R.id.ib_btn_play)).setImageResource(R.mipmap.ls_bf);
                mediaPlayer.pause();
            }
        });

        ((QMUIAlphaImageButton) findView(tai.mengzhu.circle.R.id.ib_btn_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Forwards 5 s only if the target is before the end: at 58000 ms of a 60000 ms
                // track, 63000 is not below 60000, so nothing happens. Without a player, 5000 < 0
                // fails.
                int currentPosition = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
                currentPosition += 5000;
                if (currentPosition < (mediaPlayer != null ? mediaPlayer.getDuration() : 0)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo(currentPosition);
                    }
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        SeekBar sb_idiom = (SeekBar) findView(tai.mengzhu.circle.R.id.sb_idiom);
                        sb_idiom.setProgress(currentPosition);
                    }
                }
            }
        });
    }

    private void loadAudioList() {
        // Until this callback runs, dataList is unset and no player exists.
        MediaUtils.loadAudios(context, new MediaUtils.Callback() {
            @Override
            public void onResult(ArrayList<MediaModel> allAudios) {
                setDataList(allAudios);
                currentModel = getDataList().get(position);

                preparePlayer();
            }
        });
    }

    /**
     * Replaces any current player with a new one for currentModel, which must already be set.
     */
    private void preparePlayer() {
        QMUITopBarLayout topBar = (QMUITopBarLayout) findView(tai.mengzhu.circle.R.id.topBar);
        topBar.setTitle(currentModel.getName());

        // The old player is stopped and its reference dropped before the new one is made.
        if (mediaPlayer != null) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }

            mediaPlayer = null;
        }

        // A new scheduler is created on every call; onDestroy shuts the last one down.
        progressScheduler = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();

        // A failure in setDataSource or prepareAsync jumps to the catch, which shows ls_bf and
        // skips starting the progress ticks.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(currentModel.getPath());
            }

            if (mediaPlayer != null) {
                // Preparation completes later in onPrepared, which starts playback without a tap.
                mediaPlayer.prepareAsync();
            }

            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public final void onPrepared(MediaPlayer mp) {
                        Intrinsics.checkNotNullExpressionValue(mp, "it");
                        int duration = mp.getDuration();
                        SeekBar sb_idiom = (SeekBar) findView(tai.mengzhu.circle.R.id.sb_idiom);
                        Intrinsics.checkNotNullExpressionValue(sb_idiom, "sb_idiom");
                        // Using the duration in ms as the bar's max keeps bar progress and player
                        // positions in the same unit.
                        sb_idiom.setMax(duration);
                        TextView tv_time2 = (TextView) findView(tai.mengzhu.circle.R.id.tv_time2);
                        Intrinsics.checkNotNullExpressionValue(tv_time2, "tv_time2");
                        tv_time2.setText(MediaUtils.formatTime(duration));
                        ((QMUIAlphaImageButton) findView(tai.mengzhu.circle.R.id.ib_btn_play)).setImageResource(R.mipmap.ls_zt);
                        mp.start();
                    }
                });
            }

            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer it) {
                        ((QMUIAlphaImageButton) findView(tai.mengzhu.circle.R.id.ib_btn_play)).setImageResource(R.mipmap.ls_bf);
                    }
                });
            }

            // asks the handler to refresh the progress every 50 ms
            progressScheduler.scheduleAtFixedRate(new Runnable() {
                // Runs on a scheduler thread, so it only sends a message rather than touching
                // views.
                @Override
                public final void run() {
                    progressHandler.sendEmptyMessage(0);
                }
            }, 0L, 50L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ((QMUIAlphaImageButton) findView(tai.mengzhu.circle.R.id.ib_btn_play)).setImageResource(R.mipmap.ls_bf);
        }
    }

    /**
     * Looks up each view once and caches it. A missing id caches null, and since get then returns
     * null, the lookup is retried on the next call.
     */
    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Throws while the list is unset, i.e. before the loadAudios callback has run.
     */
    public final ArrayList<MediaModel> getDataList() {
        ArrayList<MediaModel> list = this.dataList;
        if (list != null) {
            return list;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("Listdata");
            throw null;
        }
    }

    public final void setDataList(ArrayList<MediaModel> modelList) {
        Intrinsics.checkNotNullParameter(modelList, "<set-?>");
        this.dataList = modelList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the progress ticks, then stops and releases the player when the screen is destroyed.
        if (progressScheduler != null) {
            progressScheduler.shutdown();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null)
            mediaPlayer.release();

        mediaPlayer = null;
    }

    public static final class Companion {

        /**
         * Opens the screen with the index as Position and the model as IdiomModel; a null context
         * does nothing, and a null model throws.
         */
        public final void start(Context context, MediaModel model, int progress) {
            Intrinsics.checkNotNullParameter(model, "model");
            if (context != null) {
                AnkoInternals.internalStartActivity(context, IdiomAudioActivity.class, new Pair[]{TuplesKt.to("Position", progress), TuplesKt.to("IdiomModel", model)});
            }
        }

        private Companion() {
        }

        /**
         * Used by the static Companion field, which passes a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
