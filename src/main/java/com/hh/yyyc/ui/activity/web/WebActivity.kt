/*
 * Shows a web page inside this activity: the URL and title come from the launching intent's
 * extras, the WebView is configured and loaded in initData, and page progress drives the base
 * activity's loading dialog. Link navigation stays in the same WebView, so the back key first
 * walks the WebView's history before leaving the screen, and the WebView is destroyed with the
 * activity.
 */
package com.hh.yyyc.ui.activity.web

import android.graphics.Bitmap
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hh.yyyc.R
import com.hh.yyyc.base.BaseActivity
import com.hh.yyyc.net.interceptor.LogUtil
import kotlinx.android.synthetic.main.activity_web.*

/**
 * 加载网页
 */
class WebActivity : BaseActivity() {

    private var webUrl: String? = null
    private var webTitle: String? = null

    override fun getLayoutId(): Int = R.layout.activity_web
    override fun initView() {
        setStatusBarTransparent(mToolbar)
        mToolbar?.setNavigationOnClickListener { onBackPressed() }
        // Both extras are null when missing; initData then loads an empty string in place of a
        // null URL and shows a null title.
        webUrl = intent.extras?.getString("loadUrl")
        webTitle = intent.extras?.getString("title")
    }

    override fun initData() {
        mTvTitle.text = webTitle
        // Settings are applied before the clients are attached and before loadUrl, so the first
        // page already runs with them.
        initWebViewSettings()
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                LogUtil.debug(newProgress.toString())
                // The dialog stays up for every progress value below 100, e.g. 35 or 99, and is
                // hidden only once 100 is reported.
                if (newProgress < 100) {
                    showLoadingDialog()
                } else {
                    hideLoadingDialog()
                }
            }
        }
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Every link is loaded in this same WebView, and returning true tells the WebView
                // the load is handled here, so no external browser opens.
                view?.loadUrl(url ?: "")
                return true
            }

            override fun onReceivedError(
                p0: WebView?, p1: WebResourceRequest?, p2: WebResourceError?
            ) {
                super.onReceivedError(p0, p1, p2)
            }

            override fun onPageStarted(p0: WebView?, p1: String?, p2: Bitmap?) {
                super.onPageStarted(p0, p1, p2)
                LogUtil.debug("开始加载")
            }

            override fun onPageFinished(p0: WebView?, p1: String?) {
                super.onPageFinished(p0, p1)
                LogUtil.debug("加载结束")
            }
        }
        mWebView.loadUrl(webUrl ?: "")
    }

    override fun initListener() {

    }

    override fun initObserver() {
    }

    /**
     * 配置Webview的相关属性
     */
    private fun initWebViewSettings() {
        val webSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        // LOAD_NO_CACHE makes each load go to the network rather than the cache.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
    }

    /**
     *监听返回事件，使用webview自己的后退
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back leaves the activity only when the WebView has no earlier page; otherwise it steps
        // back one page and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mWebView != null) {
            mWebView.destroy()
        }
    }
}
