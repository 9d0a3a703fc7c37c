/*
 * Builds and edits a long post, a title and body followed by pictures, a video and products with
 * their captions, then saves it as a draft, previews it or submits it for publishing. The post is
 * held as an ordered item list shared with the adapter, and every change to that list is followed
 * by an adapter notify call. syncModelFromItems flattens the list into a LongTopicPublishModel,
 * and fillFromModel turns a model back into items. The flattening runs before back-press checks,
 * draft saves, previews and publishing. The static pendingPublish carries an existing task from
 * start() into the activity, and the edit path reuses that task. It is cleared after publishing
 * and in onDestroy.
 */
package com.mimeria.myxx.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.activity.LongTopicPreviewActivity;
import com.mimeria.myxx.channel.activity.PublishSelectChannelActivity;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.channel.view.ChannelPublishDialog;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.QuickUploadLongTopicDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.listener.ItemActionListener;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.model.DraftInfo;
import com.mimeria.myxx.model.LongTopicProductModel;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.adapter.ApplyLongTopicAdapter;
import com.mimeria.myxx.publish.adapter.item.AlbumItem;
import com.mimeria.myxx.publish.adapter.item.BaseItem;
import com.mimeria.myxx.publish.adapter.item.DetailItem;
import com.mimeria.myxx.publish.adapter.item.FlagItem;
import com.mimeria.myxx.publish.adapter.item.InfoItem;
import com.mimeria.myxx.publish.adapter.item.TagItem;
import com.mimeria.myxx.publish.adapter.item.TitleItem;
import com.mimeria.myxx.publish.task.LongTopicPublishTask;
import com.mimeria.myxx.publish.draft.DraftStore;
import com.mimeria.myxx.publish.model.LongTopicPublishModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.KeyboardUtil;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.DrawableDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Items are kept in a linked list whose `type` field tells the kind: 0 header, 1 placeholder, 2
 * picture, 3 video, 4 flag, 5 album, 7 product, 8 tag. The switch in syncModelFromItems and the
 * item casts depend on these values.
 */
public class PublishLongTopicActivity extends ForegroundTrackingActivity implements View.OnClickListener, ItemActionListener, ItemClickListener, ItemTextListener {

    // 布局控件
    // 长贴UI
    private BaseRecyclerView recyclerView;
    private ApplyLongTopicAdapter adapter;
    /**
     * Sits at index 0 of items. fillFromModel, applyHeaderText and the header case of
     * onItemTextChanged read index 0 and cast it to TitleItem, so nothing may be placed before it.
     */
    private TitleItem headerItem;
    /**
     * The same object is removed from and re-added to items. items.remove(placeholderItem) is
     * called freely, before any media is added, and does nothing if the placeholder is already
     * gone.
     */
    private BaseItem placeholderItem;
    private ImageView guideImage;
    // 长贴产品
    private LinearLayout addProductLayout;
    // 赞赏
    private LinearLayout appreciateLayout;
    /**
     * onClick flips this box when the appreciate row is tapped, so a tap anywhere on the row acts
     * like a tap on the box.
     */
    private CheckBox appreciateCheckBox;
    // 发布到某个频道
    @BindView(R.id.tv_channel_name)
    public TextView mTvChannelName;
    // 业务数据对象
    // 长贴类型
    private final int TYPE_HEADER = 0;
    private final int TYPE_PLACEHOLDER = 1;
    // 调用方传递的数据
    private ChannelModel.ChannelDescModel selectedChannel;
    /**
     * Read only when syncModelFromItems creates a fresh model, where it becomes the single
     * starting tag id. A tag item (type 8) overwrites it later in the same pass.
     */
    private TagModel topicTag;
    // 长贴发布相关
    private final int MAX_IMAGE_COUNT = 30;
    /**
     * The counters are checked against the MAX_ limits by the add buttons. They are raised by the
     * add methods and fillFromModel and lowered by removeItem. addImages sets imageCount outright
     * instead of adding to it.
     */
    private int imageCount = 0;
    private final int MAX_VIDEO_COUNT = 1;
    private int videoCount = 0;
    private final int MAX_PRODUCT_COUNT = 3;
    private int productCount = 0;
    /**
     * Ids of products added in this session, passed to the product selector. productCount goes up
     * on every added product, while a repeated id is stored in the set only once.
     */
    private Set<Integer> productIds = new HashSet<>();
    /**
     * The same list object is handed to the adapter in initViews, so the adapter shows these
     * items, and each change here is followed by a notify call. A LinkedList is used because of
     * the frequent index-based remove and add in the move methods.
     */
    private List<BaseItem> items = new LinkedList<>();
    /**
     * Stays null until loadIntentData supplies a model or syncModelFromItems creates one. After
     * that the same object is refilled on every sync, unless importDraft replaces it.
     */
    private LongTopicPublishModel publishModel;
    /**
     * True only when the caller asked for edit mode; together with pendingPublish it decides
     * whether publish() reuses the existing task.
     */
    private boolean editMode;
    // 特性
    private boolean featureEnabled;
    // 选择频道对话框
    private ChannelPublishDialog channelPublishDialog;
    // 发布中的任务
    public static LongTopicPublishTask pendingPublish;

