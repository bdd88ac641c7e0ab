/*
 * Full-screen help page: a WebView shows a bundled HTML user manual chosen by the device locale.
 * The view can slide itself away vertically using its own Scroller, and its close view hands this
 * view to InstructionsCloseListener.
 */
package com.wellatec.ifertracker.ui.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.wellatec.ifertracker.R;

public class InstructionsView extends RelativeLayout {

    private WebView webView;

    private TextView closeView;

    private int screenWidth;

    private int screenHeight;

    public Scroller scroller = null;


    public InstructionsView(Context context) {
        this(context, null);
    }

    public InstructionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Screen size is read once here; screenHeight later sets how far slideOut travels.
     */
    public InstructionsView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();

        scroller = new Scroller(context);

        LayoutInflater.from(context).inflate(R.layout.instructions, this, true);


        webView = (WebView) findViewById(R.id.view_instructions_view);
        setWebview(webView);

        // The country code picks the manual: a code ending in CN loads the Chinese file, and every
        // other code loads the English one.
        if (getResources().getConfiguration().locale.getCountry().endsWith("CN")) {
            webView.loadUrl("file:///android_asset/UserManualCN.htm");
        } else {
            webView.loadUrl("file:///android_asset/UserManualEN.htm");
        }

        closeView = (TextView) findViewById(R.id.view_instructions_back);

        closeView.setOnClickListener(new InstructionsCloseListener(this));

    }


    /**
     * Animates scrollY from its current value by minus screenHeight over 600 ms. With scrollY at 0
     * and a 1920 px screen, it ends at -1920, which pushes the content down out of view. Nothing
     * happens if scroller is null.
     */
    public void slideOut() {
        if (scroller != null) {

            scroller.startScroll(0, getScrollY(), 0, -screenHeight, 600);
            invalidate();
        }
    }

    /**
     * Draw hook that applies the scroller's current y, with x at 0, and requests another frame
     * until the scroll finishes.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());


            postInvalidate();
        }
    }


    /**
     * Wide viewport together with overview mode lays the page out at its own width and starts it
     * zoomed out to fit the screen.
     */
    private void setWebview(WebView web) {

        WebSettings webSettings = web.getSettings();

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

    }
}
