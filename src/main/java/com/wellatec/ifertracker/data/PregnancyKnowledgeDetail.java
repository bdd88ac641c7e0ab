/*
 * Holds one pregnancy knowledge article: author, body, an int date, description, like and share
 * counts, id, image link, keywords, title, web link and share link. Each field is private and has
 * a plain getter and setter. The sample in the class comment shows the content as HTML paragraphs,
 * and the counts and date as whole numbers.
 */
package com.wellatec.ifertracker.data;

/**
 * 孕期知识详情的数据模型
 */
public class PregnancyKnowledgeDetail {
    /**
     * content : <p>第一问题：</p>
     * <p>由于我月经干净以后两周开始在床上躺着测量体温，今天是高温的第4天，排卵期是否已经过去？下次月经是否可按第一次测量体温算起，往前推14天来计算啊？  第二问题：</p>
     * <p>如果干净后开始测量口温，第2天至第6天是一条低线，基础T上限为36.6度，是否是排卵期已经过去了呢？  第三问题：</p>
     * <p>测量口温时，碰到感冒引起体温异常怎么处理？通常感冒需要3到5天才好起来。感冒结束之后，若体温异常还在持续，此时能否在体温单上采用N字型的方法连接起来呢？还是应该采用连续向上和向下的方法呢？</p>
     * <p>答：</p>
     * <p>一、 排卵期是否已经过去，不是你算了就算的。它和你个体的女性激素水平有关系。你体温上升期是排卵期还是子宫内膜孕酮效应期，和荷尔蒙水平的偏高偏低有关系。因此不应按一般常规来算 。这里用排卵试纸一验就知道了。  二、对。  三、碰到感冒时连线可以不连，如果延续生病期一周以上就麻烦了，那就应该回归医院就诊了。</p>
     * <p>排卵期是指月经周期中每个月排卵的时期的征兆。一般每隔23天至35天排卵一次，期间多次受精。排卵约在内源性促黄体素激增24至36小时后发生，而激增又在雌激素轮廓曲线顶部开始之后24至48小时发生。排卵通常发生在两次连续月经之间的周中，在卵细胞积极发育的卵泡囊破裂时以卵的形式排放。</p>
     * date : 1451315988
     * description : 排卵期是指月经周期中每个月排卵的时期的征兆。一般每隔23天至35天排卵一次，期间多次受精。
     * good_num : 31250
     * id : 2
     * keywords : 排卵期 体温 月经 排卵
     * share_num : 156250
     * title : 如何判断上一个月经周期的排卵期是否结束？
     */
    private String author;
    /**
     * Per the sample, content holds HTML with p tags rather than plain text.
     */
    private String content;
    /**
     * As an int, date holds values up to 2,147,483,647; the sample value 1451315988 fits with room
     * to spare.
     */
    private int date;
    private String description;
    /**
     * goodNum and shareNum are ints too; the sample counts 31250 and 156250 are far below the int
     * limit.
     */
    private int goodNum;
    private int id;
    private String imgUrl;
    private String keywords;
    private int shareNum;
    private String title;
    private String webUrl;
    private String shareUrl;

    /**
     * author does not appear in the sample above and stays null until setAuthor is called.
     */
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The accessor names keep underscores, so getGood_num, getShare_num, getImg_url, getWeb_url
     * and getShare_url read the camel-case fields goodNum, shareNum, imgUrl, webUrl and shareUrl.
     */
    public int getGood_num() {
        return goodNum;
    }

    public void setGood_num(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return imgUrl;
    }

    public void setImg_url(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getShare_num() {
        return shareNum;
    }

    public void setShare_num(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeb_url() {
        return webUrl;
    }

    public void setWeb_url(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getShare_url() {
        return shareUrl;
    }

    public void setShare_url(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        // Labels the output PregnancyKnowledgeDetailBean and prints the full content string, so a
        // single call can log the whole article body.
        return "PregnancyKnowledgeDetailBean{" +
                "author='" + author + '\'' +
                ", content='" + content + '\'' +
                ", date=" + date +
                ", description='" + description + '\'' +
                ", good_num=" + goodNum +
                ", id=" + id +
                ", img_url='" + imgUrl + '\'' +
                ", keywords='" + keywords + '\'' +
                ", share_num=" + shareNum +
                ", title='" + title + '\'' +
                ", web_url='" + webUrl + '\'' +
                ", share_url='" + shareUrl + '\'' +
                '}';
    }
}
