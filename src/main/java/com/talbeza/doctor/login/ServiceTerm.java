/*
 * Shows a page in a WebView inside an activity whose title and address come from the "title" and
 * "url" extras that startActivitys puts on the intent. When the title matches one fixed string, a
 * page bundled in the app's assets is loaded instead of the address. A shared loadError flag links
 * the two web callbacks: a load error or a page title containing "error" marks the page as failed,
 * and onPageFinished then hides the view. The activity's pause, resume and destroy hooks are
 * forwarded to the WebView, so its timers and resources follow the activity lifecycle.
 */
package com.talbeza.doctor.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;

public class ServiceTerm extends BaseActivity {

    private WebView webView;
    /**
     * Set by onReceivedError and by onReceivedTitle, which also resets it to false for a normal
     * title. Whichever of the two runs last decides what onPageFinished does.
     */
    private boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_term);
        registerBackBtn();
        setActivityTitle(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.wb);
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every load fetches from the network rather than the cache, so the latest version of the
        // page is shown.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDisplayZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setAppCacheEnabled(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Routes every link tapped in the page back into this same WebView and returns true, so
        // the system does not hand the address to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("shouldOverng: ", url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Touch input is ignored while a page loads; onPageFinished re-enables the view
                // only if no error was flagged.
                webView.setEnabled(false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.getSettings().setBlockNetworkImage(false);
                // On a flagged error, the view stays disabled and is hidden instead of showing the
                // failed page.
                if (!loadError) {
                    webView.setEnabled(true);
                } else {
                    webView.setEnabled(false);
                    webView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                // Hidden at once rather than waiting for onPageFinished, which then keeps it
                // hidden.
                webView.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // an error page is recognised by its title
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    // For example, a title "404 Error" lowercases to contain "error"; an empty or
                    // null title counts as no error.
                    loadError = true;
                } else {
                    loadError = false;
                }
            }
        });
        Log.e("onCreate: ", "url:" + getIntent().getStringExtra("url"));
        // the privacy policy is shown from a bundled page
        if ("隐私政策".equals(getIntent().getStringExtra("title"))) {
            webView.loadUrl("file:///android_asset/cc1.html");
        } else {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers stops JavaScript timers for all WebViews in the process, not only this
            // one, and resumeTimers in onResume undoes it.
            webView.pauseTimers();
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Releases the WebView's native resources; the view cannot be used after this call.
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The title passed here both labels the screen and, in onCreate, decides whether the bundled
     * asset replaces url.
     */
    public static void startActivitys(Context context, String title, String url) {
        context.startActivity(new Intent(context, ServiceTerm.class)
                .putExtra("title", title)
                .putExtra("url", url)
        );
    }

}
