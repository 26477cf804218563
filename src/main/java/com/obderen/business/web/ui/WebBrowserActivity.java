/*
 * Shows one web page in the layout's web view inside a pull-to-refresh layout. intent() builds the
 * launch extras, and setContentView binds the layout and the toolbar title. initData installs the
 * clients and then loads the url, which pageUrl may move to the h5 host. Back walks the page
 * history first, and the web view is destroyed before the activity goes.
 */
package com.obderen.business.web.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONArray;
import com.obderen.business.web.R;
import com.obderen.business.web.databinding.ActivityUiWebBinding;
import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.base.BaseActivity;
import com.obderen.framework.utils.FileConstant;
import com.obderen.framework.utils.FileUtils;
import com.obderen.gungunbook.bean.RealmSpace;
import com.obderen.gungunbook.config.ApiConfig;

import java.io.File;
import java.util.List;

/**
 * The in-app web page: title and url from the extras, pull to reload, a progress bar while loading.
 */
public class WebBrowserActivity extends BaseActivity<BasePresenter> {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    private ActivityUiWebBinding mBinding;

    public static Intent intent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebBrowserActivity.class).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url);
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void setContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ui_web);
        initToolBar(mBinding.toolbar, true, getIntent().getStringExtra(EXTRA_TITLE));
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        mBinding.x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar appears at every page start, including reloads and link
                // navigations.
                mBinding.pbLoadProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mBinding.pbLoadProgress.setVisibility(View.GONE);
                // Finishing the refresh here also ends the pull-to-refresh state that a pull
                // started.
                mBinding.refreshLayout.finishRefresh();
            }
        });
        mBinding.x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mBinding.pbLoadProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // a page opened without a title names itself
                if (TextUtils.isEmpty(mBinding.title.getText())) mBinding.title.setText(title);
            }
        });
        mBinding.refreshLayout.setOnRefreshListener(layout -> mBinding.x5WebView.reload());
        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no url extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mBinding.x5WebView.loadUrl(pageUrl(url));
        }
    }

    /** Pages named on the bundled placeholder hosts (*.example) load from the h5 host. */
    static String pageUrl(String url) {
        // A url on a host ending in .example keeps its path, query and fragment, but takes the h5
        // host's scheme and authority, with the h5 path put in front. For example, h5 path /app
        // and page path /help/a give /app/help/a.
        Uri uri = Uri.parse(url);
        String h5 = h5Host();
        // The url is returned unchanged when it has no host, its host does not end in .example, or
        // no h5 host is known.
        if (uri.getHost() == null || !uri.getHost().endsWith(".example") || TextUtils.isEmpty(h5)) return url;
        Uri host = Uri.parse(h5);
        // An h5 host with no path contributes an empty prefix.
        String prefix = host.getEncodedPath() == null ? "" : host.getEncodedPath();
        return uri.buildUpon().scheme(host.getScheme()).encodedAuthority(host.getEncodedAuthority())
                .encodedPath(prefix + uri.getEncodedPath()).build().toString();
    }

    /** The launcher sets ApiConfig after consent; before it (the privacy pages) the host setting file tells. */
    private static String h5Host() {
        // A set ApiConfig.h5Host wins, and the file is read only while that value is still empty.
        if (!TextUtils.isEmpty(ApiConfig.h5Host)) return ApiConfig.h5Host;
        File file = new File(FileConstant.getInstance().getRealmJsonPath());
        // Without the host setting file there is no h5 host, so urls stay as given.
        if (!file.exists()) return null;
        List<RealmSpace> spaces = JSONArray.parseArray(FileUtils.getInstance().readText(file), RealmSpace.class);
        // Only the first entry's h5 field is used; a null or empty list gives null.
        return spaces == null || spaces.isEmpty() ? null : spaces.get(0).h5;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only once the web view has no earlier page.
        if (mBinding.x5WebView.canGoBack()) mBinding.x5WebView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // After destroy the web view must not be used again, so this runs as the activity ends.
        mBinding.x5WebView.destroy();
        super.onDestroy();
    }
}
