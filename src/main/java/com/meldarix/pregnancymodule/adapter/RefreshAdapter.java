/*
 * Drives the feed list of the main pregnancy screen. Position 0 is a cover header, and each later
 * position maps to a PersonEntity in pregnancyData, shifted by type0Count. getItemViewType picks a
 * row kind from the screenshot count and line count. initConvertView inflates or reuses the
 * matching holder, and getView fills it with loaded images, the coloured message, the return-money
 * icon and the like state. Row-independent state lives on the adapter: thumbStateSet, reloaded
 * from shared preferences after each successful like, and collapseSet of expanded messageIds,
 * which lets expand state survive row recycling. Image clicks reach onClick, which reads the row
 * position stored in the view tag and opens PregnancyPhotoActivity.
 */
package com.meldarix.pregnancymodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.meldarix.array.CollectionUtils;
import com.meldarix.pregnancymodule.ActivityDetailsActivity;
import com.meldarix.pregnancymodule.PregnancyConfig;
import com.meldarix.pregnancymodule.PregnancyMainActivity;
import com.meldarix.pregnancymodule.PregnancyPhotoActivity;
import com.meldarix.pregnancymodule.R;
import com.meldarix.pregnancymodule.constant.ImageLoaderTestOptions;
import com.meldarix.pregnancymodule.data.PersonEntity;
import com.meldarix.pregnancymodule.data.PregnancyData;
import com.meldarix.pregnancymodule.http.HttpListener;
import com.meldarix.pregnancymodule.http.PregnancyHttp;
import com.meldarix.pregnancymodule.shared_preferences.PregnancySharedPreferences;
import com.meldarix.pregnancymodule.util.WellatecUtils;
import com.meldarix.pregnancymodule.widget.CollapsibleTextView;
import com.meldarix.pregnancymodule.widget.ColorPhrase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RefreshAdapter extends BaseAdapter implements View.OnClickListener {
    public static final String    TAG                   = "RefreshAdapter";

    /**
     * 一些值代表了item的ViewType
     */
    private static final int TYPE0 = 0, TYPE1 = 1, TYPE2 = 2, TYPE3 = 3, TYPE4 = 4;

    /**
     * Number of header rows ahead of the data: a data index is position minus this value, so
     * position 3 reads list element 2.
     */
    private int           type0Count = 1;
    /**
     * Must cover every value getItemViewType returns for a valid row, because the list sizes its
     * view recycler from it; five covers TYPE0 to TYPE4.
     */
    private int               typeCount = 5;
    /**
     * Cover height is the screen width times this factor; a screen 1080 px wide gives a 432 px
     * cover.
     */
    private final float COVOR_ASPECT_RATIO = 0.4f;

    public static final int            MAX_SHARE_IMAGE_SIZE  = 3;

    /**
     * 获取数据的类
     */
    public PregnancyData pregnancyData;
    private PregnancyMainActivity mainActivity;
    private ImageLoader mImageLoader;
    /**
     * Ids of messages the current user has liked, stored as strings. setHolderBaseData checks it
     * to decide the thumb's selected state.
     */
    private Set<String> thumbStateSet = null;
    private String currentUserUUID;
    /**
     * Set once by initCoverHeight in the constructor and applied only when a cover row is first
     * inflated.
     */
    private int coverHeight = 0;

    /**
     * 孕妇们折叠状态
     * 集合里面的数据为已展开条目的messageId
     */
    private final HashSet<Integer> collapseSet    = new HashSet<>();

    public RefreshAdapter(PregnancyData pregnancyData, PregnancyMainActivity mainActivity) {
        this.pregnancyData = pregnancyData;
        this.mainActivity = mainActivity;
        // initImageLoader also attaches a scroll listener to mainActivity.refreshListView, so that
        // list must exist before the adapter is constructed.
        this.mImageLoader = initImageLoader(mainActivity);
        initCoverHeight(mainActivity);
        currentUserUUID = WellatecUtils.getCurrentUserUUID();
        // Loads the liked ids before the first bind so thumbs show the right state from the start.
        initThumbStateSet(currentUserUUID);
    }

    /**
     * 加入刷新的数据
     *
     * @param personEntityArrayList 合适的数据
     */
    @UiThread
    public void refresh(CopyOnWriteArrayList<PersonEntity> personEntityArrayList) {
        // An empty incoming list returns early and leaves the rows on screen unchanged instead of
        // clearing them.
        if (CollectionUtils.isEmpty(personEntityArrayList)) {
            PregnancyConfig.logCallback.logPreg(TAG, "personEntityArrayList 为空");
            return;
        }
        //先拷贝一份数据再刷新
        CopyOnWriteArrayList<PersonEntity> clonePersonList =  new CopyOnWriteArrayList<>(personEntityArrayList);
        CopyOnWriteArrayList<PersonEntity> originalPersonList =  pregnancyData.getPersonEntityArrayList();
        // The contents are replaced in place, so pregnancyData keeps the same list object that
        // getCount and getView read.
        originalPersonList.clear();
        originalPersonList.addAll(clonePersonList);
        notifyDataSetChanged();
    }

    /**
     * 得到最后一个item的messageId
     * @return 没有数据时返回-1
     */
    public int getLastMessageId() {
        CopyOnWriteArrayList<PersonEntity> personEntityArrayList = pregnancyData.getPersonEntityArrayList();
        // An empty list gives -1; otherwise the messageId of the last element is returned.
        if (personEntityArrayList.size() <= 0) {
            return -1;
        }
        return personEntityArrayList.get(personEntityArrayList.size() - 1).getMessageId();
    }

    /**
     *  初始化 Universal Image Loader
     */
    private ImageLoader initImageLoader(PregnancyMainActivity context) {
        // Assigns the field and also returns it; the constructor stores the returned value into
        // the same field again.
        this.mImageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.defaultDisplayImageOptions(ImageLoaderTestOptions.getListOptions(context));

        //init ImageLoader
        mImageLoader.init(builder.build());
        // Both flags true pause image loading while the list scrolls and while it flings, and
        // resume it when the list stops.
        context.refreshListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));

        String absolutePath = mImageLoader.getDiskCache().getDirectory().getAbsolutePath();
        return mImageLoader;
    }

    /**
     *  通过postion返回该条目的ViewType.
     *
     *  @param position 当前条目.
     *  @return 返回条目的类型.
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, so the data lookup below only runs for position 1 and
        // up.
        if (position == 0) {
            return TYPE0;
        }
        int index = position - type0Count;

        // Position 1 reads element 0, because the header takes the first slot.
        int screenShotCount = pregnancyData.getPersonEntityArrayList().get(index).getScreenShotList().size();
        int lineCount = pregnancyData.getPersonEntityArrayList().get(index).getLineCount();
        // One screenshot and 6 lines gives TYPE3; three screenshots and 2 lines gives TYPE2. A
        // screenshot count below 1 matches none of these branches and only logs.
        if (screenShotCount == 1 && lineCount <= 4) {
            return TYPE1;
        } else if (screenShotCount > 1 && lineCount <= 4) {
            return TYPE2;
        } else if (screenShotCount == 1 && lineCount > 4) {
            return TYPE3;
        } else if (screenShotCount > 1 && lineCount > 4) {
            return TYPE4;
        } else {
            PregnancyConfig.logCallback.logPreg(TAG, "好孕墙怀孕列表错误数据为-->>" + pregnancyData.getPersonEntityArrayList().get(index));
        }

        return -1;

    }

    /**
     * @return 总共多少种条目.
     */
    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getCount() {
        // With no pregnancyData there are no rows, not even the header; otherwise 10 people give
        // 11 rows.
        if (pregnancyData == null) {
            return 0;
        } else {
            return pregnancyData.getPersonEntityArrayList().size() + type0Count;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewH wraps the recycled view so that initConvertView can swap in a freshly inflated one
        // and getView can return it afterwards.
        ViewH viewH = new ViewH(convertView);
        // The holder's concrete class depends on the view type, and the casts below rely on
        // getItemViewType giving the same answer here.
        Object holderObject = initConvertView(position, viewH, parent);

        /*封面*/
        if (getItemViewType(position) == TYPE0) {
            ViewHolderType0 viewHolder = (ViewHolderType0) holderObject;
            // Cover image, people count and time come from pregnancyData itself, not from a
            // PersonEntity.
            mImageLoader.displayImage(pregnancyData.getCoverUrl(), viewHolder.cover, ImageLoaderTestOptions.getListOptions(mainActivity));
            handleCoverClick(viewHolder.cover);
            viewHolder.pregnancyPeople.setText(pregnancyData.getFormatPeople());
            viewHolder.updateTime.setText(pregnancyData.getFormatTime());
        } else if ((getItemViewType(position) == TYPE1) || (getItemViewType(position) == TYPE3)) {
            final ViewHolderType1 viewHolder = (ViewHolderType1) holderObject;
            final PersonEntity personEntity = pregnancyData.getPersonEntityArrayList().get(position - type0Count);
            showImage(viewHolder, position, personEntity.getScreenShotList(), TYPE1);
            handleResultStatus(viewHolder, personEntity.getReturnStatus());
            viewHolder.userMessageLayout.setDesc(getCharSequence(personEntity.getMessageAndLabels(), mainActivity), TextView.BufferType.NORMAL);
            setClickMessageLayout(personEntity, viewHolder.userMessageLayout);
            setHolderBaseData(viewHolder, personEntity, parent);
        } else if ((getItemViewType(position) == TYPE2) || (getItemViewType(position) == TYPE4)) {
            ViewHolderType2 viewHolder = (ViewHolderType2) holderObject;
            final PersonEntity personEntity = pregnancyData.getPersonEntityArrayList().get(position - type0Count);
            // TYPE4 rows also pass TYPE2 so that showImage uses the multi-image branch.
            showImage(viewHolder, position, personEntity.getScreenShotList(), TYPE2);
            handleResultStatus(viewHolder, personEntity.getReturnStatus());
            viewHolder.userMessageLayout.setDesc(getCharSequence(personEntity.getMessageAndLabels(), mainActivity), TextView.BufferType.NORMAL);
            setClickMessageLayout(personEntity, viewHolder.userMessageLayout);
            setHolderBaseData(viewHolder, personEntity, parent);
        }

        if (viewH.convertView == null) {
            PregnancyConfig.logCallback.logPreg(TAG, "viewH.convertView-->>null");
        }

        return viewH.convertView;
    }

    /**
     * 处理状态 是否显示返钱图标
     * @param viewHolder ViewHolder
     * @param resultStatus 类型
     */
    private void handleResultStatus(ViewHolderTypeBase viewHolder, int resultStatus) {
        // Status 1 shows the icon, statuses 2 and 3 hide it, and any other value is logged and
        // hidden.
        if (resultStatus == 1) {
            viewHolder.backMoney.setVisibility(View.VISIBLE);
        } else if (resultStatus == 2 || resultStatus == 3) {
            viewHolder.backMoney.setVisibility(View.GONE);
        } else {
            PregnancyConfig.logCallback.logPreg(TAG, "异常情况");
            viewHolder.backMoney.setVisibility(View.GONE);
        }
    }

    /**
     * 点击头部跳转到详情页
     * @param cover 头部cover
     */
    private void handleCoverClick(ImageView cover) {
        // Set on each bind of the cover row. A click opens ActivityDetailsActivity with the wall
        // cover URL under the key "detailUrl".
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainActivity, ActivityDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("detailUrl", PregnancyConfig.WALL_COVER_URL);
                intent.putExtras(bundle);
                mainActivity.startActivity(intent);
            }
        });
    }

    /**
     * 快速匹配数据
     * @param viewHolderTypeBase ViewHolder
     * @param personEntity 人的实体类
     * @param parent 父布局
     */
    private void setHolderBaseData(final ViewHolderTypeBase viewHolderTypeBase, final PersonEntity personEntity, ViewGroup parent) {
        DisplayImageOptions listOptions = ImageLoaderTestOptions.getListOptions(mainActivity);
        /*头像*/
        String avatarUrl = personEntity.getAvatarUrl();
        mImageLoader.displayImage(avatarUrl, viewHolderTypeBase.userAvatar, listOptions);

        /*用户昵称*/
        viewHolderTypeBase.userNick.setText(personEntity.getUserNick());

        /*时间*/
        viewHolderTypeBase.uploadTime.setText(WellatecUtils.formatTime0(personEntity.getUploadTime(), parent.getContext()));

        /*点赞数 赋值*/
        final int count = personEntity.getApplaudCount();
        // The count is captured at bind time, and the click listener below requests one more than
        // it.
        viewHolderTypeBase.thumbCount.setText(formatThumbCount(count));

        /*点击点赞, 点赞数+1*/
        final int messageId = personEntity.getMessageId();
        // Replaced on every bind so that a recycled row acts on the entity it now shows.
        viewHolderTypeBase.thumbRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the row showed 7 likes when it was bound, a click asks for 8.
                thumbUpdate(viewHolderTypeBase.thumb, viewHolderTypeBase.thumbCount, count + 1, messageId, personEntity);
            }
        });

        /*加入点赞的set 来判断点赞情况**/
        if (thumbStateSet.contains("" + messageId)) {
            /*对此条消息 已经点赞*/
            Log.d(TAG, "setHolderBaseData: true: " + messageId);
            // The set stores ids as strings, hence the "" + messageId lookup. A selected thumb
            // marks the message as already liked, and thumbUpdate then ignores clicks on it.
            viewHolderTypeBase.thumb.setSelected(true);
        } else {
            // Clearing the selection explicitly stops a recycled row from keeping the liked state
            // of its previous item.
            viewHolderTypeBase.thumb.setSelected(false);
        }

        // Restores expansion from collapseSet, because the CollapsibleTextView in a recycled row
        // has no record of which message it showed before.
        if (collapseSet.contains(messageId)) {
            viewHolderTypeBase.userMessageLayout.expandLayout();
        }
    }

    /**
     * 点赞之后的更新
     * @param thumb 点赞的图标
     * @param thumbCount 点赞的数量
     * @param count 点赞数+1
     * @param messageId 消息Id
     * @param personEntity 缓存类
     */
    private void thumbUpdate(View thumb, TextView thumbCount, int count, int messageId, PersonEntity personEntity) {
        PregnancyConfig.logCallback.logPreg(TAG, "用户点击了-->>" + messageId + ", count-->>" + count + ",selected-->>" + thumb.isSelected());
        // An already selected thumb sends no request, so a message is liked at most once from this
        // screen.
        if (!thumb.isSelected()) {
            sendApplaud(messageId, count, thumb, thumbCount, personEntity);
        }

    }

    /**
     * 发送点赞请求
     * @param messageId 信息ID
     * @param count 更新的量
     * @param thumb 点赞按钮
     * @param thumbCount 点赞数量
     * @param personEntity 数据实体类
     */
    private void sendApplaud(final int messageId, final int count, final View thumb, final TextView thumbCount, final PersonEntity personEntity) {
        // The common request fields come from getSomeParams, and messageId is added to that
        // object.
        JSONObject someParams = WellatecUtils.getSomeParams();
        someParams.put("messageId", messageId);
        PregnancyHttp.sendApplaud(someParams.toString(), new HttpListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object t) {
                // On success the entity, the bound views, the cached feed data and the stored like
                // set are all updated, so a later refresh or rebind shows the same count.
                personEntity.setApplaudCount(count);
                thumb.setSelected(true);
                thumbCount.setText(formatThumbCount(count));
                /*更新缓存里的点赞数*/
                PregnancySharedPreferences.getInstance().updatePregDataOneMessage(messageId, count);
                /*1.将此条消息id加入到缓存中 2.将消息存入到集合中*/
                PregnancySharedPreferences.getInstance().setThumbState(currentUserUUID, messageId);
                // Replaces the in-memory set so that later binds see the new like.
                initThumbStateSet(currentUserUUID);
            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * 给标签着色
     * @param messageAndLabels 原始内容
     * @return 着色的
     */
    private CharSequence getCharSequence(String messageAndLabels, Context context) {
        // The label colour is passed as innerColor and the default text colour as outerColor, with
        // "{}" as the separator for ColorPhrase.
        int colorDefault = context.getResources().getColor(R.color.color_f6);
        int colorFilter = context.getResources().getColor(R.color.color_labels);
        return ColorPhrase.from(messageAndLabels)
                .withSeparator("{}")
                .innerColor(colorFilter)
                .outerColor(colorDefault)
                .format();
    }

    /**
     * @param thumbCount 点赞数
     * @return 格式化后的点赞数
     */
    private String formatThumbCount(int thumbCount) {
        // The thumb_count string resource must contain a format specifier that accepts an int.
        return String.format(mainActivity.getResources().getString(R.string.thumb_count), thumbCount);
    }

    /**
     * 显示图片
     * @param viewHolder ViewHolder
     * @param position 条目位置
     * @param screenShotList 待显示的图片地址
     * @param type 类型
     */
    private void showImage(Object viewHolder, int position, ArrayList<String> screenShotList, int type) {
        DisplayImageOptions listOptions = ImageLoaderTestOptions.getListOptions(mainActivity);
        // TYPE1 reads one URL and TYPE2 reads at least two. getItemViewType only yields these
        // types for one and for more than one screenshot.
        if (type == TYPE1) {
            ViewHolderType1 viewHolderType1 = (ViewHolderType1) viewHolder;
            mImageLoader.displayImage(screenShotList.get(0), viewHolderType1.imageOnlyOne, listOptions);
            // The row position, header included, is stored so that onClick can find the entity;
            // showPhoto subtracts type0Count.
            viewHolderType1.imageOnlyOne.setTag(position);
        } else if (type == TYPE2) {
            ViewHolderType2 viewHolderType2 = (ViewHolderType2) viewHolder;
            mImageLoader.displayImage(screenShotList.get(0), viewHolderType2.image0, listOptions);
            viewHolderType2.image0.setTag(position);
            mImageLoader.displayImage(screenShotList.get(1), viewHolderType2.image1, listOptions);
            viewHolderType2.image1.setTag(position);
            // The third image is shown only when there are exactly three URLs; four or more show
            // just the first two.
            if (screenShotList.size() == 3) {
                viewHolderType2.image2.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(screenShotList.get(2), viewHolderType2.image2, listOptions);
                viewHolderType2.image2.setTag(position);
            } else {
                // Hiding it here matters because a recycled row may previously have shown a third
                // image.
                viewHolderType2.image2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化 返回当前类型条目的ViewHolder
     */
    private Object initConvertView(final int position, ViewH viewH, ViewGroup parent) {
        // Reusing the view is valid because the list only hands back a convertView of the same
        // type reported by getItemViewType.
        if (getItemViewType(position) == TYPE0) {
            ViewHolderType0 viewHolderType0;
            if (viewH.convertView == null) {
                viewHolderType0 = new ViewHolderType0();
                viewH.convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refresh_type0, parent, false);
                viewHolderType0.cover = (ImageView) viewH.convertView.findViewById(R.id.cover);
                // The cast needs the cover's parent in item_refresh_type0 to be a RelativeLayout.
                // The height is applied once, at inflation.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolderType0.cover.getLayoutParams();
                layoutParams.height = coverHeight;
                viewHolderType0.cover.setLayoutParams(layoutParams);

                viewHolderType0.userNick = (TextView) viewH.convertView.findViewById(R.id.user_nick);
                viewHolderType0.updateTime = (TextView) viewH.convertView.findViewById(R.id.update_time);
                viewHolderType0.pregnancyPeople = (TextView) viewH.convertView.findViewById(R.id.pregnancy_people);
                viewH.convertView.setTag(viewHolderType0);
            } else {
                viewHolderType0 = (ViewHolderType0) viewH.convertView.getTag();
            }
            return viewHolderType0;
        } else if (getItemViewType(position) == TYPE1 || getItemViewType(position) == TYPE3) {
            ViewHolderType1 viewHolderType1;
            if (viewH.convertView == null) {
                viewHolderType1 = new ViewHolderType1();
                viewH.convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refresh_type1, parent, false);

                initHolderBase(viewHolderType1, viewH);

                viewHolderType1.userMessageLayout = (CollapsibleTextView) viewH.convertView.findViewById(R.id.user_message_layout);
                viewHolderType1.backMoney = (ImageView) viewH.convertView.findViewById(R.id.back_money);

                // The stub is inflated once per new row and then leaves the hierarchy. The reuse
                // path therefore reads the image view from the holder instead of searching for the
                // stub again.
                ViewStub viewStub0 = (ViewStub) viewH.convertView.findViewById(R.id.view_stub0);
                LinearLayout inflate0 = (LinearLayout) viewStub0.inflate();
                viewHolderType1.imageOnlyOne = (ImageView) inflate0.findViewById(R.id.image_only_one);


                // The adapter itself handles image clicks; see onClick.
                viewHolderType1.imageOnlyOne.setOnClickListener(this);

                viewH.convertView.setTag(viewHolderType1);
            } else {
                viewHolderType1 = (ViewHolderType1) viewH.convertView.getTag();
            }

            return viewHolderType1;
        } else if (getItemViewType(position) == TYPE2 || getItemViewType(position) == TYPE4) {
            ViewHolderType2 viewHolderType2;
            if (viewH.convertView == null) {
                viewHolderType2 = new ViewHolderType2();
                // Multi-image rows use the same layout as single-image rows but inflate
                // view_stub1. The other stub stays uninflated and shows nothing.
                viewH.convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refresh_type1, parent, false);
                initHolderBase(viewHolderType2, viewH);

                viewHolderType2.userMessageLayout = (CollapsibleTextView) viewH.convertView.findViewById(R.id.user_message_layout);
                viewHolderType2.backMoney = (ImageView) viewH.convertView.findViewById(R.id.back_money);

                ViewStub viewStub1 = (ViewStub) viewH.convertView.findViewById(R.id.view_stub1);
                LinearLayout inflate1 = (LinearLayout) viewStub1.inflate();
                viewHolderType2.image0 = (ImageView) inflate1.findViewById(R.id.image0);
                viewHolderType2.image1 = (ImageView) inflate1.findViewById(R.id.image1);
                viewHolderType2.image2 = (ImageView) inflate1.findViewById(R.id.image2);

                viewHolderType2.image0.setOnClickListener(this);
                viewHolderType2.image1.setOnClickListener(this);
                viewHolderType2.image2.setOnClickListener(this);

                viewH.convertView.setTag(viewHolderType2);
            } else {
                viewHolderType2 = (ViewHolderType2) viewH.convertView.getTag();
            }
            return viewHolderType2;
        }

        return null;
    }

    /**
     * 设置公用的属性
     * @param viewHolderTypeBase hold
     * @param viewH 待render的view
     */
    private void initHolderBase(ViewHolderTypeBase viewHolderTypeBase, ViewH viewH) {
        // Finds the views common to both data row kinds. The caller must already have set
        // viewH.convertView to the inflated layout.
        viewHolderTypeBase.userAvatar = (ImageView) viewH.convertView.findViewById(R.id.user_avatar);
        viewHolderTypeBase.userNick = (TextView) viewH.convertView.findViewById(R.id.user_nick);
        viewHolderTypeBase.uploadTime = (TextView) viewH.convertView.findViewById(R.id.upload_time);
        viewHolderTypeBase.thumb = (ImageView) viewH.convertView.findViewById(R.id.thumb);
        viewHolderTypeBase.thumbRl = (ViewGroup) viewH.convertView.findViewById(R.id.thumb_rl);
        viewHolderTypeBase.thumbCount = (TextView) viewH.convertView.findViewById(R.id.thumb_count);
    }

    /**
     * 设置信息的点击 显示不同的展开和合并状态
     * @param personEntity 数据实体类
     * @param collapsibleTextView 带展开和收起的文本
     */
    private void setClickMessageLayout(final PersonEntity personEntity, final CollapsibleTextView collapsibleTextView) {
        // Replaced on each bind so the callback records the state of the message the row currently
        // shows.
        collapsibleTextView.setCallbackCollapse(new CollapsibleTextView.CallbackCollapse() {
            @Override
            public void onCollapse(boolean collapse) {
                int messageId = personEntity.getMessageId();
                PregnancyConfig.logCallback.logPreg(TAG, "折叠么?-->>" + collapse + ", messsageId-->>" + messageId);
                // A collapse removes the id and an expand adds it; setHolderBaseData reads the set
                // on the next bind.
                if (collapse) {
                    //折叠
                    collapseSet.remove(messageId);
                } else {
                    //展开
                    collapseSet.add(messageId);
                }
            }
        });

    }

    /**
     * 图片的点击事件
     * @param view 布局
     */
    @Override
    public void onClick(View view) {
        // The tag holds the row position set in showImage, and the view id decides which
        // screenshot index opens first.
        if (view.getId() == R.id.image0) {
            int itemId0 = (int) view.getTag();
            showPhoto(0, itemId0);
        } else if (view.getId() == R.id.image1) {
            int itemId1 = (int) view.getTag();
            showPhoto(1, itemId1);
        } else if (view.getId() == R.id.image2) {
            int itemId2 = (int) view.getTag();
            showPhoto(2, itemId2);
        } else if (view.getId() == R.id.image_only_one) {
            int itemId0 = (int) view.getTag();
            showPhoto(0, itemId0);
        }
    }

    /**
     * 显示大图
     * @param clickImageIndex 点击的图片序号
     * @param itemId item的编号
     */
    private void showPhoto(int clickImageIndex, int itemId) {
        Bundle bundle = new Bundle();

        // A tag of 4 reads element 3. The screenshot list and the clicked index go under
        // "KeyScreenShotList" and "KeyScreenShotPosition".
        bundle.putStringArrayList("KeyScreenShotList", pregnancyData.getPersonEntityArrayList().get(itemId - type0Count).getScreenShotList());
        bundle.putInt("KeyScreenShotPosition", clickImageIndex);

        Intent intent = new Intent(mainActivity, PregnancyPhotoActivity.class);
        intent.putExtras(bundle);
        mainActivity.startActivity(intent);
    }

    /**
     * Mutable box that lets initConvertView replace the row view and hand it back to getView.
     */
    private class ViewH {
        public View convertView;

        public ViewH(View convertView) {
            this.convertView = convertView;
        }
    }

    private class ViewHolderType0 {
        public TextView userNick;
        public ImageView cover;
        public TextView updateTime;
        public TextView pregnancyPeople;
    }

    /**
     * Fields shared by both data row holders. initHolderBase fills the first six, and
     * initConvertView sets userMessageLayout and backMoney.
     */
    private class ViewHolderTypeBase {
        public ImageView userAvatar;
        public TextView userNick;
        public TextView uploadTime;
        public CollapsibleTextView userMessageLayout;
        public ImageView thumb;
        public ViewGroup thumbRl;
        public TextView thumbCount;
        public ImageView backMoney;
    }

    private class ViewHolderType1 extends ViewHolderTypeBase {
        public ImageView imageOnlyOne;
    }

    private class ViewHolderType2 extends ViewHolderTypeBase {
        public ImageView image0;
        public ImageView image1;
        public ImageView image2;
    }

    /**
     * 初始化点赞set
     * @param currentUserUUID 当前用户的UUID
     */
    private void initThumbStateSet(String currentUserUUID) {
        // Swaps in a fresh set read from preferences instead of changing the old one.
        thumbStateSet = PregnancySharedPreferences.getInstance().getThumbState(currentUserUUID);
    }

    /**
     * 初始化 cover的高度 为屏幕宽度乘以COVOR_ASPECT_RATIO
     */
    private void initCoverHeight(Context context) {
        int doneWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The cast truncates toward zero, so a width of 1081 px gives 432 px.
        coverHeight = (int) (doneWidth * COVOR_ASPECT_RATIO);
    }

}
