/*
 * Edits one note held in model. An id extra other than 0 loads that row into the two fields. 保存
 * copies the fields back, writes the row through LitePal and closes the screen.
 */
package tai.mengzhu.circle.activty;

import android.widget.EditText;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import org.litepal.LitePal;

import tai.mengzhu.circle.base.BaseActivity;
import tai.mengzhu.circle.entity.Bwlmodel;

/**
 * Note editor: a new note, or the one whose "id" extra it is given. 保存 stores title and content.
 */
public class AddBwlActivity extends BaseActivity {
    private EditText etTitle;
    private EditText etContent;
    /**
     * Starts as an unsaved note, so without an id extra 保存 inserts a new row.
     */
    private Bwlmodel model = new Bwlmodel();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bwl;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("记事本");
        // Back closes the screen without saving, so unsaved edits are dropped.
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topbar.addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener(v -> save());
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        // A missing extra reads as 0, which is taken to mean a new note.
        long id = getIntent().getLongExtra("id", 0);
        if (id != 0) {
            // get(0) throws IndexOutOfBoundsException when no row has that id.
            model = LitePal.where("id=?", String.valueOf(id)).find(Bwlmodel.class).get(0);
            etTitle.setText(model.getTitle());
            etContent.setText(model.getContent());
        }
    }

    /** save() inserts a new note or, once it has an id, updates its row. */
    private void save() {
        model.setTitle(etTitle.getText().toString());
        model.setContent(etContent.getText().toString());
        // finish() runs whatever save() returns.
        model.save();
        finish();
    }
}
