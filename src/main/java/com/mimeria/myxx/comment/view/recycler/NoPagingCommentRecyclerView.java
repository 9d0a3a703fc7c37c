/*
 * Shows one page of comments with no paging. The CacheLoader given to setDataManager reports back
 * through onSuccess; only mode 1 results replace the adapter's items, and other modes are ignored.
 * A failure shows a long network-error toast. An item click is sent, with the clicked comment and
 * its position, to CommentHelper.onCommentViewClick along with the listener from
 * setOnCommentOperationListener, which is null if that method was never called.
 */
package com.mimeria.myxx.comment.view.recycler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.listener.CommentListener;
import com.mimeria.myxx.comment.view.recycler.adapter.CommentListAdapter;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.CommentPage;
import com.mimeria.myxx.model.PostComment;

import java.util.ArrayList;

public class NoPagingCommentRecyclerView extends RecyclerView implements CacheLoader.LoadCallback<CommentPage>, ItemClickListener {
    private CommentListAdapter adapter;
    private CacheLoader<CommentPage> dataManager;
    private CommentListener listener;

    public NoPagingCommentRecyclerView(Context context) {
        this(context, null);
    }

    public NoPagingCommentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        Context context = getContext();
        setLayoutManager(new LinearLayoutManager(context));

        adapter = new CommentListAdapter(context, new ArrayList<PostComment>());
        // This view takes item clicks itself and looks up the comment by position in onItemClick.
        adapter.setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setOnCommentOperationListener(CommentListener appListener) {
        listener = appListener;
    }

    public void setDataManager(CacheLoader<CommentPage> manager) {
        dataManager = manager;
        // The callback is registered before load(), so the first result is delivered here.
        dataManager.setListener(this);
        dataManager.load();
    }

    @Override
    public void onSuccess(CommentPage data, int mode) {
        switch (mode) {
            case 1:
                showComments(data);
                break;
        }
    }

    private void showComments(CommentPage data) {
        // The page's list goes straight to the adapter, with no merging with earlier rows.
        adapter.replaceItems(data.comments);
    }

    @Override
    public void onFailure() {
        ToastUtil.showToastRes(getContext(), R.string.network_error, Toast.LENGTH_LONG);
    }

    @Override
    public void onError() {

    }

    @Override
    public void onItemClick(View view, int layoutPosition, int position) {
        // position, not layoutPosition, is used to index the adapter's items.
        CommentHelper.onCommentViewClick(view, adapter.getItem(position), position, listener);
    }
}
