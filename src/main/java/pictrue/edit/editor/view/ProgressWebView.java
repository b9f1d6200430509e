/*
 * WebView that adds a horizontal ProgressBar, full width and 8 px high, and drives it from the
 * Chrome client's progress callback, hiding it once progress reaches 100.
 */
package pictrue.edit.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top, shown while a page loads.
 */
public class ProgressWebView extends WebView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The 8 is in pixels, not dp.
        addView(progressBar, LayoutParams.MATCH_PARENT, 8);
        // This client is what moves the bar, so replacing it with another setWebChromeClient call
        // stops the updates.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
            }
        });
    }
}
