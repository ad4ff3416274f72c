/*
 * Shows a web page in an embedded WebView, with a title and address taken from the launching
 * intent. initView reads both extras, shows the loading indicator and hands off to initViews,
 * which builds the final URL, configures the WebView settings and calls loadWeb. loadWeb starts
 * the load and adds a JavaScript bridge named "android" whose shareArgs opens a text share
 * chooser. It also sets a WebViewClient that keeps navigation inside the view and hides the
 * loading indicator when a page finishes. The back key steps back through page history first, and
 * destroying the activity clears the WebView cookies.
 */
package com.belsatia.vegetablewholesale.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aries.ui.view.title.TitleBarView;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.constant.Key;

import org.apache.commons.lang3.StringEscapeUtils;

import tech.com.commoncore.base.BaseTitleActivity;

public class BonusWebViewActivity extends BaseTitleActivity {
    /**
     * Stored by setTitleBar and used in initView to set the title, so it must already be assigned
     * when initView runs.
     */
    TitleBarView titleBar;

    WebView mWebView;

    private String mTitle;
    /**
     * Starts as the intent URL; initViews then appends the customer id and unescapes HTML entities
     * before it is loaded.
     */
    private String mUrl;
    private String customerId;

    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();

    }

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBar = titleBarView;
    }

    @Override
    public void initView(Bundle bundle) {
        mWebView = findViewById(R.id.wv_content);
        mTitle = getIntent().getStringExtra(Key.KEY_TITLE);
        // The URL arrives as a Serializable extra and is cast to String, so an extra of any other
        // type throws ClassCastException here.
        mUrl = (String) getIntent().getSerializableExtra(Key.KEY_URL);

        titleBar.setTitleMainText(mTitle);
        // Only onPageFinished hides this indicator, so it stays visible until the first page has
        // finished loading.
        showLoading();
        initViews();
    }

    private void initViews() {

        // The customer id is only taken from the intent for a logged-in user; otherwise an empty
        // string is appended and the URL is unchanged.
        if (UserGlobal.getUserImp().isLogin()){
            customerId = getIntent().getStringExtra("customerId");
        }else {
            customerId = "";
        }
        // The id is concatenated straight onto the end of the URL, so the intent URL must end
        // where the id belongs; for example "...?id=" plus "42" gives "...?id=42".
        mUrl = mUrl + customerId;
        // Unescaping runs after the append, so entities in the whole string are decoded; for
        // example "a?x=1&amp;y=2" becomes "a?x=1&y=2".
        mUrl = StringEscapeUtils.unescapeHtml4(mUrl);
        // The logged URL includes the appended customer id.
        Log.w("linbin---", "url = " + mUrl);
        WebSettings webSettings = mWebView.getSettings();
        //起用JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置WebView推荐使用的窗口，使html界面自适应屏幕
        webSettings.setUseWideViewPort(true);
        //设置WebView加载页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //启用内置缩放装置
        webSettings.setDisplayZoomControls(false); //禁用缩放按钮
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式

        // Called last so the first load already uses the settings above.
        loadWeb();
    }

    private void loadWeb() {
        //加载网页
        mWebView.loadUrl(mUrl);

        mWebView.setWebChromeClient(new WebChromeClient());
        //设置原生与js交互
        mWebView.addJavascriptInterface(new AndroidInterface(), "android");
        //使网页用webview
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps every followed link
                // inside this WebView instead of handing it to another app.
                Log.w("linbin---", "shouldOverrideUrlLoading url -     " + url);
                view.loadUrl(url);//使用当前的webview处理跳转
                return true;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including later navigations, so repeated calls to
                // hideLoading must be harmless.
                hideLoading();
            }
        });
    }


    class AndroidInterface {
        public AndroidInterface() {
        }

        @JavascriptInterface
        public void shareArgs(String url) {
            //调用分享接口
            Intent sendIntent = new Intent();
            // The string from the page is sent as plain text with ACTION_SEND and wrapped in a
            // chooser, so the user picks the receiving app.
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.TEXT", url);
            startActivity(Intent.createChooser(sendIntent, "分享"));
        }

    }

    //返回键优先让网页后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page; once canGoBack is false
        // the key gets the activity's usual handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //销毁时清除cookie
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //缺陷：会清除全部关于会话cookie
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();

        // Both branches remove session cookies and then all cookies; API 21 and above persist the
        // change with flush, older APIs with sync. The null callback means no completion notice is
        // received.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);//清除会话cookie
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            CookieManager.getInstance().removeSessionCookies(null);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }




    @Override
    public int getContentLayout() {
        // This layout must contain the WebView with id wv_content that initView looks up.
        return R.layout.activity_web_view;
    }
}
