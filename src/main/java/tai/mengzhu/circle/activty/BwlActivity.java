/*
 * Lists Bwlmodel notes stored with LitePal and opens AddBwlActivity to edit or create one.
 * onResume reloads all notes newest first and hands them to the adapter, so changes made in
 * AddBwlActivity show up on return. Tapping a note passes its id to AddBwlActivity. The add button
 * calls performAction, and initData posts a runnable that opens AddBwlActivity without an id.
 */
package tai.mengzhu.circle.activty;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.ArrayList;

import org.litepal.LitePal;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.c.BwlAdapter;
import tai.mengzhu.circle.entity.Bwlmodel;

public class BwlActivity extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;
    private ArrayList<Bwlmodel> records = new ArrayList<>();
    /**
     * The adapter is built around the initial empty list held by records.
     */
    private BwlAdapter recordAdapter = new BwlAdapter(records);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bwl;
    }

    @Override
    protected void initView() {
        topbar.setTitle("记事本");
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BwlActivity.this.finish();
            }
        });
        topbar.addRightTextButton("添加", R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BwlActivity.this.performAction();
            }
        });

        // Reassigns the field only. The adapter keeps its first list until onResume calls setList.
        records = (ArrayList) LitePal.findAll(Bwlmodel.class);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(recordAdapter);
        recordAdapter.setEmptyView(R.layout.empty_ui);
        recordAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent i = new Intent();
                i.setClass(BwlActivity.this.activity, AddBwlActivity.class);
                // onResume gives records and the adapter the same list, so the tapped position
                // indexes the note the user sees.
                i.putExtra("id", ((Bwlmodel) BwlActivity.this.records.get(position)).getId());
                BwlActivity.this.startActivity(i);
            }
        });
        showBanner((ViewGroup) findViewById(R.id.bannerView), (ViewGroup) findViewById(R.id.bannerView2));
    }

    @Override
    protected void initData() {
        super.initData();
        topbar.post(new Runnable() {
            public void run() {
                // No "id" extra is set here, unlike the item click.
                Intent i = new Intent();
                i.setClass(BwlActivity.this.activity, AddBwlActivity.class);
                BwlActivity.this.startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after initView, so the list is always read
        // fresh with the highest id first.
        this.records = (ArrayList) LitePal.order("id desc").find(Bwlmodel.class);
        this.recordAdapter.setList(this.records);
    }
}
