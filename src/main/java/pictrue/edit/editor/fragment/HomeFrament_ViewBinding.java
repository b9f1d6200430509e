/*
 * Connects HomeFrament's three view fields to views found by id in the inflated layout. Each
 * lookup fails at bind time if the id is missing or the view has another type. unbind does
 * nothing, so the fields keep their views afterwards.
 */
package pictrue.edit.editor.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import pictrue.edit.editor.view.RecyclerCoverFlow;
import pictrue.edit.inine.R;

public class HomeFrament_ViewBinding implements Unbinder {
  public HomeFrament_ViewBinding(HomeFrament target, View source) {
    target.coverFlow = Utils.findRequiredViewAsType(source, R.id.vrclow, "field 'coverFlow'", RecyclerCoverFlow.class);
    target.tabList = Utils.findRequiredViewAsType(source, R.id.list, "field 'tabList'", RecyclerView.class);
    target.mine = Utils.findRequiredViewAsType(source, R.id.mine, "field 'mine'", QMUIAlphaImageButton.class);
  }

  @Override
  public void unbind() {
  }
}
