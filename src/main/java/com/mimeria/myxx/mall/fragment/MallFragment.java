/*
 * Hosts the mall's search bar and a tabbed pager of category pages. onCreate puts a "推荐" entry at
 * index 0, ahead of the categories passed in the arguments. The adapter maps position 0 to
 * MallRecommendCategoryFragment and every other position to a MallCategoryFragment for that
 * category, giving each the shared scroll listener. With four or more pages the tabs become
 * scrollable and restyled. The fragment also fetches the search hint, reports tab selections, and
 * lets refreshCurrentPage find the visible child by its pager tag.
 */
package com.mimeria.myxx.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.improve.home.fragment.Refreshable;
import com.mimeria.myxx.mall.util.TabLayoutHelper;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.model.MallHomePageModel;
import com.mimeria.myxx.mall.view.MallSearchBar;
import com.mimeria.myxx.mall.view.NestScrollViewPager;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.EventReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends Fragment {
	@BindView(R.id.mall_search_bar)
	MallSearchBar mMallSearchBar;
	@BindView(R.id.tab_layout)
	TabLayout mTabLayout;
	@BindView(R.id.view_pager_mall)
	NestScrollViewPager mViewPagerMall;

	Unbinder binder;
	private CategoriesModel categoriesModel;
	private RecyclerView.OnScrollListener scrollListener;
	private FragmentPagerAdapter pagerAdapter;//pager适配器

	public static MallFragment newInstance(CategoriesModel categories) {
		MallFragment mallFragment = new MallFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("categories", categories);
		mallFragment.setArguments(arguments);
		return mallFragment;
	}
	/**
	 * This must be set before the pager creates its pages, because getItem copies the current
	 * value into each new child.
	 */
	public void setScrollListener(
			RecyclerView.OnScrollListener scrollListener) {
			this.scrollListener = scrollListener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoriesModel = getArguments().getParcelable("categories");
		CategoriesModel.CategoryEntity recommendEntity = new CategoriesModel.CategoryEntity();
		recommendEntity.name = "推荐";
		// Position 0 never reads this id, because getItem builds the recommend page without a
		// category entity.
		recommendEntity.id = Integer.MAX_VALUE;
		if (categoriesModel == null) {
			categoriesModel = new CategoriesModel();
		}
		if (categoriesModel.categories == null) {
			categoriesModel.categories = new ArrayList<>();
		}
		// Inserting at index 0 shifts every passed-in category by one, so pager position n shows
		// categories.get(n).
		categoriesModel.categories.add(0, recommendEntity);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mall, null);
		binder = ButterKnife.bind(this, rootView);

		return rootView;
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if(position == 0){
					MallRecommendCategoryFragment fragment = new MallRecommendCategoryFragment();
					fragment.setScrollListener(scrollListener);
					return fragment;
				} else {
					MallCategoryFragment fragment = MallCategoryFragment
							.newInstance(categoriesModel.categories.get(position));
					fragment.setScrollListener(scrollListener);
					return fragment;
				}
			}

			@Override
			public int getCount() {
				return categoriesModel.categories.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return categoriesModel.categories.get(position).name;
			}
		};

		// The collected titles are used only by applyTabStyle in the scrollable case below.
		List<String> tabTitles = new ArrayList<>();
		for(CategoriesModel.CategoryEntity categoryEntity : categoriesModel.categories){
			tabTitles.add(categoryEntity.name);
		}
		mViewPagerMall.setAdapter(pagerAdapter);
		// A limit of 2 keeps up to two pages on each side of the current one alive.
		mViewPagerMall.setOffscreenPageLimit(2);
		mTabLayout.setupWithViewPager(mViewPagerMall);
		mTabLayout.setTabMode(TabLayout.MODE_FIXED);
		TabLayoutHelper.applyTabMargins(mTabLayout,
				getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin),
				getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin));

		// For example, "推荐" plus three categories gives 4 pages and scrollable tabs, while three
		// pages stay fixed. The layout-params cast requires the tab layout's parent to be a
		// LinearLayout.
		if (pagerAdapter.getCount() >= 4) {
			mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			//设置左右边距
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
			layoutParams.rightMargin = 0;
			layoutParams.leftMargin = 0;
			mTabLayout.setLayoutParams(layoutParams);
			TabLayoutHelper.applyTabStyle(mTabLayout,
					getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin_four_improve),
					getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin_four_improve),
					tabTitles, DensityUtil.dp2px(15F));
		}
		//加载顶部搜索框的数据.
		loadHomePage();

		//监听tab切换
		mViewPagerMall.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Event labels are tied to tab position, not to category name. Positions above 4
				// report nothing.
				switch (position){
					case 0:
						EventReporter.reportEventWithType(getContext(), "sc", "sc_recommend");
						break;
					case 1:
						EventReporter.reportEventWithType(getContext(), "sc", "sc_ht");
						break;
					case 2:
						EventReporter.reportEventWithType(getContext(), "sc", "sc_fc");
						break;
					case 3:
						EventReporter.reportEventWithType(getContext(), "sc", "sc_nh");
						break;
					case 4:
						EventReporter.reportEventWithType(getContext(), "sc", "sc_ls");
						break;
					default:

						break;
				}
			}
		});
	}
	private void loadHomePage(){
		ApiClient.getMallHome().enqueue(new Callback<ApiResponse<MallHomePageModel>>() {
			@Override
			public void onResponse(Call<ApiResponse<MallHomePageModel>> call, Response<ApiResponse<MallHomePageModel>> response) {
				// The hint is set only when the checked code is 200. Failures leave the search
				// bar's existing text unchanged.
				if(200 == ApiResponseUtil.checkResponse(response)){
					MallHomePageModel homePageModel = response.body().getData();
					//设置搜索提示语
					mMallSearchBar.setSearchText(homePageModel.searchHint);
				}
			}

			@Override
			public void onFailure(Call<ApiResponse<MallHomePageModel>> call, Throwable t) {

			}
		});
	}
	public void onPageReady(){
	}
	public void refreshCurrentPage(){
		if(mViewPagerMall!=null){
			FragmentPagerAdapter pagerAdapter = (FragmentPagerAdapter) mViewPagerMall.getAdapter();
			if(pagerAdapter!=null){
				// FragmentPagerAdapter by default uses the position as the item id and tags each
				// child as "android:switcher:" + viewId + ":" + itemId. For example, current item
				// 2 gives "android:switcher:<pager id>:2".
				long itemId = pagerAdapter.getItemId(mViewPagerMall.getCurrentItem());
				String tag = makeSwitcherTag(mViewPagerMall.getId(),itemId);
				Fragment pageFragment = getChildFragmentManager().findFragmentByTag(tag);
				if(pageFragment!=null && pageFragment instanceof Refreshable){
					((Refreshable) pageFragment).refresh();
				}
			}
		}
	}
	private static String makeSwitcherTag(int id, long index) {
		return "android:switcher:"+id+":"+ index;
	}
}
