/*
 * Starts through play(), which packs a title and a file path into extras. initView reads them
 * back, shows the title and hands the path to a VideoView.
 */
package tai.mengzhu.circle.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import tai.mengzhu.circle.base.BaseActivity;

/**
 * Plays one video file in a VideoView, its title in the top bar.
 */
public class SimplePlayer extends BaseActivity {

    /**
     * Title and path travel as the "title" and "path" extras, the only keys initView reads.
     */
    public static void play(Context context, String title, String path) {
        context.startActivity(new Intent(context, SimplePlayer.class).putExtra("title", title).putExtra("path", path));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Back simply finishes; playback ends with the screen.
                finish();
            }
        });
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // start() may come before the file is prepared; VideoView begins playing once it is.
        videoView.start();
    }
}
