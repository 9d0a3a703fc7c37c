/*
 * Provides a form that creates or edits a special auction: a cover, a title, a product list with
 * per-product start and increment prices, a shop-coupon choice and a normal-or-live choice. The
 * intent's mode picks between an empty form and one filled from the server's copy of an existing
 * auction. The cover goes from the image picker through cropping to an upload, and the uploaded
 * key becomes coverUrl. Products are edited in SpecialAuctionItemEditActivity, which returns the
 * lists that replace this form's own. Confirm validates the form, sends a create or an update, and
 * moves to the result screen.
 */
package com.mimeria.myxx.auction.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ArrayUtils;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadListenerAdapter;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class SpecialAuctionEditActivity extends ForegroundTrackingActivity implements View.OnClickListener {
    private int mode;
    /**
     * Read from the intent only in edit mode; it names the auction that the update targets.
     */
    private int auctionId;

    /**
     * Local file that the crop writes to; it is checked and uploaded when the crop returns.
     */
    private String coverPath;
    /**
     * Server key of the cover, either from the existing auction or from a finished upload;
     * validation requires it.
     */
    private String coverUrl;

    private AuctionItemModel auction;

    /**
     * These four lists are index-aligned: entry i of each describes the same product, in the order
     * they are sent to the server.
     */
    private ArrayList<Integer> productIds;
    private ArrayList<Long> startPrices;
    private ArrayList<Long> incrementPrices;
    private ArrayList<ProductTimelineInfo.ProductInfo> productInfos;

    private TitleBar titleBar;
    private View addCoverLayout;
    private View selectedCoverLayout;
    private SimpleDraweeView coverView;
    private View editCoverView;
    private EditText titleEdit;

    private TextView itemCountView;
    private ViewGroup itemListView;
    private View itemMask;
    private View itemLayout;

    private View useCouponLayout;
    private CheckBox useCouponCheckBox;
    private View noUseCouponLayout;
    private CheckBox noUseCouponCheckBox;

    private View normalLayout;
    private CheckBox normalCheckBox;
    private View liveLayout;
    private CheckBox liveCheckBox;

    private View confirmButton;

    private final int modeCreate = 1;
    private final int modeEdit = 2;
    /**
     * At most this many product thumbnails are drawn; any further products are hinted at by the
     * mask.
     */
    private final int maxPreviewItems = 5;
    private LoadingDialog progressDialog;

    /**
     * The lists start empty rather than null, so create mode can pass them to the item editor and
     * edit mode can append to them.
     */
    public SpecialAuctionEditActivity() {
        productIds = new ArrayList<>();
        startPrices = new ArrayList<>();
        incrementPrices = new ArrayList<>();
        productInfos = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_auction_edit);

        // The views must be found first, because both mode setups in readIntent write to them.
        initViews();
        readIntent();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        addCoverLayout = findViewById(R.id.add_cover_layout);
        selectedCoverLayout = findViewById(R.id.selected_cover_layout);
        coverView = (SimpleDraweeView) findViewById(R.id.cover);
        editCoverView = findViewById(R.id.edit_cover);

        titleEdit = (EditText) findViewById(R.id.add_title);

        itemCountView = (TextView) findViewById(R.id.auction_item_count);
        itemLayout = findViewById(R.id.auction_item_layout);
        itemListView = (ViewGroup) findViewById(R.id.auction_item_list_view);
        itemMask = findViewById(R.id.auction_item_mask);

        useCouponLayout = findViewById(R.id.use_shop_coupon_layout);
        useCouponCheckBox = (CheckBox) findViewById(R.id.use_shop_coupon_checkbox);
        noUseCouponLayout = findViewById(R.id.no_use_shop_coupon_layout);
        noUseCouponCheckBox = (CheckBox) findViewById(R.id.no_use_shop_coupon_checkbox);

        normalLayout = findViewById(R.id.auction_normal_layout);
        normalCheckBox = (CheckBox) findViewById(R.id.auction_normal_checkbox);
        liveLayout = findViewById(R.id.auction_live_layout);
        liveCheckBox = (CheckBox) findViewById(R.id.auction_live_checkbox);

        confirmButton = findViewById(R.id.confirm_button);

        addCoverLayout.setOnClickListener(this);
        editCoverView.setOnClickListener(this);
        itemLayout.setOnClickListener(this);
        useCouponLayout.setOnClickListener(this);
        noUseCouponLayout.setOnClickListener(this);
        normalLayout.setOnClickListener(this);
        liveLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // When live is not allowed, both mode rows stop taking clicks and the normal box is
        // dimmed. Since clicks on those rows are the only place this code checks a mode box, the
        // layout's initial checked states stand.
        if (UserSettingsCache.getInstance().canLive()) {
            normalCheckBox.setAlpha(1.0f);
            normalLayout.setEnabled(true);
            liveLayout.setEnabled(true);
        } else {

            normalCheckBox.setAlpha(0.3f);
            normalLayout.setEnabled(false);
            liveLayout.setEnabled(false);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        mode = intent.getIntExtra("special_auction_mode", 0);

        // 0: create, 1: edit
        switch (mode) {
            case 0:
                initCreateMode();
                break;
            case 1:
                auctionId = intent.getIntExtra("special_auction_id", 0);
                loadEditAuction();
                break;
        }
    }

    private void initCreateMode() {
        titleBar.setTitleText(R.string.create_special_auction);
        // INVISIBLE rather than GONE keeps the space these views reserve in the layout.
        selectedCoverLayout.setVisibility(View.INVISIBLE);

        itemCountView.setText("0");

        itemListView.setVisibility(View.INVISIBLE);
        itemMask.setVisibility(View.INVISIBLE);
    }

    private void loadEditAuction() {
        // The progress dialog is shown after enqueue; on Android, Retrofit delivers the callback
        // on the main thread, so the dialog exists by the time it is dismissed.
        ApiClient.getMySpecialAuction(auctionId)
                .enqueue(new Callback<ApiResponse<AuctionItemModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>> response) {
                        if (200 == ApiResponseUtil.checkResponse(response)) {
                            auction = response.body().getData();
                            fillEditForm();
                            ToastUtil.dismissDialog(progressDialog);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<AuctionItemModel>> call, Throwable t) {
                        ToastUtil.dismissDialog(progressDialog);
                        // Without the auction's data there is nothing to edit, so any failure
                        // closes the form.
                        finish();
                    }
                });

        showProgress();
    }

    /**
     * Creates the dialog once and reuses it for both the edit load and cover uploads, with the
     * same uploading message each time. Making it non-cancelable keeps it up until a callback
     * dismisses it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setMessage(getString(R.string.uploading));
            progressDialog.setCancelable(false);
        }
        ToastUtil.showDialog(progressDialog);
    }

    private void fillEditForm() {
        titleBar.setTitleText(R.string.edit_special_auction);

        // Taking the existing picture as coverUrl lets validation pass without uploading a new
        // cover.
        coverUrl = auction.picture;
        showCover();
        titleEdit.setText(auction.title);

        itemCountView.setText(String.valueOf(auction.auctionCount));
        // refreshItemList then replaces the count set just above with the number of products
        // loaded here.
        loadProducts();
        refreshItemList();

        useCouponCheckBox.setChecked(auction.useShopCoupon);
        noUseCouponCheckBox.setChecked(!auction.useShopCoupon);
    }

    private void showCover() {
        addCoverLayout.setVisibility(View.INVISIBLE);
        selectedCoverLayout.setVisibility(View.VISIBLE);
        FrescoUtil.loadImage(coverView, Uri.parse(QiniuImageUtil.getThumbnail750Path(coverUrl)));
    }

    private void loadProducts() {
        // The loop variable shadows the field, so the field is reached as this.auction. Each
        // auction adds one entry at the same index to each of the four lists: the product id,
        // upsetPrice as the start price, bidIncrement as the increment, and a ProductInfo copy for
        // previews and the item editor. The lists are appended to, not cleared.
        for (AuctionModel auction : this.auction.auctions) {
            AuctionModel.AuctionProductModel product = auction.product;
            productIds.add(product.productId);
            startPrices.add(auction.upsetPrice);
            incrementPrices.add(auction.bidIncrement);

            ProductTimelineInfo.ProductInfo productInfo = new ProductTimelineInfo.ProductInfo();
            productInfo.id = product.productId;
            productInfo.title = product.title;
            productInfo.price = product.price;
            productInfo.cover = product.cover;
            productInfos.add(productInfo);
        }
    }

    /**
     * The item editor returns product infos rather than ids, so the ids are rebuilt from them in
     * the same order to stay aligned with the price lists.
     */
    private void syncProductIds() {
        productIds.clear();
        for (ProductTimelineInfo.ProductInfo productInfo : productInfos) {
            productIds.add(productInfo.id);
        }
    }

    /**
     * Old thumbnails are removed first so that repeated refreshes do not stack them. For example,
     * 7 products show the count "7", five 40dp thumbnails and a visible mask, while 3 products
     * show three thumbnails with the mask hidden.
     */
    private void refreshItemList() {
        itemCountView.setText(String.valueOf(productInfos.size()));
        itemListView.setVisibility(View.VISIBLE);

        itemListView.removeAllViews();

        int size = productInfos.size();
        if (size > maxPreviewItems) {
            itemMask.setVisibility(View.VISIBLE);
            size = maxPreviewItems;
        } else {
            itemMask.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < size; i++) {
            ProductTimelineInfo.ProductInfo productInfo = productInfos.get(i);

            SimpleDraweeView view = new SimpleDraweeView(this);
            FrescoUtil.loadImage(view, Uri.parse(QiniuImageUtil.getThumbnail480Path(productInfo.cover)));

            int imageSize = DensityUtil.dpToPx(40);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            itemListView.addView(view, layoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, so the form keeps its current cover and
        // products.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A result from the item editor replaces the product list and both price lists
                    // together, keeping them aligned before the ids are resynced.
                    productInfos = data.getParcelableArrayListExtra("product_info_list");
                    startPrices = ArrayUtils.toLongList(data.getLongArrayExtra("auction_start_price_array"));
                    incrementPrices = ArrayUtils.toLongList(data.getLongArrayExtra("auction_increment_price_array"));

                    syncProductIds();
                    refreshItemList();
                    break;
                case 1102:
                    ArrayList<String> selected = data.getStringArrayListExtra("selected_image_list");
                    // Only the first selected image is cropped.
                    if (selected != null && !selected.isEmpty()) {
                        startCrop(selected.get(0));
                    }
                    break;
                case 1107:
                    // The upload starts only if the crop actually wrote the file created in
                    // startCrop.
                    if (FileUtils.isFileExists(coverPath)) {
                        uploadCover();
                    }
                    break;
            }
        }
    }

    private void startCrop(String sourcePath) {
        // Each crop writes to a new temp .jpg, whose path is kept for the result check. The crop
        // is sized to the add-cover area's current width and height.
        coverPath = StorageUtils.createFile(StorageUtils.getTempDir().getPath(), null, ".jpg").getPath();
        Intent intent = ImageUtils.buildCropIntent(sourcePath, coverPath, addCoverLayout.getWidth(), addCoverLayout.getHeight());
        startActivityForResult(intent, 1107);
    }

    private void uploadCover() {
        // The dialog stays up until the upload listener dismisses it.
        showProgress();
        UploadTaskManager.getInstance().start(coverPath, "picture", uploadCallback);
    }

    private UploadListener uploadCallback = new UploadListenerAdapter() {
        @Override
        public void onComplete(String filePath, String key) {
            coverUrl = key;
            showCover();

            ToastUtil.dismissDialog(progressDialog);
        }

        @Override
        public void onFinished(boolean success) {
            ToastUtil.dismissDialog(progressDialog);
        }
    };

    @Override
    public void onClick(View view) {
        // Each coupon pair and mode pair is set together, so the two boxes behave like radio
        // buttons with exactly one checked after a click.
        switch (view.getId()) {
            case R.id.add_cover_layout:
            case R.id.edit_cover:
                // The picked image comes back through onActivityResult, which starts the crop.
                ActivityNavigator.openSelectImage(this, 0, 1);
                break;
            case R.id.auction_item_layout:
                // 编辑专场品
                openItemEditor();
                break;
            case R.id.use_shop_coupon_layout:
                useCouponCheckBox.setChecked(true);
                noUseCouponCheckBox.setChecked(false);
                break;
            case R.id.no_use_shop_coupon_layout:
                useCouponCheckBox.setChecked(false);
                noUseCouponCheckBox.setChecked(true);
                break;
            case R.id.auction_normal_layout:
                normalCheckBox.setChecked(true);
                liveCheckBox.setChecked(false);
                break;
            case R.id.auction_live_layout:
                normalCheckBox.setChecked(false);
                liveCheckBox.setChecked(true);
                break;
            case R.id.confirm_button:
                onConfirmClick();
                break;
        }
    }

    private void openItemEditor() {
        // The editor receives the current lists, and its edited lists come back under request code
        // 1.
        Intent intent = new Intent(this, SpecialAuctionItemEditActivity.class);
        intent.putParcelableArrayListExtra("product_info_list", productInfos);
        intent.putExtra("auction_start_price_array", ArrayUtils.toLongArray(startPrices));
        intent.putExtra("auction_increment_price_array", ArrayUtils.toLongArray(incrementPrices));
        startActivityForResult(intent, 1);
    }

    /**
     * On a 200 response the result screen opens and this form closes. Other responses go to the
     * Throwable overload, which shows a message and leaves the form open.
     */
    private void onConfirmClick() {
        if (validateForm()) {
            Call<ApiResponse<IdModel>> call = null;
            // Mode 0 creates a new auction and mode 1 updates auctionId. Both send the title,
            // cover key, aligned lists and checkbox states. For any other mode, call stays null
            // and nothing is sent.
            switch (mode) {
                case 0:
                    call = ApiClient.createAuctionSpecial(titleEdit.getText().toString(), coverUrl, productIds, startPrices, incrementPrices, true, liveCheckBox.isChecked(), useCouponCheckBox.isChecked());
                    break;
                case 1:
                    call = ApiClient.updateSpecialAuction(auctionId, titleEdit.getText().toString(), coverUrl, productIds, startPrices, incrementPrices, true, liveCheckBox.isChecked(), useCouponCheckBox.isChecked(), null, null);
                    break;
            }

            if (call != null) {
                call.enqueue(new Callback<ApiResponse<IdModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                        if (200 == ApiResponseUtil.checkResponse(response)) {
                            Intent intent = new Intent(SpecialAuctionEditActivity.this, SpecialAuctionEditResultActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                        ToastUtil.showToastRes(SpecialAuctionEditActivity.this, R.string.request_fail);
                    }
                });
            }
        }
    }

    /**
     * Checks run in order, and only the first failure is reported. For example, with a cover and a
     * title but one product, the "too few products" toast shows and false is returned. At least
     * two products are required.
     */
    private boolean validateForm() {
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtil.showToastRes(this, R.string.special_auction_no_cover);
        } else if (TextUtils.isEmpty(titleEdit.getText())) {
            ToastUtil.showToastRes(this, R.string.special_auction_no_title);
        } else if (productIds.size() < 2) {
            ToastUtil.showToastRes(this, R.string.special_auction_product_count_too_little);
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation: only the positive button runs the default back action, and
        // any other choice keeps the form open.
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setContentRes(R.string.confirm_exit_auction_edit_tips)
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            SpecialAuctionEditActivity.super.onBackPressed();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    public void onTitleLeftPressed(View button) {
        // The title bar's back button goes through the same confirmation.
        onBackPressed();
    }

    public void onTitleRightPressed(View button) {
        // Opens the special-auction help page, resolved against the server base URL.
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/auction-special"));
    }

}
