/*
 * Home screen that lists articles and reacts to fixed image buttons in two steps. A click only
 * records what was chosen and calls requestAction. performAction later reads that record, opens
 * the matching screen and resets it. clickAction holds a code for the buttons, pendingArticle
 * holds the article behind the four icons, and clickedArticle holds the tapped list item.
 */
package pictrue.edit.inine.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import pictrue.edit.editor.activty.ArticleDetailActivity;
import pictrue.edit.inine.R;
import pictrue.edit.inine.activity.MoreActivity;
import pictrue.edit.inine.adapter.ArticleAdapter;
import pictrue.edit.inine.base.BaseFragment;
import pictrue.edit.inine.entity.DataModel;

public class HomeFragment1 extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    private ArticleAdapter adapter;

    /**
     * -1 means no button click is pending; codes 1, 2 and 4 open the more screen, and 3, 5, 6 and
     * 7 open pendingArticle.
     */
    private int clickAction = -1;
    private DataModel clickedArticle;
    private Intent moreIntent;
    private DataModel pendingArticle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home1;
    }

    @Override
    protected void init() {
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ArticleAdapter(DataModel.getData4());
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override // com.chad.library.adapter.base.listener.OnItemClickListener
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int i) {
                // Only stores the item; its detail screen opens from performAction.
                clickedArticle = adapter.getItem(i);
                requestAction();
            }
        });
    }

    @Override
    protected void performAction() {
        super.performAction();

        // Posted to the list so the work runs later on the UI thread, after the posting call has
        // returned.
        rv.post(new Runnable() {
            @Override
            public void run() {
                switch (clickAction) {
                    case 1:
                    case 2:
                    case 4:
                        moreIntent = new Intent(mContext, MoreActivity.class);
                        // The code itself is passed under clicks, so the more screen receives 1, 2
                        // or 4.
                        moreIntent.putExtra("clicks", clickAction);
                        startActivity(moreIntent);
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 7:
                        ArticleDetailActivity.start(mContext, pendingArticle);
                        break;
                }
                // Reset here so a later performAction with no new button click opens nothing for
                // the buttons; a tapped list item is handled below and cleared afterwards.
                clickAction = -1;
                if (clickedArticle != null) {
                    ArticleDetailActivity.start(mContext, clickedArticle);
                }
                clickedArticle = null;
            }
        });
    }

    @OnClick({R.id.img1, R.id.img2, R.id.icon_tup1, R.id.icon_tup2, R.id.icon_tup3, R.id.icon_tup4, R.id.more_btn})
    public void onClick(View view) {
        // Each listed case replaces the raw id with a small code; the default case returns before
        // requestAction.
        clickAction = view.getId();
        switch (view.getId()) {
            case R.id.more_btn:
                clickAction = 4;
                break;
            case R.id.img1:
                clickAction = 1;
                break;
            case R.id.img2:
                clickAction = 2;
                break;
            case R.id.icon_tup1:
                clickAction = 3;
                // The four icons pick items 0 to 3 of getData3, so that list needs at least four
                // entries or get throws.
                pendingArticle = DataModel.getData3().get(0);
                break;
            case R.id.icon_tup2:
                clickAction = 5;
                pendingArticle = DataModel.getData3().get(1);
                break;
            case R.id.icon_tup3:
                clickAction = 6;
                pendingArticle = DataModel.getData3().get(2);
                break;
            case R.id.icon_tup4:
                clickAction = 7;
                pendingArticle = DataModel.getData3().get(3);
                break;
            default:
                return;
        }
        requestAction();
    }
}
