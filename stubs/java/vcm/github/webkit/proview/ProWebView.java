/*
 * Stand-in for the ProWebView library (vcm.github.webkit.proview), which no registry here serves:
 * a plain WebView that keeps the activity it works for.
 */
package vcm.github.webkit.proview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ProWebView extends WebView {
    private Activity activity;

    public ProWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
