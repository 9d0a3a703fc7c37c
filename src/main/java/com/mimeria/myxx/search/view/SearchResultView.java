/*
 * Runs a catalog search for a keyword and turns the result into a vertical stack of sections:
 * products, shops, a topic strip followed by content posts, and users. A loading dialog is shown
 * while the request is in flight and is dismissed on every callback path. A request failure, a
 * non-200 status or a result whose four totals are all zero shows an empty view instead. Each
 * section's see-all row reports a fixed code to the OnMoreClickListener: 1 for products, 2 for
 * shops, 3 for content and 4 for users.
 */
package com.mimeria.myxx.search.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.model.ProductTimelineInfo.ProductInfo;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.UserBrief;
import com.mimeria.myxx.search.result.SearchResult;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Iterator;
import java.util.List;

public class SearchResultView extends LinearLayout {
    private LinearLayout container;
    private OnMoreClickListener listener;
    /**
     * A new dialog is created on each search call, and the callbacks dismiss whatever this field
     * holds when they run.
     */
    private LoadingDialog loadingDialog;

    /**
     * multiInfoItemType is one of 1 to 4, as passed by the four add*Section methods.
     */
    public interface OnMoreClickListener {
        public void onMoreClick(int multiInfoItemType);
    }

    public void setMultiInfoItemMoreClickListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog, then enqueues the request with Retrofit, whose callbacks run later on the
     * main thread.
     */
    public void search(String keyword) {
        loadingDialog = new LoadingDialog(getContext(),
                R.style.ProgressDialogNoFloatingTheme);
        ToastUtil.showDialog(loadingDialog);
        ApiClient.searchCatalog(keyword).enqueue(new Callback<ApiResponse<SearchResult>>() {

            @Override
            public void onResponse(Call<ApiResponse<SearchResult>> call,
                    Response<ApiResponse<SearchResult>> response) {
                // checkResponse reduces the response to a status code; only 200 is treated as
                // success.
                int status = ApiResponseUtil.checkResponse(response);
                if (status == 200) {
                    // fillSections returns false when every total is zero. That case is routed
                    // through onFailure with a null Throwable so it shows the same empty view as a
                    // failed request; onFailure never reads the Throwable.
                    boolean isEmpty = !fillSections(response.body().getData());
                    if (isEmpty) {
                        onFailure(call, null);
                    }
                    ToastUtil.dismissDialog(loadingDialog);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<SearchResult>> call, Throwable t) {
                // The no_data_image id marks that the empty view is already present, so repeated
                // failures add it only once. A top padding of one third of the screen height
                // pushes it down, and fillSections resets that padding on the next response that
                // reaches it.
                if (container.findViewById(R.id.no_data_image) == null) {
                    View emptyView = inflate(getContext(), R.layout.layout_empty_view, null);
                    container.setPadding(0, DensityUtil.getScreenHeight(getContext()) / 3, 0, 0);
                    container.addView(emptyView, new LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }

                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Clears the stack before checking totals, so even an all-empty result removes the previous
     * sections. Returns true when at least one of the four totals is non-zero and then adds all
     * four sections; each MultiInfoItemView hides itself when its own total is zero or below.
     */
    private boolean fillSections(SearchResult result) {
        boolean hasData = false;
        container.removeAllViews();
        container.setPadding(0, 0, 0, 0);

        // All four section objects of the result are read here, so each must be non-null.
        boolean isEmpty = result.products.total == 0
                && result.snsPosts.total == 0
                && result.shops.total == 0
                && result.users.total == 0;

        hasData = !isEmpty;

        if (isEmpty) {
            return hasData;
        }

        // products
        addProductSection(result);

        // shops
        addShopSection(result);

        // content
        addContentSection(result);

        // users
        addUserSection(result);

        return hasData;
    }

    /**
     * Products get no dividers; every entry must be a ProductInfo because the factory casts each
     * one.
     */
    private void addProductSection(SearchResult result) {
        MultiInfoItemView productItem = new MultiInfoItemView(getContext());
        productItem.setItemListener(new MultiInfoItemView.OnSeeAllListener() {

            @Override
            public void onSeeAll() {
                if (listener != null) {
                    listener.onMoreClick(1);
                }
            }
        });

        productItem.bind(result.products.total,
                R.string.product_total,
                R.string.product_see_all,
                result.products.entries,
                false,
                new MultiInfoItemView.ViewFactory() {

                    @Override
                    public View createView(Object item) {
                        ProductItemView productView = new ProductItemView(getContext());
                        productView.bind((ProductInfo) item);
                        return productView;
                    }
                });

        container.addView(productItem);
    }

    /**
     * Shops follow the same pattern as products, with ShopInfoModel entries and code 2.
     */
    private void addShopSection(SearchResult result) {
        MultiInfoItemView shopItem = new MultiInfoItemView(getContext());
        shopItem.setItemListener(new MultiInfoItemView.OnSeeAllListener() {

            @Override
            public void onSeeAll() {
                if (listener != null) {
                    listener.onMoreClick(2);
                }
            }
        });

        shopItem.bind(result.shops.total,
                R.string.shop_total,
                R.string.shop_see_all,
                result.shops.entries,
                false,
                new MultiInfoItemView.ViewFactory() {

                    @Override
                    public View createView(Object item) {
                        ShopItemView shopView = new ShopItemView(getContext());
                        shopView.bind((ShopInfoModel) item);
                        return shopView;
                    }
                });

        container.addView(shopItem);
    }

    /**
     * The topic strip gets the same snsPosts entries and is added unconditionally, before the
     * content card.
     */
    private void addContentSection(SearchResult result) {
        SearchTopicCategoryView topicCategory = new SearchTopicCategoryView(getContext());
        topicCategory.setTopics(result.snsPosts.entries);
        container.addView(topicCategory);

        MultiInfoItemView contentItem = new MultiInfoItemView(getContext());
        contentItem.setItemListener(new MultiInfoItemView.OnSeeAllListener() {

            @Override
            public void onSeeAll() {
                if (listener != null) {
                    listener.onMoreClick(3);
                }
            }
        });

        contentItem.bind(result.snsPosts.total,
                R.string.content_total,
                R.string.content_see_all,
                result.snsPosts.entries,
                true,
                new MultiInfoItemView.ViewFactory() {

                    @Override
                    public View createView(Object item) {
                        FeedEntry entry = (FeedEntry) item;
                        // parseModel decides the row type. A null model, or a type other than the
                        // three below, leaves view null, which MultiInfoItemView skips.
                        Object model = entry.parseModel();
                        View view = null;
                        if (model != null) {
                            // PostSummary entries are bound as they are; only the PostCard and
                            // PostBrief branches filter media first.
                            if (model instanceof PostSummary) {
                                // Three or more images pick the three-image layout; fewer pick the
                                // one-image layout.
                                if (hasThreeImages(entry)) {
                                    ContentItemThreeImageView threeImage =
                                            new ContentItemThreeImageView(getContext());
                                    threeImage.bind(entry);
                                    view = threeImage;

                                } else {
                                    ContentItemOneImageView oneImage = new ContentItemOneImageView(getContext());
                                    oneImage.bind(entry);
                                    view = oneImage;
                                }
                            }

                            if (model instanceof PostCard) {
                                PostCard postCard = (PostCard) model;
                                // Strips non-picture, non-video media from the model in place,
                                // then writes the model back into entry.entry, so the bound views
                                // get the filtered list. A null medias is left as it is.
                                filterMedia(postCard.medias);
                                entry.entry = new Gson().toJsonTree(postCard);

                                if (hasThreeImages(entry)) {
                                    ContentItemThreeImageView threeImage =
                                            new ContentItemThreeImageView(getContext());
                                    threeImage.bind(entry);
                                    view = threeImage;

                                } else {
                                    ContentItemOneImageView oneImage = new ContentItemOneImageView(getContext());
                                    oneImage.bind(entry);
                                    view = oneImage;
                                }
                            }

                            // Same steps as the PostCard branch: filter media, write the model
                            // back into entry.entry, then pick the layout.
                            if (model instanceof PostBrief) {
                                PostBrief postBrief = (PostBrief) model;
                                filterMedia(postBrief.medias);
                                entry.entry = new Gson().toJsonTree(postBrief);

                                if (hasThreeImages(entry)) {
                                    ContentItemThreeImageView threeImage =
                                            new ContentItemThreeImageView(getContext());
                                    threeImage.bind(entry);
                                    view = threeImage;

                                } else {
                                    ContentItemOneImageView oneImage = new ContentItemOneImageView(getContext());
                                    oneImage.bind(entry);
                                    view = oneImage;
                                }
                            }
                        }

                        return view;
                    }
                });

        container.addView(contentItem);
    }

    /**
     * Reads entry.getModel() rather than parseModel. It counts pictures for PostSummary and medias
     * for PostCard and PostBrief, and three or more gives true: a PostBrief with 3 medias gives
     * true, and one with 2 or with null medias gives false. A PostSummary with fewer than 3
     * pictures falls through to the final false.
     */
    private boolean hasThreeImages(FeedEntry entry) {
        Object model = entry.getModel();
        if (model == null) {
            return false;
        }

        if (model instanceof PostSummary) {
            PostSummary post = (PostSummary) model;
            if (post.pictures != null && post.pictures.size() >= 3) {
                return true;
            }
        }

        if (model instanceof PostCard) {
            PostCard post = (PostCard) model;
            // Same rule as the PostBrief check below, written in negated form.
            return !(post.medias == null || post.medias.size() < 3);
        }

        if (model instanceof PostBrief) {
            PostBrief post = (PostBrief) model;
            return post.medias != null && post.medias.size() >= 3;
        }

        return false;
    }

    /**
     * Keeps only "picture" and "video" media. Entries with a null type are removed as well. The
     * iterator's remove avoids ConcurrentModificationException. An empty or null list is left
     * unchanged.
     */
    private void filterMedia(List<RemoteMedia> medias) {
        if (medias == null) {
            return;
        }
        Iterator<RemoteMedia> iterator = medias.iterator();
        while (iterator.hasNext()) {
            RemoteMedia media = iterator.next();
            if ("picture".equals(media.type) || "video".equals(media.type)) {
                continue;
            }

            iterator.remove();
        }
    }

    /**
     * Users get dividers and code 4; every entry must be a UserBrief because the factory casts
     * each one.
     */
    private void addUserSection(SearchResult result) {
        MultiInfoItemView userItem = new MultiInfoItemView(getContext());
        userItem.setItemListener(new MultiInfoItemView.OnSeeAllListener() {

            @Override
            public void onSeeAll() {
                if (listener != null) {
                    listener.onMoreClick(4);
                }
            }
        });
        userItem.bind(result.users.total,
                R.string.user_total,
                R.string.user_see_all,
                result.users.entries,
                true,
                new MultiInfoItemView.ViewFactory() {

                    @Override
                    public View createView(Object item) {
                        UserItemView userView = new UserItemView(getContext());
                        userView.bind((UserBrief) item);
                        return userView;
                    }
                });

        container.addView(userItem);
    }

    /**
     * Only a Context constructor exists, so this view is built in code rather than inflated from
     * XML.
     */
    public SearchResultView(Context context) {
        super(context);
        // The view itself holds the stacked sections and the empty view.
        setOrientation(VERTICAL);
        container = this;
    }
}
