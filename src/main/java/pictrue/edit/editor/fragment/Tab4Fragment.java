/*
 * Tab titled 语录 with a bound list and top bar. initView sets only the title, and onAdFinished is
 * empty, so a finished ad leads nowhere here.
 */
package pictrue.edit.editor.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.editor.ad.AdFragment;
import pictrue.edit.inine.R;

public class Tab4Fragment extends AdFragment {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @Override
    protected void onAdFinished() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void initView() {
        topbar.setTitle("语录");

    }
}
