/*
 * Base fragment that inflates its layout once, keeps the root view across view recreation, and
 * calls loadData a single time once the view exists and the fragment is visible. Subclasses supply
 * the layout id; onCreate runs initArgs, and the first onCreateView runs initView, initListeners,
 * a possible loadData and then restoreState.
 */
package com.mimeria.myxx.improve.home.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 普通Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    protected Bundle arguments;
    protected View rootView;

    /**
     * Set once a root view exists; loading waits for it.
     */
    private boolean viewCreated;
    /**
     * Guards loadData so it runs once until onDestroy resets it.
     */
    protected boolean loaded = false;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        initArgs(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept root view may still sit in its old container; it is detached first because a view
        // can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            viewCreated = true;
            onRefreshFinished();
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this,rootView);

            initView(savedInstanceState);
            initListeners();

            viewCreated = true;
            onRefreshFinished();

            // State is restored only on first inflation, after loadData may already have run.
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before or after the view exists and either event tries to load, e.g.
        // a true hint before onCreateView loads nothing until the view is created.
        onRefreshFinished();
    }

    private void onRefreshFinished() {
        if (viewCreated && getUserVisibleHint() && !loaded) {
            loaded = true;
            loadData();
        }
    }

    abstract protected int getLayoutId();

    /**
     * 初始化界面上面的控件
     *
     * @param state Bundle
     */
    protected void initView(Bundle state) {
    }

    /**
     * 初始化界面对应的各种事件监听
     */
    protected void initListeners() {
    }

    /**
     * 从Arguments中取出并保存数据
     *
     * @param arguments Bundle
     */
    protected void initArgs(Bundle arguments) {
    }

    /**
     * 从Bundle中恢复之前保存的数据
     *
     * @param state Bundle
     */
    protected void restoreState(Bundle state) {
    }

    /**
     * 界面可见时，载入数据
     */
    protected void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reset so a later onCreateView on this instance loads again.
        viewCreated = false;
        loaded = false;

    }
}
