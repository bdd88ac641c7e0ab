/*
 * Shows one article fetched by id. The id comes from the launching intent, a presenter requests
 * the article and calls back through the detail-view methods, and a successful result is rendered
 * as HTML into a WebView. Toolbar buttons close the screen, request the article again, or share
 * the article last rendered. Loading dialogs come from the base class, and results from share
 * target apps are passed on to the Umeng share SDK.
 */
package com.wellatec.ifertracker.ui.more.pregnancyknowledge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meldarix.dialoglibrary.dialog.FinishDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.ifertracker.data.PregnancyKnowledgeDetail;
import com.wellatec.ifertracker.ui.base.BaseActivity2;
import com.wellatec.ifertracker.util.HtmlImageUtils;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 生育知识详情
 */
public class PregnancyKnowledgeDetailActivity extends BaseActivity2 implements View.OnClickListener,
        PregnancyKnowledgeDetailView {
    private static final String LOG_TAG = "PregnancyKnowledgeDet";
    private ImageView backButton;  // 返回
    private ImageView refreshButton;  // 刷新
    private ImageView shareButton;  // 分享
    private WebView webView;  // 文章内容界面
    /**
     * Read from the "articleId" intent extra. It stays -1 when the extra is absent, and that value
     * is still sent to the presenter.
     */
    private int articleId;  // 文章Id
    private PregnancyKnowledgeDetailPresenter presenter;
    /**
     * Null until the first successful render, so pressing share before then does nothing.
     */
    private PregnancyKnowledgeDetail article;  // 文章内容
    private FinishDialog failDialog;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pregnancyknowledge_detail);
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.back_iv);
        refreshButton = (ImageView) findViewById(R.id.refresh_iv);
        shareButton = (ImageView) findViewById(R.id.share_click_iv);
        webView = (WebView) findViewById(R.id.webview_wv);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void dealLogicAfterInitView() {
        // The id must be read before the presenter is built, because the presenter keeps its own
        // copy taken at construction.
        readArticleId();
        presenter = new PregnancyKnowledgeDetailPresenter(this, articleId, this);
        presenter.requestData();
        bindClickListeners();
    }

    private void readArticleId(){
        articleId = getIntent().getIntExtra("articleId", -1);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void renderArticle(PregnancyKnowledgeDetail articleRender, int screenWidth) {
        // Kept for the share button, which passes the last rendered article to the presenter.
        article = articleRender;
        // 文章标题
        String title = TextUtils.isEmpty(articleRender.getTitle()) ? "" : articleRender.getTitle();
        // 文章作者
        String author = TextUtils.isEmpty(articleRender.getAuthor()) ? "" : articleRender.getAuthor();
        author = getResources().getString(R.string.knowledge_detail_author) + author;
        // 文章日期
        long h = articleRender.getDate() * 1000L;//时间戳转为毫秒
        // The article date is read as seconds and multiplied by 1000L in long arithmetic, so 86400
        // becomes 86,400,000 ms. It is then formatted with the device default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String date = format.format(new Date(h));
        // 文章内容
        String content = HtmlImageUtils.handleHtmlImage(articleRender.getContent(), screenWidth - 48, true);
        // Content images are sized to the screen width in dp minus 48, so 360 gives 312. The
        // heading holds the title, the author behind a localized label, and the formatted date,
        // and is placed before the content; a null or empty title or author becomes an empty
        // string.
        String head = "\t<h2>" + title + "</h2>\n" +
                "\t<div style=\"font-size:14px;\">\n" +
                "\t\t<span style=\"padding-right:40px;\">" + author + "</span>\n" +
                "\t\t<span>" + date + "</span>\n" +
                "\t</div>";
        String showContent = head + content;
        // With loadDataWithBaseURL, the data is used as given and the charset is UTF-8.
        webView.loadDataWithBaseURL(null, showContent, "text/html", "UTF-8", null);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Switches on the clicked view id. Refresh repeats the full request, which shows the
        // loading dialog again, and share may pass null.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.refresh_iv:
                presenter.requestData();
                break;

            case R.id.share_click_iv:
                presenter.share(article);
                break;
        }
    }

    @Override
    public void showSuccessView(PregnancyKnowledgeDetail article, int screenWidth) {
        renderArticle(article, screenWidth);
    }

    @Override
    public void showFailView() {
        failDialog = new FinishDialog(this, getResources().getString(R.string.hint_failLoad), false, null);
        failDialog.show();
    }

    @Override
    public void showLoadingView() {
        // The loading dialog and the share waiting dialog both go through the base class
        // showDialog and closeDialog.
        showDialog(getResources().getString(R.string.hint_loading), true);
    }

    @Override
    public void closeLoadingView() {
        closeDialog();
    }

    @Override
    public void showShareLoading() {
        showDialog(getResources().getString(R.string.hint_waiting), true);
    }

    @Override
    public void closeShareLoading() {
        closeDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a failure dialog that is still open when the activity goes away.
        if (failDialog != null){
            failDialog.cancel();
            failDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any base class dialog still open when the screen comes back to the front.
        closeDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so it can report the outcome of a share made
        // through another app to the share listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
