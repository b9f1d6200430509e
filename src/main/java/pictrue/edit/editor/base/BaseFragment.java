/*
 * Base fragment that inflates the subclass's layout and, once the view exists, binds ButterKnife
 * to it, then calls initView() and then initListeners(), which is optional. showTip shows a bare
 * QMUI tip for 1.5 s.
 */
package pictrue.edit.editor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Inflates getLayoutId(), binds the views, then calls initView() and initListeners().
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false, because the fragment manager attaches the returned view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding here, after the view exists, is what lets initView() use the bound fields.
        ButterKnife.bind(this, view);
        initView();
        initListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initListeners() {
    }

    protected void showTip(QMUITopBarLayout topBar, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(getContext()).setTipWord(msg).create();
        dialog.show();
        topBar.postDelayed(dialog::dismiss, 1500);
    }
}
