/*
 * Lists questions from a loader in a vertical list with 10 dp spacing that skips the first two
 * positions. setDataManager registers this view and triggers refresh. A successful result with
 * load state 1 replaces all questions, and other states are ignored. Pull-to-refresh calls
 * onLoadMore, which calls the loader's load().
 */
package com.mimeria.myxx.view.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.view.recycler.adapter.UnlockIdentifyQuestionAdapter;

import java.util.ArrayList;
import java.util.List;

public class UnlockIdentifyJianbaoExamRecyclerView extends BaseRecyclerView
    implements CacheLoader.LoadCallback {

  private CacheLoader dataManager;
  private UnlockIdentifyQuestionAdapter adapter;
  private List<UnlockIdentifyJianbaoExamInfo.QuestionModel> questions;

  public UnlockIdentifyJianbaoExamRecyclerView(Context context) {
    this(context, null);
  }

  public UnlockIdentifyJianbaoExamRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    addItemDecoration(
      new ListSpacingItemDecoration(
          DensityUtil.dpToPx(10), ListSpacingItemDecoration.MODE_SKIP_FIRST_TWO));

    setLayoutManager(new LinearLayoutManager(getContext()));
    // onRefreshListener is declared at the end of the class, but field initializers run right
    // after the super constructor returns, so it is already set here.
    setRefreshListener(onRefreshListener);
    adapter = new UnlockIdentifyQuestionAdapter(getContext(), new ArrayList<>());
    setAdapter(adapter);
  }

  public void setDataManager(CacheLoader manager) {
    // A null manager is ignored, leaving any previous loader in place.
    if (manager != null) {
      dataManager = manager;
      dataManager.setListener(this);
      dataManager.refresh();
    }
  }

  public void setHeaderView(View headerView) {
    adapter.setHeaderView(headerView);
  }

  @Override
  public UnlockIdentifyQuestionAdapter getAdapter() {
    return adapter;
  }

  @Override
  public void onSuccess(Object o, int loadState) {
    switch (loadState) {
      case 1:
        refreshData(o);
        break;
    }
  }

  protected void refreshData(Object o) {
    UnlockIdentifyJianbaoExamInfo jianbaoExamInfo = (UnlockIdentifyJianbaoExamInfo) o;
    // The cast assumes the loader delivers UnlockIdentifyJianbaoExamInfo; the question list it
    // holds is kept in questions and handed to the adapter.
    noMoreData = jianbaoExamInfo.questions.isEmpty();
    questions = jianbaoExamInfo.questions;
    adapter.replaceItems(questions);
  }

  @Override
  public void onFailure() {
  }

  @Override
  public void onLoadMore() {
    dataManager.load();
  }

  private final SwipeRefreshLayout.OnRefreshListener onRefreshListener =
    new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        onLoadMore();
      }
    };
}
