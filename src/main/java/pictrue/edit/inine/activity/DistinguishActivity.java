/*
 * Screen that shows the string from the "text" extra under a titled top bar whose back button
 * finishes it; a missing extra leaves the view empty. Callers start it through the static
 * Launcher, which builds the intent with that extra.
 */
package pictrue.edit.inine.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import pictrue.edit.inine.R;
import pictrue.edit.inine.base.BaseActivity;

/**
 * Shows the text that a recognition found (the "text" extra).
 */
public class DistinguishActivity extends BaseActivity {

    /**
     * The single Launcher; its private constructor makes this field the only way to reach start().
     */
    public static final Launcher Companion = new Launcher();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_distinguish;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("识别结果");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.tvText)).setText(getIntent().getStringExtra("text"));
    }

    public static final class Launcher {

        private Launcher() {
        }

        public void start(Context context, String text) {
            context.startActivity(new Intent(context, DistinguishActivity.class).putExtra("text", text));
        }
    }
}