    /**
     * The task is stored in a static field before the launch because it is not put into the
     * Intent. loadIntentData reads it back only when the EDIT extra is true, and clears it
     * otherwise.
     */
    public static void start(Context context, boolean editMode, LongTopicPublishTask task) {
        pendingPublish = task;

        Intent starter = new Intent(context, PublishLongTopicActivity.class);
        starter.putExtra("com.mimeria.myxx.publish.activity.PublishLongTopicActivity.EDIT", editMode);
        context.startActivity(starter);
    }

    // 底部按钮点击事件
    @OnClick({R.id.rl_select_channel_bottom})
    public void click(View view) {
        // The only bound id opens the channel picker; any other view is ignored.
        switch (view.getId()) {
            case R.id.rl_select_channel_bottom:
                // 选择频道
                openChannelSelector();
                break;
            default:
                break;
        }
    }

    private void openChannelSelector() {
        // The picked channel is stored and shown at once, but it reaches the model only on the
        // next syncModelFromItems. That sync copies its id into topicType and its name into link.
        ActivityNavigator.openPublishSelectChannel(this, new PublishSelectChannelActivity.OnChannelPickListener() {
            @Override
            public void onChannelPicked(ChannelModel.ChannelDescModel channel) {
                selectedChannel = channel;
                mTvChannelName.setSelected(true);
                mTvChannelName.setText(selectedChannel.channelName);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        featureEnabled = UserSettingsCache.getInstance().canPaySnsContent();
        setContentView(R.layout.activity_publish_long_topic);
        ButterKnife.bind(this);
        // The call order matters. Views must be bound before loadIntentData writes the channel
        // label, and initViews creates the adapter that initDefaultItems notifies. fillFromModel
        // also expects the header to be at index 0 already.
        initViews();
        loadIntentData();
        initDefaultItems();
        if (publishModel != null) {
            fillFromModel();
        }
    }

    private void initViews() {
        // 获取控件
        recyclerView = (BaseRecyclerView)findViewById(R.id.recycler_view);
        appreciateLayout = (LinearLayout)findViewById(R.id.ll_appreciate);
        appreciateCheckBox = (CheckBox)findViewById(R.id.checkbox);
        // 配置列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DrawableDividerItemDecoration(this, R.drawable.divider_white));
        // The adapter gets this activity as click, text and action listener. Edits in the list
        // flow back through onItemClick, onItemTextChanged and onItemCheckedChanged.
        adapter = new ApplyLongTopicAdapter(this, items);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemTextListener(this);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        // 长贴指南
        guideImage = (ImageView)findViewById(R.id.long_topic_guide);
        // The guide image is shown only while the preference says the guide has not been seen.
        // onLongTopicGuideClick hides it and records that.
        if (!AppPreferences.isLongTopicGuide()) {
            guideImage.setVisibility(View.VISIBLE);
        }
        // 长贴产品
        addProductLayout = (LinearLayout)findViewById(R.id.add_product);
        // The add-product row is hidden for users who cannot add products. onAddProductClick then
        // has no visible entry point.
        if (!UserSettingsCache.getInstance().canAddProduct()) {
            addProductLayout.setVisibility(View.GONE);
        }
    }

    private void loadIntentData() {
        // 编辑长贴模式下的参数
        Intent intent = getIntent();
        // Edit mode needs both the EDIT extra and a pending task. The model then comes from the
        // task, and the channel, tag and model extras are not read, so the channel label keeps its
        // layout text until fillFromModel sets it from the model's link.
        editMode = intent.getBooleanExtra("com.mimeria.myxx.publish.activity.PublishLongTopicActivity.EDIT", false);
        if (editMode && pendingPublish != null) {
            publishModel = (LongTopicPublishModel)pendingPublish.getModel();
        } else {
            // Outside edit mode, a stale task left by an earlier start() is dropped so that
            // publish() cannot reuse it.
            pendingPublish = null;
            publishModel = intent.getParcelableExtra("publish_model");
            topicTag = intent.getParcelableExtra("specific_topic_category");
            // 调用方指定频道
            selectedChannel = intent.getParcelableExtra("publish_with_channel");
            // When the caller names a channel, the label is marked selected and shows its name.
            // Otherwise it shows the "no board selected" text in an unselected state.
            if (selectedChannel != null) {
                mTvChannelName.setSelected(true);
                mTvChannelName.setText(selectedChannel.channelName);
            } else {
                mTvChannelName.setSelected(false);
                mTvChannelName.setText("未选择板块");
            }
        }
    }

    private void initDefaultItems() {
        // 添加文章标题和内容
        headerItem = new TitleItem();
        headerItem.type = TYPE_HEADER;
        // A fresh screen starts with exactly two items: header at 0 and placeholder at 1.
        items.add(headerItem);

        // 画廊，占据一行，添加完照片之后消失
        placeholderItem = new BaseItem();
        placeholderItem.type = TYPE_PLACEHOLDER;
        items.add(placeholderItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * This local headerItem shadows the field; both refer to the same object at index 0. The
     * method assumes initDefaultItems has already run.
     */
    private void fillFromModel() {
        TitleItem headerItem = (TitleItem)items.get(0);
        headerItem.mainTitle = publishModel.title;
        headerItem.subtitle = publishModel.content;

        // 发布到某个频道
        if (!TextUtils.isEmpty(publishModel.link)) {
            // link holds the channel name, as written by syncModelFromItems, so a restored model
            // relabels the channel row without setting selectedChannel.
            mTvChannelName.setSelected(true);
            mTvChannelName.setText(publishModel.link);
        }
        // 移除画廊
        items.remove(placeholderItem);
        if (featureEnabled) {
        }
        // 照片，视频，文字，产品
        for (LongTopicRemoteMedia media : publishModel.media) {
            // Media entries are replayed in order. Pictures and videos become DetailItems and "pd"
            // entries become InfoItems, each raising its counter, and unknown types are skipped.
            switch (media.mediaType) {
                case "picture":
                    DetailItem imageItem = new DetailItem();
                    imageItem.type = 2;
                    imageItem.media = media.media.getAsString();
                    items.add(imageItem);
                    imageCount++;
                    break;
                case "video":
                    DetailItem videoItem = new DetailItem();
                    videoItem.type = 3;
                    videoItem.media = media.media.getAsString();
                    items.add(videoItem);
                    videoCount++;
                    break;
                case "text":
                    // A text entry is a caption for the item just before it, the reverse of how
                    // syncModelFromItems writes a text entry after its media. For example,
                    // [picture A, text "sunset"] becomes one picture item with content "sunset".
                    // Text that follows the header or the placeholder is dropped.
                    BaseItem currentItem = items.get(items.size() - 1);
                    if (currentItem instanceof DetailItem) {
                        ((DetailItem)currentItem).content = media.media.getAsString();
                    } else if (currentItem instanceof InfoItem) {
                        ((InfoItem)currentItem).content = media.media.getAsString();
                    }
                    break;
                case "pd":
                    // Product fields are mapped the same way addProducts and syncModelFromItems
                    // map them.
                    LongTopicProductModel productModel = new Gson().fromJson(media.media.getAsString(), LongTopicProductModel.class);
                    InfoItem infoItem = new InfoItem();
                    infoItem.productId = productModel.id;
                    infoItem.cover = productModel.picture;
                    infoItem.title = productModel.title;
                    infoItem.price = productModel.price;
                    infoItem.auctionId = productModel.auctionId;
                    infoItem.type = 7;
                    items.add(infoItem);
                    productCount++;
                    break;
                default:
                    break;
            }
        }
        // The placeholder returns only when nothing was restored, leaving [header, placeholder].
        if (imageCount == 0 && videoCount == 0 && productCount == 0) {
            items.add(placeholderItem);
        }
        if (featureEnabled) {
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the appreciate row is handled; every other id falls through.
        switch (view.getId()) {
            case R.id.ll_appreciate:
                // 赞赏
                appreciateCheckBox.setChecked(!appreciateCheckBox.isChecked());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The model is synced first so that isBlank sees the latest list. A blank post leaves at
        // once; otherwise the user must choose between saving a draft and exiting.
        syncModelFromItems();
        if (publishModel.isBlank()) {
            super.onBackPressed();
        } else {
            TextDialog dialog = new TextDialog(this, R.string.apply_content_not_save, "");
            dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.save_draft, R.color.red_e6));
            dialog.setNegativeStyle(new CustomDialog.ButtonStyle(R.string.direct_exit, R.color.gray_24));
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        // 保存草稿
                        onSaveDraftClick(null);
                    }
                    // Both buttons end in the default back action. The positive button saves the
                    // draft first, so saving never keeps the user on the screen.
                    PublishLongTopicActivity.super.onBackPressed();
                }
            });
            ToastUtil.showDialog(dialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves items unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1102:
                    ArrayList<String> pathList = data.getStringArrayListExtra("selected_image_list");
                    addImages(pathList);
                    break;
                case 1103:
                    String videoUrl = data.getStringExtra("video_uri");
                    addVideo(videoUrl);
                    break;
                case 1008:
                    List<ProductTimelineInfo.ProductInfo> productInfoList = data.getParcelableArrayListExtra("product_info_list");
                    addProducts(productInfoList);
                    break;
                // Request code 0 belongs to openPreview. An OK result from the preview means the
                // post was sent from there, so this screen opens the main screen and closes.
                case 0:
                    // 预览页返回，打开主界面
                    ActivityNavigator.openMainScreenFollow(this);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The picker returns the full selection, already-chosen paths included. The existing picture
     * items are therefore replaced rather than appended to, and the new pictures go to the end of
     * the list after any videos or products.
     */
    private void addImages(List<String> pathList) {
        items.remove(placeholderItem);
        if (featureEnabled) {
        }
        List<BaseItem> added = new ArrayList<>();
        for (String path : pathList) {
            DetailItem imageItem = new DetailItem();
            imageItem.type = 2;
            imageItem.media = path;
            // 再次选择图片的时候，保留已经填写的描述
            restoreImageText(imageItem);
            // Each new item is given its caption before removeImageItems runs; in the other order
            // the old items, and the captions kept on them, would already be gone.
            added.add(imageItem);
        }
        removeImageItems();
        items.addAll(added);
        if (featureEnabled) {
        }
        adapter.notifyDataSetChanged();
        // The count is set to the returned selection size because every earlier picture item was
        // just replaced. For example, 3 old pictures and a returned list of 5 paths gives
        // imageCount 5, not 8.
        imageCount = pathList.size();
        syncModelFromItems();
    }

    /**
     * Looks through the current picture items for one with the same media path and copies its
     * caption. A target with an empty path gets no caption.
     */
    private void restoreImageText(DetailItem targetItem) {
        if (items != null) {
            for (BaseItem item : items) {
                if (2 == item.type) {
                    DetailItem currentItem = (DetailItem)item;
                    if (!TextUtils.isEmpty(targetItem.media) && targetItem.media.equals(currentItem.media)) {
                        targetItem.content = currentItem.content;
                    }
                }
            }
        }
    }

    /**
     * Removes every picture item (type 2) through the iterator so the LinkedList can be changed
     * while it is being walked. Videos, products and the header stay in place.
     */
    private void removeImageItems() {
        if (items != null) {
            Iterator<BaseItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                BaseItem item = iterator.next();
                if (2 == item.type) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A video is appended after all current items and the counter is raised by one. The one-video
     * limit is enforced only by onAddVideoClick before the picker opens.
     */
    private void addVideo(String path) {
        items.remove(placeholderItem);
        if (featureEnabled) {
        }
        DetailItem videoItem = new DetailItem();
        videoItem.type = 3;
        videoItem.media = path;
        items.add(videoItem);
        if (featureEnabled) {
        }
        adapter.notifyDataSetChanged();
        videoCount++;
        syncModelFromItems();
    }

    /**
     * Each returned product is appended as an InfoItem (type 7), and its count and id are
     * recorded.
     */
    private void addProducts(List<ProductTimelineInfo.ProductInfo> productInfoList) {
        items.remove(placeholderItem);
        if (featureEnabled) {
        }
        for (ProductTimelineInfo.ProductInfo inInfo : productInfoList) {
            InfoItem outInfo = new InfoItem();
            outInfo.productId = inInfo.id;
            outInfo.type = 7;
            outInfo.cover = inInfo.cover;
            outInfo.title = inInfo.title;
            // A missing price becomes "" and a missing auction becomes 0. openProductDetail treats
            // auctionId 0 as a plain product.
            outInfo.price = inInfo.price == null ? "" : String.valueOf(inInfo.price);
            outInfo.auctionId = inInfo.auction == null ? 0 : inInfo.auction.id;
            items.add(outInfo);
            productCount++;
            // A repeated id leaves the set the same size while productCount still grows.
            productIds.add(outInfo.productId);
        }
        if (featureEnabled) {
        }
        adapter.notifyDataSetChanged();
        syncModelFromItems();
    }

    public void onPublishClick(View view) {
        publish(true);
    }

    /**
     * The item list is synced into the model before the channel check and validation. The check
     * is skipped when the user chose to continue without a channel.
     */
    private void publish(boolean checkChannel) {
        // The channel check uses the model's topicType, which the sync has just filled from
        // selectedChannel. If none was picked, the dialog lets the user pick one or call
        // publish(false).
        syncModelFromItems();
        // 未选择频道
        if (checkChannel && publishModel.topicType == Integer.MIN_VALUE) {
            showChannelPublishDialog();
        } else if (validateInput()) {
            // 发布时删除草稿
            DraftStore.deleteLongTopicDraft();
            // In edit mode the existing task is reset and resubmitted. Its model is the object
            // this screen has been syncing into since loadIntentData. Otherwise a new task wraps
            // the current model.
            LongTopicPublishTask task;
            if (editMode && pendingPublish != null) {
                task = pendingPublish;
                task.reset();
            } else {
                task = new LongTopicPublishTask(publishModel);
            }
            // Cleared before submitting so that neither a later screen nor onDestroy acts on this
            // task again.
            pendingPublish = null;
            PublishManager.getInstance().submit(task);
            // 打开主界面
            ActivityNavigator.openMainScreenFollow(this);
            finish();
        }
    }

    /**
     * The dialog object is created once and reused, but its listener is set again on each show.
     * The keyboard is hidden once the dialog is up.
     */
    private void showChannelPublishDialog() {
        if (channelPublishDialog == null) {
            channelPublishDialog = new ChannelPublishDialog(this);
        }
        channelPublishDialog.setListener(new ChannelPublishDialog.PublishDialogListener() {
            @Override
            public void onContinuePublish() {
                // 继续发布
                publish(false);
            }

            @Override
            public void onSelectChannel() {
                // 选择频道
                openChannelSelector();
            }
        });
        channelPublishDialog.showDimmed(this, recyclerView);
        KeyboardUtil.hideActivityKeyboard(this);
    }

    /**
     * Rebuilds the model from the items on each call. Media is cleared first and anonymous is
     * reset to true, so earlier runs leave no duplicate entries or stale flags. title, content,
     * sortOrder, tagIds, topicType and link keep their old values when the list has no item to
     * replace them.
     */
    private void syncModelFromItems() {
        if (publishModel == null) {
            publishModel = new LongTopicPublishModel();
            if (topicTag != null) {
                publishModel.tagIds = new int[]{topicTag.id};
            }
        }
        // Without a picked channel, topicType and link keep whatever the model already had, which
        // is what lets publish() detect a missing channel.
        if (selectedChannel != null) {
            publishModel.topicType = selectedChannel.channelId;
            publishModel.link = selectedChannel.channelName;
        }
        publishModel.media.clear();
        publishModel.anonymous = true;
        for (BaseItem item : items) {
            switch (item.type) {
                case TYPE_HEADER:
                    TitleItem headerItem = (TitleItem)item;
                    publishModel.title = headerItem.mainTitle;
                    publishModel.content = headerItem.subtitle;
                    break;
                case TYPE_PLACEHOLDER:
                    break;
                // A caption becomes its own "text" entry placed right after its media. For
                // example, [picture A with "hi", picture B] becomes [picture A, text hi, picture
                // B]. Empty captions add no entry.
                case 2:
                    DetailItem imageItem = (DetailItem)item;
                    publishModel.media.add(new LongTopicRemoteMedia("picture", imageItem.media));
                    if (!TextUtils.isEmpty(imageItem.content)) {
                        publishModel.media.add(new LongTopicRemoteMedia("text", imageItem.content));
                    }
                    break;
                case 3:
                    DetailItem videoItem = (DetailItem)item;
                    publishModel.media.add(new LongTopicRemoteMedia("video", videoItem.media));
                    if (!TextUtils.isEmpty(videoItem.content)) {
                        publishModel.media.add(new LongTopicRemoteMedia("text", videoItem.content));
                    }
                    break;
                case 4:
                    FlagItem flagItem = (FlagItem)item;
                    // Without a flag item anonymous stays true. With one, it becomes true only if
                    // the user can pay for SNS content and the flag is checked.
                    publishModel.anonymous = UserSettingsCache.getInstance().canPaySnsContent() && flagItem.selected;
                    break;
                case 5:
                    AlbumItem albumItem = (AlbumItem)item;
                    if (albumItem.album != null) {
                        // The album id is stored in sortOrder, and an item with no album leaves
                        // sortOrder as it was.
                        publishModel.sortOrder = albumItem.album.id;
                    }
                    break;
                case 7:
                    InfoItem infoItem = (InfoItem)item;
                    LongTopicProductModel productModel = new LongTopicProductModel();
                    productModel.id = infoItem.productId;
                    productModel.picture = infoItem.cover;
                    productModel.title = infoItem.title;
                    productModel.price = infoItem.price;
                    productModel.text = infoItem.content;
                    productModel.auctionId = infoItem.auctionId;
                    // Products are stored as a JSON string in a "pd" entry, which fillFromModel
                    // parses back. The caption is kept both in the JSON text field and in a
                    // following "text" entry.
                    publishModel.media.add(new LongTopicRemoteMedia("pd", new Gson().toJson(productModel)));
                    if (!TextUtils.isEmpty(infoItem.content)) {
                        publishModel.media.add(new LongTopicRemoteMedia("text", infoItem.content));
                    }
                    break;
                case 8:
                    TagItem tagItem = (TagItem)item;
                    ArrayList<TagModel> tags = tagItem.tags;
                    TagModel tag = tagItem.tag;
                    // A non-empty tag list wins over the single tag. If both are empty, tagIds
                    // keeps its earlier value, such as the one from topicTag.
                    if (tags != null && !tags.isEmpty()) {
                        int[] tagArray = new int[tags.size()];
                        for (int index = 0; index < tags.size(); index++) {
                            tagArray[index] = tags.get(index).id;
                        }
                        publishModel.tagIds = tagArray;
                    } else if (tag != null) {
                        int[] tagArray = new int[1];
                        tagArray[0] = tag.id;
                        publishModel.tagIds = tagArray;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The title is checked first, so only one toast shows per attempt. imageCount must be at least
     * 1; videos and products alone do not pass.
     */
    private boolean validateInput() {
        boolean validate = false;
        if (TextUtils.isEmpty(publishModel.title)) {
            ToastUtil.showToastRes(this, R.string.input_title_toast);
        } else if (imageCount == 0) {
            ToastUtil.showToastText(this, getString(R.string.select_image_min_count, 1));
        } else {
            validate = true;
        }
        return validate;
    }

    public void onAddImageClick(View view) {
        // The picker is told how many more pictures fit, for example 30 - 12 = 18. The paths
        // already chosen go with it.
        if (imageCount == MAX_IMAGE_COUNT) {
            ToastUtil.showToastText(this, getString(R.string.select_image_max_count, MAX_IMAGE_COUNT));
        } else {
            ActivityNavigator.openSelectImageWithSelection(this, 1, MAX_IMAGE_COUNT - imageCount, collectImagePaths());
        }
    }

    public void onAddVideoClick(View view) {
        // A second video is refused here. addVideo itself does not check the limit.
        if (videoCount == MAX_VIDEO_COUNT) {
            ToastUtil.showToastText(this, getString(R.string.select_video_max_count, MAX_VIDEO_COUNT));
        } else {
            ActivityNavigator.openSelectVideo(this);
        }
    }

    public void onAddProductClick(View view) {
        // The product selector gets the limit and a list copy of the ids already added.
        if (productCount == MAX_PRODUCT_COUNT) {
            ToastUtil.showToastText(this, getString(R.string.select_product_max_count, MAX_PRODUCT_COUNT));
        } else {
            ActivityNavigator.openProductSelector(this, "product", MAX_PRODUCT_COUNT, new ArrayList<>(productIds));
        }
    }

    public void onPreviewClick(View view) {
        // Preview uses the same validation as publishing, so a post without a title or picture
        // cannot be previewed.
        syncModelFromItems();
        if (validateInput()) {
            openPreview();
        }
    }

    private void openPreview() {
        Intent intent = new Intent(this, LongTopicPreviewActivity.class);
        intent.putExtra("publish_model", publishModel);
        // Request code 0 is matched in onActivityResult to leave the screen after publishing from
        // the preview.
        startActivityForResult(intent, 0);
    }

    public void onSaveDraftClick(View view) {
        syncModelFromItems();
        // A blank model is not saved and no toast is shown. view may be null when called from
        // onBackPressed.
        if (!publishModel.isBlank()) {
            DraftStore.saveLongTopicDraft(publishModel);
            ToastUtil.showToastRes(this, R.string.save_draft_success);
        }
    }

    @Override
    public void onItemClick(View view, int position, int subPosition) {
        // subPosition is used as an index into items, so the adapter positions must match list
        // indexes.
        switch (view.getId()) {
            case R.id.add_image_hint_view:
                openImagePicker();
                break;
            case R.id.quick_upload_hint_view:
                importDraft();
                break;
            case R.id.remove_button:
                confirmRemoveItem(subPosition);
                break;
            case R.id.left_button:
                moveItemUp(subPosition);
                break;
            case R.id.right_button:
                moveItemDown(subPosition);
                break;
            case R.id.long_topic_product_item:
                openProductDetail(subPosition);
                break;
            default:
                break;
        }
    }

    /**
     * A chosen draft replaces publishModel with a new model built from the draft's title, content
     * and media. The item list is not changed, and the post goes straight to preview.
     */
    private void importDraft() {
        ToastUtil.showDialog(new QuickUploadLongTopicDialog(this, new QuickUploadLongTopicDialog.ResultListener() {
            @Override
            public void onResult(DraftInfo draft) {
                if (draft != null) {
                    publishModel = new LongTopicPublishModel();
                    publishModel.title = draft.title;
                    publishModel.content = draft.content;
                    publishModel.media = draft.media;
                    // 赞赏
                    for (BaseItem item : items) {
                        // Only the first flag item is used, and its raw checked state is copied
                        // without the payment check that syncModelFromItems applies.
                        if (4 == item.type) {
                            FlagItem flagItem = (FlagItem)item;
                            publishModel.anonymous = flagItem.selected;
                            break;
                        }
                    }
                    openPreview();
                }
            }
        }));
    }

    private void openProductDetail(int subPosition) {
        InfoItem infoItem = (InfoItem)items.get(subPosition);
        // A positive auctionId opens the auction, otherwise productId opens the product.
        if (infoItem.auctionId > 0) {
            ActivityNavigator.openAuctionDetail(this, infoItem.auctionId);
        } else {
            ActivityNavigator.openProductDetail(this, infoItem.productId);
        }
    }

    private void openImagePicker() {
        ActivityNavigator.openSelectImageWithSelection(this, 1, MAX_IMAGE_COUNT, collectImagePaths());
    }

    private ArrayList<String> collectImagePaths() {
        ArrayList<String> selectedImages = new ArrayList<>();
        if (items != null) {
            for (BaseItem item : items) {
                if (2 == item.type) {
                    DetailItem detailItem = (DetailItem)item;
                    if (!TextUtils.isEmpty(detailItem.media)) {
                        selectedImages.add(detailItem.media);
                    }
                }
            }
        }
        return selectedImages;
    }

    private void moveItemUp(int subPosition) {
        // Position 1 is right below the header. The item there changes places with index 2 only
        // when that item is a picture, video or product; with two or fewer items nothing happens.
        if (subPosition == 1) {
            if (items.size() <= 2) {
                return;
            }
            BaseItem nextItem = items.get(2);
            if (nextItem.type == 2 || nextItem.type == 3 || nextItem.type == 7) {
                BaseItem item = items.remove(1);
                items.add(2, item);
                adapter.notifyItemMoved(1, 2);
                adapter.notifyDataSetChanged();
            }
        } else {
            // Any other position moves one step toward the head. For example, the item at 3 goes
            // to 2 and the item at 2 goes to 3.
            BaseItem item = items.remove(subPosition);
            items.add(subPosition - 1, item);
            adapter.notifyItemMoved(subPosition, subPosition - 1);
            adapter.notifyDataSetChanged();
        }
    }

    private void moveItemDown(int subPosition) {
        // The item moves one step toward the end by removing it and inserting it at the next
        // index. For example, 2 goes to 3.
        BaseItem item = items.remove(subPosition);
        items.add(subPosition + 1, item);
        adapter.notifyItemMoved(subPosition, subPosition + 1);
        adapter.notifyDataSetChanged();
    }

    private void confirmRemoveItem(final int subPosition) {
        GeneralDialog dialog = new GeneralDialog(this);
        // The title is chosen by item type. Other types keep the dialog's default title, and the
        // item is removed only if the positive button is pressed.
        switch (items.get(subPosition).type)
        {
            case 2:
                dialog.setTitleRes(R.string.confirm_remove_image_text);
                break;
            case 3:
                dialog.setTitleRes(R.string.confirm_remove_video_text);
                break;
            case 7:
                dialog.setTitleRes(R.string.confirm_remove_product_text);
                break;
            default:
                break;
        }
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    removeItem(subPosition);
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void removeItem(int subPosition) {
        // After the item is removed, its type decides which counter drops. A product also gives up
        // its id so that the selector can offer it again.
        BaseItem item = items.remove(subPosition);
        adapter.notifyItemRemoved(subPosition);
        adapter.notifyDataSetChanged();
        switch (item.type)
        {
            case 2:
                imageCount--;
                break;
            case 3:
                videoCount--;
                break;
            case 7:
                productCount--;
                InfoItem infoItem = (InfoItem)item;
                productIds.remove(infoItem.productId);
                break;
            default:
                break;
        }
        ensurePlaceholderItem();
    }

    private void ensurePlaceholderItem() {
        // A size of 1 means only the header is left, so the placeholder goes back to index 1.
        if (items.size() == 1) {
            items.add(1, placeholderItem);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the guide now and saves the preference so initViews keeps it hidden on later visits.
     */
    public void onLongTopicGuideClick(View view) {
        guideImage.setVisibility(View.GONE);
        AppPreferences.saveLongTopicGuide(true);
    }

    @Override
    public void onItemTextChanged(EditText view, CharSequence text, int groupPosition, int childPosition) {
        // Position 0 is the header; its two fields are told apart by the EditText id. Other
        // positions write the description: content for media and for products.
        if (childPosition == TYPE_HEADER) {
            applyHeaderText(view, text.toString());
        } else {
            BaseItem item = items.get(childPosition);
            if (item instanceof DetailItem) {
                ((DetailItem)item).content = text.toString();
            } else if (item instanceof InfoItem) {
                ((InfoItem)item).content = text.toString();
            }
        }
    }

    private void applyHeaderText(EditText view, String text) {
        // The header is at index 0. The EditText id picks the field: input sets mainTitle and
        // description sets subtitle, and other ids are ignored.
        TitleItem headerItem = (TitleItem)items.get(0);
        switch (view.getId()) {
            case R.id.input:
                headerItem.mainTitle = text;
                break;
            case R.id.description:
                headerItem.subtitle = text;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemCheckedChanged(boolean isChecked, int groupPosition, int childPosition) {
        // The item at this position is cast to FlagItem, so the adapter must report checkbox
        // changes only for flag rows.
        FlagItem flagItem = (FlagItem)items.get(childPosition);
        flagItem.selected = isChecked;
    }

    @Override
    protected void onDestroy() {
        // Clears the static task so a later start of this screen does not pick up a task from a
        // closed one.
        pendingPublish = null;
        super.onDestroy();
    }
}
