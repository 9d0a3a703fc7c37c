/*
 * Previews a long topic before publishing. The LongTopicPublishModel from the intent becomes a
 * list of items: a title item, then one item per picture, video or product, with each text entry
 * folded into the item before it. LongTopicPreviewAdapter shows these in a spaced vertical list.
 * Tapping publish hands the model to PublishManager as a LongTopicPublishTask, returns RESULT_OK
 * and closes.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.LongTopicProductModel;
import com.mimeria.myxx.model.LongTopicRemoteMedia;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.adapter.LongTopicPreviewAdapter;
import com.mimeria.myxx.publish.adapter.item.BaseItem;
import com.mimeria.myxx.publish.adapter.item.DetailItem;
import com.mimeria.myxx.publish.adapter.item.InfoItem;
import com.mimeria.myxx.publish.adapter.item.TitleItem;
import com.mimeria.myxx.publish.model.LongTopicPublishModel;
import com.mimeria.myxx.publish.task.LongTopicPublishTask;
import com.mimeria.myxx.util.ClipboardUtil;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import java.util.LinkedList;
import java.util.List;

public class LongTopicPreviewActivity extends ForegroundTrackingActivity {
    private BaseRecyclerView recyclerView;
    private List<BaseItem> previewItems;
    private LongTopicPreviewAdapter previewAdapter;

    private LongTopicPublishModel publishModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The items are built before the list is set up, because the adapter takes previewItems
        // when it is created.
        readIntentModel();
        setContentView(R.layout.activity_long_topic_preview);
        setupRecycler();
    }

    private void readIntentModel() {
        publishModel = getIntent().getParcelableExtra("publish_model");
        if (publishModel == null) {
            finish();
        } else {
            buildPreviewItems();
        }
    }

    private void buildPreviewItems() {
        previewItems = new LinkedList<>();
        TitleItem titleItem = new TitleItem();
        // Item type codes set in this method: 0 for the title, 7 for products, 2 for pictures and
        // 3 for videos.
        titleItem.type = 0;
        titleItem.mainTitle = publishModel.title;
        titleItem.subtitle = publishModel.content;
        previewItems.add(titleItem);

        // Order matters, because each text entry attaches to whatever item was added last.
        for (LongTopicRemoteMedia media : publishModel.media) {
            switch (media.mediaType) {
                case "text": {
                    // Text is attached to the item added just before it
                    BaseItem lastItem = previewItems.get(previewItems.size() - 1);
                    // Text that follows the title item matches neither branch and is dropped. For
                    // media text, picture, text, the first text is lost and the second becomes the
                    // picture's content.
                    if (lastItem instanceof DetailItem) {
                        ((DetailItem) lastItem).content = media.media.getAsString();
                    } else if (lastItem instanceof InfoItem) {
                        ((InfoItem) lastItem).content = media.media.getAsString();
                    }
                    break;
                }

                case "pd": {
                    // Product entries carry a JSON string that Gson parses into
                    // LongTopicProductModel; malformed JSON makes fromJson throw.
                    LongTopicProductModel productModel = new Gson().fromJson(media.media.getAsString(), LongTopicProductModel.class);
                    InfoItem infoItem = new InfoItem();
                    infoItem.productId = productModel.id;
                    infoItem.cover = productModel.picture;
                    infoItem.title = productModel.title;
                    infoItem.price = productModel.price;
                    infoItem.type = 7;
                    infoItem.auctionId = productModel.auctionId;
                    previewItems.add(infoItem);
                    break;
                }

                case "picture": {
                    DetailItem detailItem = new DetailItem();
                    detailItem.type = 2;

                    String path = media.media.getAsString();
                    // A path starting with / takes no size. Any other path also copies the media's
                    // width and height.
                    if (path.startsWith("/")) {
                        detailItem.media = path;
                    } else {
                        detailItem.media = path;
                        detailItem.width = media.width;
                        detailItem.height = media.height;
                    }
                    previewItems.add(detailItem);
                    break;
                }

                case "video": {
                    DetailItem detailItem = new DetailItem();
                    detailItem.type = 3;
                    String path = media.media.getAsString();
                    if (path.startsWith("/")) {
                        detailItem.media = path;
                    } else {
                        detailItem.media = path;
                    }
                    previewItems.add(detailItem);
                    break;
                }
            }
        }
    }

    private void setupRecycler() {
        recyclerView = (BaseRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Items are separated by 10 dp, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dpToPx(10)));

        previewAdapter = new LongTopicPreviewAdapter(this, previewItems);
        recyclerView.setAdapter(previewAdapter);
    }

    public void onPublishClick(View v) {
        // Clears the clipboard, queues the publish task and reports RESULT_OK to the caller before
        // closing.
        ClipboardUtil.clearClipboard(this);
        PublishManager.getInstance().submit(new LongTopicPublishTask(publishModel));
        setResult(RESULT_OK);
        finish();
    }
}
