/*
 * Lists the articles chosen by the int "clicks" extra, titles the top bar to match, and opens
 * ArticleDetailActivity with the tapped row's DataModel.
 */
package pictrue.edit.inine.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.editor.activty.ArticleDetailActivity;
import pictrue.edit.editor.base.BaseActivity;
import pictrue.edit.inine.R;
import pictrue.edit.inine.adapter.ArticleAdapter;
import pictrue.edit.inine.entity.DataModel;

/**
 * The articles that "clicks" selects: 1 and 2 a category each, anything else all of them.
 */
public class MoreActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 4, which falls to the all-articles branch; clicks 3 also
        // shows all six.
        int clicks = getIntent().getIntExtra("clicks", 4);
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle(clicks == 1 ? "拍照技巧" : clicks == 2 ? "修图技巧" : "全部文章");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(view -> finish());

        // The same three-way choice as the title: 1 gives getData1 (first three), 2 gives getData2
        // (last three), and anything else gives getData4.
        ArticleAdapter adapter = new ArticleAdapter(clicks == 1 ? DataModel.getData1() : clicks == 2 ? DataModel.getData2() : DataModel.getData4());
        // getItem(i) reads the adapter's own list, the one chosen above, so the row and the detail
        // always match.
        adapter.setOnItemClickListener((quickAdapter, view, i) -> ArticleDetailActivity.start(this, adapter.getItem(i)));
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }
}
