/*
 * Shows one article in a WebView and offers refresh and share buttons. The article id comes from
 * the launching intent, and the presenter is created with that id and asked for data at once. Once
 * the request is under way, the back, refresh and share buttons get their listeners. The presenter
 * brackets requests with showLoadingView and closeLoadingView and delivers a result through
 * showSuccessView. showSuccessView builds an HTML header of title, author line and date, places it
 * before the article body and loads the result into the WebView. The last rendered article is kept
 * so that share can hand it back to the presenter.
 */
package com.wellatec.lemon.ui.more.pregnancyknowledge;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meldarix.dialoglibrary.dialog.MessageDialog;
import com.wellatec.ifertracker.R;
import com.wellatec.lemon.model.ArticleDetail;
import com.wellatec.lemon.util.HtmlUtil;
import com.wellatec.lemon.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 孕育知识详情页面
 */
public class PregnancyKnowledgeDetailActivity extends BaseActivity implements View.OnClickListener, PregnancyKnowledgeDetailView {

    private static final String TAG = "PregnancyKnowledgeDet";

    private ImageView backView;

    private ImageView refreshView;

    private WebView webView;

    private ImageView shareView;

    /**
     * Holds -1 when the intent carries no "articleId" extra.
     */
    private int articleId;
    private PregnancyKnowledgeDetailPresenter presenter;
    /**
     * Stays null until the first showSuccessView, so a share tapped before any load passes null to
     * the presenter.
     */
    private ArticleDetail article;

    @Override
    public void dealLogicBeforeInitView() {
        // do nothing
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_pregnancyknowledge_detail);
    }

    @Override
    public void initView() {
        backView = (ImageView) findViewById(R.id.back_iv);
        refreshView = (ImageView) findViewById(R.id.refresh_iv);
        shareView = (ImageView) findViewById(R.id.share_click_iv);
        webView = (WebView) findViewById(R.id.webview_wv);
    }

    @Override
    public void dealLogicAfterInitView() {
        readArticleIdExtra();
        // The presenter needs articleId, so readArticleIdExtra must run first.
        presenter = new PregnancyKnowledgeDetailPresenter(this, articleId, this);
        presenter.requestData();
        bindClickListeners();
    }

    private void readArticleIdExtra() {
        Intent intent = getIntent();
        articleId = intent.getIntExtra("articleId", -1);
    }

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    // 拼接标题、作者、日期与正文后显示
    private void renderArticle(final ArticleDetail article, final int imgMaxWidth) {
        this.article = article;
        // Replaces a null title with an empty string, because Java concatenation would otherwise
        // put the text "null" into the page.
        String title = TextUtils.isEmpty(article.getTitle()) ? "" : article.getTitle();
        String iFertrackerAuthor = getResources().getString(R.string.knowledge_detail_author);
        String author = TextUtils.isEmpty(article.getAuthor()) ? "" : article.getAuthor();
        String authorText = String.valueOf(iFertrackerAuthor + author);
        Locale locale = Locale.getDefault();
        String pattern = "yyyy.MM.dd";
        SimpleDateFormat date = new SimpleDateFormat(pattern, locale);
        // Treats getDate as seconds and multiplies by 1000L to get milliseconds in long
        // arithmetic. The result is formatted as year.month.day using the default locale and time
        // zone.
        String time = date.format(new Date(article.getDate() * 1000L));
        String head = "\t<h2>" + title + "</h2>\n\t<div style=\"font-size:14px;\">\n" +
                "\t\t<span style=\"padding-right:40px;\">" + authorText + "</span>\n" +
                "\t\t<span>" + time + "</span>\n" +
                "\t</div>";
        // Passes imgMaxWidth less 48 as the width argument, so 720 becomes 672.
        String content = HtmlUtil.handleHtmlImage(article.getContent(), imgMaxWidth - 48, true);
        String html = head + content;
        // With a null base URL, the page has no origin to resolve relative links or images
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Handles the three views bound in bindClickListeners; clicks on other ids do nothing.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.refresh_iv:
                // Repeats the request for the same articleId.
                presenter.requestData();
                break;
            case R.id.share_click_iv:
                presenter.share(article);
                break;
        }
    }

    @Override
    public void showSuccessView(ArticleDetail article, int imgMaxWidth) {
        renderArticle(article, imgMaxWidth);
    }

    @Override
    public void showFailView() {
        new MessageDialog(this, getResources().getString(R.string.hint_failLoad), false, null).show();
    }

    @Override
    public void showLoadingView() {
        showDialog(getResources().getString(R.string.hint_loading));
    }

    @Override
    public void closeLoadingView() {
        closeDialog();
    }
}
