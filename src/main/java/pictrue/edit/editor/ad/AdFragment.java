package pictrue.edit.editor.ad;

import android.app.Activity;
import android.content.Context;

import pictrue.edit.editor.base.BaseFragment;

/**
 * The editor's BaseFragment with an ad. Ad stand-in: no ad is available, so showAd() goes straight on to
 * onAdFinished().
 */
public abstract class AdFragment extends BaseFragment {
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    protected void showAd() {
        onAdFinished();
    }

    // Runs after the ad that showAd() would show
    protected abstract void onAdFinished();
}
