/*
 * Builds the header shown above a user's homepage. The constructor inflates the layout, looks up
 * each child view once and then requests the homepage data for the given user. When the response
 * checks out, five binders run in turn: shop card, works strip, interview, website article and
 * engraver list. Each one sets its own section's visibility and click target from the returned
 * model. Until a good response arrives the sections keep the layout's initial state, and a failed
 * request leaves them as they are. As a load-finished listener for a list below it, the view also
 * shows or hides the hot topic title depending on whether that list received data.
 */
package com.mimeria.myxx.profile.homepage.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel.Engraver;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel.Interview;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel.WebsiteArticle;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel.WorksPage;
import com.mimeria.myxx.profile.homepage.model.ShopHomepageModel.WorksPage.Work;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ShopTypeNames;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class UserHomepageHeaderView extends LinearLayout implements BaseRecyclerView.LoadFinishedListener {
	//店铺
	private View shopLayout;
	private TextView shopType;
	private SimpleDraweeView shopPhoto;
	private TextView shopName;
	private ImageView brandShopLogo;
	private TextView shopLocale;
	private TextView todayAddCount;
	//作品
	private View worksLayout;
	private View worksPhotoLayout;
	/**
	 * Four fixed thumbnail slots for the works strip, filled in order by bindWorkPhotos.
	 */
	private SimpleDraweeView[] worksPhotos;
	/**
	 * Overlay that opens the full works list; it is shown only when the server reports more than
	 * four works.
	 */
	private View moreWorksMask;
	private TextView addWorksButton;
	//访谈
	private View interviewLayout;
	private SimpleDraweeView interviewPhoto;
	private TextView interviewTitle;
	//网站
	private View websiteLayout;
	private SimpleDraweeView websitePhoto;
	private TextView websiteTitle;
	//雕刻工
	private View engraversLayout;
	private ViewGroup engraversList;

	/**
	 * initViews must run before loadHomepage, because the binders write into the fields it fills.
	 */
	public UserHomepageHeaderView(Context context, UserProfile user) {
		super(context);
		inflate(context, R.layout.layout_user_homepage_header, this);
		setOrientation(LinearLayout.VERTICAL);
		initViews();
		loadHomepage(user);
	}

	private void initViews() {
		shopLayout = findViewById(R.id.header_shop_layout);
		shopType = (TextView) findViewById(R.id.shop_type);
		shopPhoto = (SimpleDraweeView) findViewById(R.id.shop_photo);
		shopName = (TextView) findViewById(R.id.shop_name);
		brandShopLogo = (ImageView) findViewById(R.id.brand_shop_logo);
		shopLocale = (TextView) findViewById(R.id.shop_locale);
		todayAddCount = (TextView) findViewById(R.id.today_add_count);
		worksLayout = findViewById(R.id.header_works_layout);
		worksPhotoLayout = findViewById(R.id.works_photo_layout);
		worksPhotos = new SimpleDraweeView[4];
		worksPhotos[0] = (SimpleDraweeView) findViewById(R.id.works_photo_1);
		worksPhotos[1] = (SimpleDraweeView) findViewById(R.id.works_photo_2);
		worksPhotos[2] = (SimpleDraweeView) findViewById(R.id.works_photo_3);
		worksPhotos[3] = (SimpleDraweeView) findViewById(R.id.works_photo_4);
		moreWorksMask = findViewById(R.id.more_works_mask);
		addWorksButton = (TextView) findViewById(R.id.add_works);
		interviewLayout = findViewById(R.id.header_interview_layout);
		interviewPhoto = (SimpleDraweeView) findViewById(R.id.interview_photo);
		interviewTitle = (TextView) findViewById(R.id.interview_title);
		websiteLayout = findViewById(R.id.header_website_layout);
		websitePhoto = (SimpleDraweeView) findViewById(R.id.website_photo);
		websiteTitle = (TextView) findViewById(R.id.website_title);
		engraversLayout = findViewById(R.id.header_engravers_layout);
		engraversList = (ViewGroup) findViewById(R.id.engravers_list_layout);
	}

	/**
	 * The request is asynchronous, so binding happens later in the callback rather than during
	 * construction.
	 */
	public void loadHomepage(final UserProfile user) {
		ApiClient.getUserHomepage(user.id).enqueue(new Callback<ApiResponse<ShopHomepageModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<ShopHomepageModel>> call,
					Response<ApiResponse<ShopHomepageModel>> response) {
				// Sections are bound only when the status check yields 200; any other result goes
				// to the empty onFailure and no section changes.
				if (ApiResponseUtil.checkResponse(response) == 200) {
					ShopHomepageModel homepage = response.body().getData();
					bindShop(homepage);
					bindWorks(user, homepage);
					bindInterview(homepage);
					bindWebsite(homepage);
					bindEngravers(homepage);
				} else {
					onFailure(call, null);
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<ShopHomepageModel>> call, Throwable t) {
			}
		});
	}

	/**
	 * A null shop hides the whole card; otherwise the card opens the shop homepage and reports a
	 * click event.
	 */
	private void bindShop(ShopHomepageModel homepage) {
		final ShopInfoModel shop = homepage.shop;
		if (shop == null) {
			shopLayout.setVisibility(View.GONE);
		} else {
			shopLayout.setVisibility(View.VISIBLE);
			shopLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Context context = getContext();
					ActivityNavigator.openShopHomepage(context, shop.id);
					EventReporter.reportEventWithType(context, "gr", "gr_shop");
				}
			});
			shopType.setText(ShopTypeNames.getShopTypeName(shop.shopType));
			shopPhoto.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(shop.logo)));
			shopName.setText(shop.shopName);
			brandShopLogo.setVisibility(shop.brandShop ? VISIBLE : GONE);
			// The locale gets less room when the today count is shown. With pdCountToday 3 the
			// count is visible and the locale is cut at 8 characters; with 0 the count is hidden
			// and the locale may use 10.
			if (shop.pdCountToday > 0) {
				todayAddCount.setText(getResources().getString(R.string.shop_today_add_product, shop.pdCountToday));
				todayAddCount.setVisibility(View.VISIBLE);
				shopLocale.setText(StringUtil.ellipsize(shop.localeName, 8));
			} else {
				todayAddCount.setVisibility(View.GONE);
				shopLocale.setText(StringUtil.ellipsize(shop.localeName, 10));
			}
		}
	}

	/**
	 * Users whose role is "normal" or "merchant" never get a works section. For everyone else
	 * there are four outcomes, depending on whether the profile is the signed-in user's and
	 * whether any works exist.
	 */
	private void bindWorks(final UserProfile user, ShopHomepageModel homepage) {
		if ("normal".equals(user.role) || "merchant".equals(user.role)) {
			worksLayout.setVisibility(View.GONE);
			return;
		}
		int currentUser = AppPreferences.getCurrentUserId();
		boolean isCurrentUser = user.id == currentUser;
		WorksPage worksPage = homepage.works;
		// A visitor looking at someone with no works sees no section at all.
		if (!isCurrentUser && (worksPage == null || worksPage.entries.isEmpty())) {
			worksLayout.setVisibility(View.GONE);
		} else if (!isCurrentUser) {
			worksLayout.setVisibility(View.VISIBLE);
			addWorksButton.setVisibility(View.GONE);
			worksPhotoLayout.setVisibility(View.VISIBLE);
			bindWorkPhotos(user, worksPage);
		} else if (worksPage != null && !worksPage.entries.isEmpty()) {
			worksLayout.setVisibility(View.VISIBLE);
			worksPhotoLayout.setVisibility(View.VISIBLE);
			bindWorkPhotos(user, worksPage);
			showAddWorks();
		} else {
			worksLayout.setVisibility(View.VISIBLE);
			worksPhotoLayout.setVisibility(View.GONE);
			showAddWorks();
		}
	}

	private void showAddWorks() {
		addWorksButton.setVisibility(View.VISIBLE);
		addWorksButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.openPublishWorks(getContext());
			}
		});
	}

	/**
	 * Expects entries to hold at most four works, one per slot in worksPhotos.
	 */
	private void bindWorkPhotos(final UserProfile user, WorksPage worksPage) {
		int imageCount;
		List<Work> entries = worksPage.entries;
		for (imageCount = 0; imageCount < entries.size(); ++imageCount) {
			worksPhotos[imageCount].setVisibility(View.VISIBLE);
			final Work work = entries.get(imageCount);
			worksPhotos[imageCount].setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(work.picture)));
			worksPhotos[imageCount].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.openWorksDetail(getContext(), work.id);
				}
			});
		}
		// Unused slots become INVISIBLE rather than GONE, so they keep their space. With 2
		// entries, slots 0 and 1 show works and slots 2 and 3 stay blank.
		for (; imageCount < worksPhotos.length; imageCount++) {
			worksPhotos[imageCount].setVisibility(View.INVISIBLE);
		}
		// total is the server's full count, not the page size. A total of 4 hides the mask; a
		// total of 7 shows it, and tapping it opens the full works display for this user.
		if (worksPage.total <= 4) {
			moreWorksMask.setVisibility(View.GONE);
		} else {
			moreWorksMask.setVisibility(View.VISIBLE);
			moreWorksMask.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.openWorksDisplay(getContext(), user.id, user.nickname, user.portrait);
				}
			});
		}
	}

	private void bindInterview(ShopHomepageModel homepage) {
		final Interview interview = homepage.interview;
		if (interview == null) {
			interviewLayout.setVisibility(View.GONE);
		} else {
			interviewLayout.setVisibility(View.VISIBLE);
			interviewLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.openTopicById(getContext(), interview.postId);
				}
			});
			interviewPhoto.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(interview.imageUrl)));
			interviewTitle.setText(interview.title);
		}
	}

	private void bindWebsite(ShopHomepageModel homepage) {
		final WebsiteArticle article = homepage.website;
		if (article == null) {
			websiteLayout.setVisibility(View.GONE);
		} else {
			websiteLayout.setVisibility(View.VISIBLE);
			websiteLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.openLongTopicDetail(getContext(), article.articleId);
				}
			});
			// Unlike the other sections, the website image goes through FrescoUtil with the 750
			// thumbnail size.
			FrescoUtil.loadImage(websitePhoto, Uri.parse(QiniuImageUtil.getThumbnail750Path(article.logo)));
			websiteTitle.setText(article.title);
		}
	}

	private void bindEngravers(ShopHomepageModel homepage) {
		List<Engraver> engravers = homepage.engravers;
		if (engravers == null || engravers.size() == 0) {
			engraversLayout.setVisibility(View.GONE);
		} else {
			engraversLayout.setVisibility(View.VISIBLE);
			// Old rows are cleared first, so binding again does not stack a second set of
			// engravers.
			engraversList.removeAllViews();
			for (Engraver engraver : engravers) {
				EngraverInfoView engraverView = new EngraverInfoView(getContext());
				engraverView.bind(engraver);
				// Each engraver row is full width and a fixed 80dp tall.
				engraversList.addView(engraverView,
						new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
								DensityUtil.dp2px(80)));
			}
		}
	}

	@Override
	public void onDataLoaded(List data) {
		View title = findViewById(R.id.hot_topic_title);
		if (data != null && !data.isEmpty())
			title.setVisibility(View.VISIBLE);
		else
			title.setVisibility(View.GONE);
	}

	@Override
	public void onLoadFinished() {
	}

}
