package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.StringUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.TopicCategoryAdapter2;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.DetailLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CategoryList;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.RecommendTopicCategoryTagView;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lets the user pick up to maxSelectedCount topics from recommendations (read from history) or
 * search results, returns them under "topic_category_list" and saves them as history on
 * completion.
 */
public class AddTopicCategoryActivity extends ForegroundTrackingActivity
        implements View.OnClickListener,
        DetailLoader.DetailListener, ItemClickListener,
        SearchBar.SearchListener {

    private SearchBar searchBar;
    // content
    private View contentLayout;
    // added topic and recommend topic
    private View addedAndRecommendLayout;
    // guide
    private View guideLayout;
    private ImageView guideImage;
    // added topic
    private View addedLayout;
    private WrapTagViewLayout addedTagLayout;
    private View divider;
    // recommend topic
    private View recommendLayout;
    private WrapTagViewLayout recommendTagLayout;
    // search result
    private View searchResultLayout;
    private RecyclerView recyclerView;
    // apply
    private View applyEntryLayout;
    private View applyLayout;
    private View applyButton;
    // apply success
    private View applySuccessLayout;
    private View backButton;

    private DetailLoader searchPresenter;
    private String searchKeyword;

    // history data
    private final String historyFileName = "topic_category_history.dat";
    private final int maxHistorySize = 10;

    // recommended topics read from the history file
    private ArrayList<TagModel> recommendedTopics;
    // user selected topic property list
    private ArrayList<TagModel> selectedTopics;

    // the max topic property count
    private final int maxSelectedCount = 6;

    private List<TagModel> searchResults = new ArrayList<>();
    private TopicCategoryAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic_category);
        initViews();
        // loadIntentData fills and shows views, so initViews must run first.
        loadIntentData();
        // loader for the search results
        searchPresenter = new DetailLoader(this);
    }

    /**
     * the layout will be different after below user actions -->
     *
     * <p>add a topic -->
     * if the added topic list is not empty, then show added topic bar and recommend topic bar
     *
     * <p>clear all added topic -->
     * reset the state to none added topic
     *
     * <p>show the search result -->
     * hide the added and recommend topic bars
     */
    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        searchBar.setBackButtonVisibility(View.VISIBLE);
        searchBar.setSearchButtonVisibility(View.GONE);
        searchBar.setMenuButtonVisibility(View.GONE);
        searchBar.setRightButtonVisibility(View.VISIBLE);
        searchBar.setRightButtonStyle(
                R.string.complete,
                R.color.white,
                R.drawable.button_red_background_corn_3);
        // set searchBar char style
        searchBar.setSearchBarLayoutBackground(R.drawable.search_bar_background);
        searchBar.setInputHint(R.string.search_topic_category_tips);
        searchBar.setInputHintTextColor(R.color.gray_c6);
        searchBar.setSearchListener(this);
        contentLayout = findViewById(R.id.content_layout);
        contentLayout.setOnClickListener(this);
        guideLayout = findViewById(R.id.add_topic_category_guide);
        guideImage = (ImageView) findViewById(R.id.add_topic_category_guide_image);
        // added and recommend topic
        addedAndRecommendLayout = findViewById(R.id.add_topic_category_added_and_recommend);
        // added topic layout
        addedLayout = findViewById(R.id.added_topic_category_layout);
        addedTagLayout = (WrapTagViewLayout) findViewById(R.id.added_tag_layout);
        divider = findViewById(R.id.divider);
        // recommend topic layout
        recommendLayout = findViewById(R.id.recommend_topic_category_layout);
        recommendTagLayout = (WrapTagViewLayout) findViewById(R.id.recommend_tag_layout);
        // search result layout
        searchResultLayout = findViewById(R.id.add_topic_category_search_result);
        recyclerView = (RecyclerView) findViewById(R.id.topic_category_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicCategoryAdapter2(this, searchResults);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // applyEntryLayout
        applyEntryLayout = findViewById(R.id.add_topic_category_apply);
        // apply layout
        applyLayout = findViewById(R.id.apply_topic_category_layout);
        applyButton = findViewById(R.id.apply_topic_category_button);
        applyButton.setOnClickListener(this);
        // apply success layout
        applySuccessLayout = findViewById(R.id.topic_category_apply_success_layout);
        backButton = findViewById(R.id.back_to_topic_category_button);
        backButton.setOnClickListener(this);
    }

    /**
     * the data from intent are :
     *
     * <p>1. already selected topic property list {@link #selectedTopics}
     * refresh the selected topic list view and the recommend topic list view by using this.
     *
     * <p>2 the guide image resource
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        // step 1: selected topics
        selectedTopics = intent.getParcelableArrayListExtra("topic_category_list");
        if (null == selectedTopics) {
            // if selected topics is null, then new one and init as an empty list
            selectedTopics = new ArrayList<>();
        }
        // then refresh user's selected topic list view
        refreshSelectedTags();

        // step 2 : build the recommend topics from history
        loadRecommendedTags();
        // then refresh user's recommend topic list view
        refreshRecommendTags();
        // after the two data source and view are update, then check to update the recommend state
        updateRecommendState();

        int guideImageRes = intent.getIntExtra("apply_topic_category_guide_res", 0);
        guideImage.setImageResource(guideImageRes);

        //step 3 : update the ui state of layout after steps above
        updateViewState();
    }

    /**
     * which will do synchronization user selected topics to selected topic layout,
     * include remove and add.
     */
    private void refreshSelectedTags() {
        // With nothing selected the old tag views are kept; updateViewState hides addedLayout when
        // the list is empty.
        if (null == selectedTopics || selectedTopics.isEmpty()) {
            return;
        }
        // first remove all, then reset
        addedTagLayout.removeAllViews();
        // reset the added topic tag list
        for (TagModel topic : selectedTopics) {
            // add view to layout
            addedTagLayout.addView(TagViewFactory.createBoundTagView(
                    this, topic, new TagViewFactory.OnTagChangeListener() {
                        @Override
                        public void onTagChanged(TagModel tagModel) {
                            // The selected tag will be removed when be clicked
                            selectedTopics.remove(tagModel);
                            // refresh the view
                            refreshSelectedTags();
                            // update the recommend state
                            updateRecommendState();
                            // update ui
                            updateViewState();
                        }
                    }));
        }
    }

    /**
     * load history file content as recommended data source.
     */
    private void loadRecommendedTags() {
        ArrayList<String> historyStringList = readHistoryFile();
        List<TagModel> historyRecommends = new ArrayList<TagModel>();
        for (String historyString : historyStringList) {
            // Each entry is parsed with TagModel.fromString; saveHistory writes entries with
            // TagModel.toString, so the two formats must match.
            historyRecommends.add(TagModel.fromString(historyString));
        }
        // The order of this list defines the child order of recommendTagLayout, which
        // updateRecommendState relies on.
        recommendedTopics = new ArrayList<>();
        recommendedTopics.addAll(historyRecommends);
    }

    private ArrayList<String> readHistoryFile() {
        String historyFileString = FileUtils.readString(
                new File(StorageUtils.getDataDir(), historyFileName));
        // An empty or null read means no history and so no recommendations.
        if (TextUtils.isEmpty(historyFileString)) {
            return new ArrayList<String>();
        }
        // Reads back the comma-joined list written by saveHistory.
        return StringUtil.toStringList(historyFileString);
    }

    /**
     * update recommended topic property list from recommend topic data sources
     */
    private void refreshRecommendTags() {
        if (null == recommendedTopics || recommendedTopics.isEmpty()) {
            return;
        }
        // first remove all, then reset
        recommendTagLayout.removeAllViews();
        // add the recommended tags
        for (TagModel topic : recommendedTopics) {
            recommendTagLayout.addView(TagViewFactory
                    .createSelectableTagView(this,
                            topic,
                            // add or not is depend on whether in the selected tags
                            new TagViewFactory.OnTagPickListener() {
                                @Override
                                public void onTagPicked(TagModel pickedTag) {
                                    // A rejected pick returns before any view state changes;
                                    // canAddTag has already shown the reason.
                                    if (canAddTag(pickedTag)) {
                                        // add the recommend topic to user selected topic list ,
                                        // and update the ui layout
                                        selectedTopics.add(pickedTag);
                                        // re-sync the selected topic view
                                        refreshSelectedTags();
                                    } else {
                                        // do nothing
                                        return;
                                    }
                                    // update the recommend state
                                    updateRecommendState();
                                    // update the state
                                    updateViewState();
                                }
                            }));
        }
    }

    /**
     * Checks whether the tag may be added to the selected list, showing a toast when the
     * selected list is full or already contains the tag.
     *
     * @param pickedTag the tag data which has been picked
     * @return true if can add, otherwise return false
     */
    private boolean canAddTag(TagModel pickedTag) {
        if (null == selectedTopics) {
            return false;
        }

        // The count is checked first: with 6 already selected, even a duplicate gets the max-count
        // toast rather than the repeat toast.
        if (selectedTopics.size() < maxSelectedCount) { // can add it if below the max count limit
            for (TagModel topic : selectedTopics) {
                // Duplicates are judged by id alone, not by the whole tag.
                if (topic.id == pickedTag.id) {
                    // if repeat, do not to again
                    ToastUtil.showToastRes(this, R.string.add_topic_category_repeat_tips);
                    return false;
                }
            }
        } else {
            // out of bounds tip
            ToastUtil.showToastRes(this, R.string.add_topic_category_max_tips);
            return false;
        }

        return true;
    }

    /**
     * Syncs the added state of the recommended tag views with the selected tags.
     *
     * <p>clear selected list, so all recommend tags are shown as not added.
     */
    private void updateRecommendState() {
        if (null == selectedTopics || null == recommendedTopics || recommendedTopics.isEmpty()) {
            return;
        }
        if (selectedTopics.isEmpty()) { // if the selected list is empty, then all is unselected
            for (int i = 0; i < recommendTagLayout.getChildCount(); i++) {
                ((RecommendTopicCategoryTagView) recommendTagLayout.getChildAt(i)).setAdded(false);
            }
        } else { // sync the selected tags to recommend tags
            // Ids go into a set so each recommend tag is checked in constant time instead of
            // scanning the selected list.
            Set<Integer> topicIdSet = new HashSet<>();
            for (TagModel topic : selectedTopics) {
                topicIdSet.add(topic.id);
            }
            // Pairs by index: child i of recommendTagLayout must be the view built for
            // recommendedTopics element i in refreshRecommendTags, and the cast assumes
            // createSelectableTagView returns a RecommendTopicCategoryTagView.
            for (int i = 0; i < recommendedTopics.size(); i++) {
                TagModel recommendedTag = recommendedTopics.get(i);
                RecommendTopicCategoryTagView recommendTagView = (RecommendTopicCategoryTagView)
                        recommendTagLayout.getChildAt(i);
                recommendTagView.setAdded(topicIdSet.contains(recommendedTag.id));
            }
        }
    }

    /**
     * <p>Control the display of the view according to the change of the data source
     *
     * <p>If you use search then show search result list, or the apply layout when the result
     * is empty; otherwise will hide the result list
     *
     * <p>If you have a selected topic or a recommend topic then show the added and recommend bar,
     * otherwise the two bar are hide and show a guide image.
     */
    private void updateViewState() {
        // Search mode means a non-empty trimmed keyword, and it takes priority over the added and
        // recommend bars.
        if (!TextUtils.isEmpty(searchKeyword)) { // is in search mode
            // hide guide image and added&recommend bar
            guideLayout.setVisibility(View.GONE);
            addedAndRecommendLayout.setVisibility(View.GONE);

            // show search list if it is not empty
            if (null != searchResults && !searchResults.isEmpty()) {
                searchResultLayout.setVisibility(View.VISIBLE);
                applyEntryLayout.setVisibility(View.GONE);
            } else {
                // With no results the user is offered to apply for the keyword as a new category;
                // the success layout is hidden in case an earlier apply succeeded.
                searchResultLayout.setVisibility(View.GONE);
                applyEntryLayout.setVisibility(View.VISIBLE);
                applyLayout.setVisibility(View.VISIBLE);
                applySuccessLayout.setVisibility(View.GONE);
            }
            // update the right text
            searchBar.setRightButtonStyle(
                    R.string.cancel, R.color.gray_39, 0
            );
        } else { // is in None search mode
            // hide searchResult
            searchResultLayout.setVisibility(View.GONE);
            applyEntryLayout.setVisibility(View.GONE);
            boolean hasAdded = selectedTopics != null && !selectedTopics.isEmpty();
            boolean hasRecommend = recommendedTopics != null && !recommendedTopics.isEmpty();
            if (!hasAdded && !hasRecommend) {
                addedAndRecommendLayout.setVisibility(View.GONE);
                // if the selected topic is empty and the recommend topic is empty too,
                // then on showing the guide image
                guideLayout.setVisibility(View.VISIBLE);
                // update the right text
                searchBar.setRightButtonStyle(
                        R.string.complete, R.color.white, R.drawable.button_red_background_corn_3
                );
            } else {
                // show the topic list layout , and hide the guide image
                guideLayout.setVisibility(View.GONE);
                addedAndRecommendLayout.setVisibility(View.VISIBLE);
                addedLayout.setVisibility(hasAdded ? View.VISIBLE : View.GONE);
                recommendLayout.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
                // The divider only separates the two bars, so it needs both.
                divider.setVisibility(hasAdded && hasRecommend ? View.VISIBLE : View.GONE);
                // update the right text
                searchBar.setRightButtonStyle(
                        R.string.complete, R.color.white, R.drawable.button_red_background_corn_3
                );
            }
        }
    }

    //
    //  View event

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onMenuClick() {

    }

    // the right button of the search bar
    @Override
    public void onRightButtonClick(TextView view) {
        String completeText = getString(R.string.complete);
        String cancelText = getString(R.string.cancel);
        // Dispatches on the text set in updateViewState; text matching neither string makes the
        // click do nothing.
        if (completeText.equals(view.getText())) {
            // finish adding topic category process
            // save history
            saveHistory();
            // return result
            Intent intent = new Intent();
            intent.putExtra("topic_category_list", selectedTopics);
            setResult(RESULT_OK, intent);
            finish();
        } else if (cancelText.equals(view.getText())) {
            // cancel the search operation
            resetSearch();
            // still request focus to searchBar
            searchBar.showKeyboard();
        }
    }

    /**
     * Save user selected topic list as the history data: the selected topics come first,
     * followed by the old history entries, without duplicates.
     *
     * <p>The maximum number of history data is only 10, so should truncate
     */
    private void saveHistory() {
        // An empty selection leaves the history file unchanged.
        if (null == selectedTopics || selectedTopics.isEmpty()) {
            return;
        }

        // the user selected topic category string list
        LinkedHashSet<String> userSelectedTopicSet = new LinkedHashSet<>();
        List<String> userSelectedTopic = new ArrayList<>();
        for (TagModel topic : selectedTopics) {
            userSelectedTopic.add(topic.toString());
        }
        userSelectedTopicSet.addAll(userSelectedTopic);

        // read the history file
        ArrayList<String> historyStringList = readHistoryFile();

        // append the history
        userSelectedTopicSet.addAll(historyStringList);
        // Example: 4 selected plus 9 history entries with 2 overlaps gives 11 unique entries, cut
        // to 10, which drops the oldest history entry.
        int saveMaxSize = userSelectedTopicSet.size() > maxHistorySize
                ? maxHistorySize : userSelectedTopicSet.size();

        // the last saved topic series
        List<String> lastUserTopics = new ArrayList<String>(userSelectedTopicSet);
        // join with commas
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < saveMaxSize; i++) {
            stringBuilder.append(lastUserTopics.get(i));
            stringBuilder.append(",");
        }
        // Drops the trailing comma; the early return above guarantees at least one entry was
        // appended.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        // write to file
        FileUtils.writeString(new File(StorageUtils.getDataDir(), historyFileName),
                stringBuilder.toString());
    }

    @Override
    public void onTextChanged(String keyword) {
        // will start search action
        onSearch(keyword);
    }

    @Override
    public void onSearch(String keyword) {
        // Whitespace-only input counts as no search; the trimmed keyword is also what gets sent to
        // the loader.
        searchKeyword = StringUtil.trim(keyword);
        if (TextUtils.isEmpty(searchKeyword)) {
            // not search mode state, so update view state
            updateViewState();
        } else {
            // Results arrive through onSuccess, and the view state is only updated there.
            searchPresenter.loadDetail(searchKeyword);
        }
    }

    @Override
    public void onSuccess(CategoryList categoryList) {
        // A null result leaves the previous results and view state as they were.
        if (null != categoryList) {
            // searchResults now refers to the response list, and the adapter is given that same
            // list.
            searchResults = categoryList.categories;
            // reset the search result data
            adapter.replaceItems(searchResults);
            // then update ui view state
            updateViewState();
        }
    }

    @Override
    public void onFailure() {

    }

    /**
     * recycler item click event
     *
     * @param view recycler item view
     * @param type item type
     * @param pos  item position of the list
     */
    @Override
    public void onItemClick(View view, int type, int pos) {
        // The position indexes the adapter's items, which are the current search results.
        TagModel topic = adapter.getItem(pos);
        if (canAddTag(topic)) {
            // if can add, then add to selected tag list
            selectedTopics.add(topic);
            // refresh the view
            refreshSelectedTags();
            // update the recommend state
            updateRecommendState();
            // back to not search state
            resetSearch();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_topic_category_button :
                // apply action
                submitApply();
                break;
            case R.id.content_layout :
                searchBar.showKeyboard();
                break;
            case R.id.back_to_topic_category_button :
                // reset to none search mode
                exitSearch();
                break;
        }
    }

    /**
     * applies for the search keyword as a new topic category
     */
    private void submitApply() {
        ApiClient.createCategoryDraft(searchKeyword).enqueue(
                new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call,
                                           Response<ApiResponse> response) {
                        // Any status other than 200 goes to onFailure with a null throwable, so
                        // the user sees the same network error toast.
                        if (ApiResponseUtil.checkResponse(response) == 200) {
                            // just hide the apply layout and show the apply success layout
                            // keep the search mode
                            applyLayout.setVisibility(View.GONE);
                            applySuccessLayout.setVisibility(View.VISIBLE);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call call,
                                          Throwable t) {
                        ToastUtil.showToastRes(AddTopicCategoryActivity.this, R.string.network_error);
                    }
                });
    }

    private void exitSearch() {
        resetSearch();
        // still request focus to searchBar
        searchBar.showKeyboard();
    }

    /**
     * reset to no search mode, will clear the search keyword
     */
    private void resetSearch() {
        //  back to not search state
        searchKeyword = null;
        searchBar.setInputText("");
        // then update state
        updateViewState();
    }
}
