/*
 * Shows a single assessment report as a server-rendered page in a WebView. The report id comes
 * from the "hasid" intent extra and is appended to the detail URL. Every page load first writes
 * the session cookie into the WebView's cookie store. The title-bar refresh button disables
 * itself, runs a login check through a Loader, and reloads on success; onPageFinished re-enables
 * it.
 */
package com.talbeza.doctor.archive.assessment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.talbeza.doctor.R;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.net.Constant;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.Loader;

public class AssessmentDetailActivity extends BaseActivity{
    
    private String url;
    private RelativeLayout textRightLayout;
    private WebView webView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_assement_detail);
        setActivityTitle("健康评估报告详情");
        registerBackBtn();
        textRightLayout = (RelativeLayout)findViewById(R.id.ll_title_right_img);
        setActivityRightImgRefresh(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        webView = (WebView) findViewById(R.id.web_view);
        // Defaults to 0 when the extra is absent, and that 0 still goes into the URL.
        int id = getIntent().getIntExtra("hasid", 0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-enables the refresh button that refresh() disabled.
                textRightLayout.setClickable(true);
            }
            
        });
        webView.setWebChromeClient(new WebChromeClient() {});
        
        url = HttpOperation.BASE_URL + GloableValue.URL_ASSESSMENT_REPORT_DETAIL+"?hasid="+id;
        webView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the default user agent with the fixed string "Android".
        webView.getSettings().setUserAgentString("Android");
        // Bypasses the cache, so each load and refresh fetches the report from the server again.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        loadPage();
    }
    
    private void refresh(){
        // Blocks repeated taps until the next page finishes loading.
        textRightLayout.setClickable(false);
        Loader<EmptyRequest> checkLoader = new Loader<EmptyRequest>(this){

            // The page reloads only in this login-check success callback, which also closes the
            // loading indicator shown just before the check.
            @Override
            public void onLoingCheckSuccess(Object result) {
                super.onLoingCheckSuccess(result);
                AssessmentDetailActivity.this.dismissLoading();
                AssessmentDetailActivity.this.loadPage();
            }
            
        };
        showLoading();
        checkLoader.loginCheck();
    }
    
    private void loadPage(){
        // Runs before loadUrl so the request already carries the session cookie.
        syncCookie(this,url);
        webView.loadUrl(url);
    }
    
    private void syncCookie(Context context,String url) {
        try {
            // Legacy cookie API: createInstance must be called before
            // CookieSyncManager.getInstance() can sync.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Writes Constant.SESSION_ID as the cookie string for this URL.
            cookieManager.setCookie(url, Constant.SESSION_ID);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Log.e("Nat: webView.syncCookie failed", e.toString());
        }
    }
    

}
