/*
 * Reads the AlbumModel from the intent and fills a HomeImageAdapter once from the database. It
 * hands a tapped row's img to PreviewPictureActivity. Nothing in this screen reloads the list
 * while it is open.
 */
package tai.mengzhu.circle.activty;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import org.litepal.LitePal;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.c.HomeImageAdapter;
import tai.mengzhu.circle.entity.AlbumModel;
import tai.mengzhu.circle.entity.HomeModel;

/**
 * The pictures of the album in the "model" extra (HomeModel rows with chridId = its parID), newest
 * first; tapping one previews it.
 */
public class AlbumActivity extends AdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initView() {
        // The extra must be present: a null model throws at model.title.
        AlbumModel model = (AlbumModel) getIntent().getSerializableExtra("model");
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle(model.title);
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        HomeImageAdapter adapter = new HomeImageAdapter();
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(adapter);
        // parID is bound as the query argument, so it must be the same string the images stored in
        // chridId. "id desc" puts the highest id, the last inserted, first.
        adapter.setList(LitePal.order("id desc").where("chridId=?", model.parID).find(HomeModel.class));
        // The row is looked up by its adapter position at the moment of the tap.
        adapter.setOnItemClickListener((a, view, position) -> PreviewPictureActivity.Companion.start(activity, adapter.getItem(position).img));
        // AdActivity.showBanner has an empty body, so the two banner containers keep whatever the
        // layout gives them.
        showBanner((ViewGroup) findViewById(R.id.bannerView), (ViewGroup) findViewById(R.id.bannerView2));
    }
}
