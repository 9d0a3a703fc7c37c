/*
 * A contract that lets a host ask a fragment to reload its content.
 */
package com.mimeria.myxx.improve.home.fragment;

/**
 * 一个支持刷新功能的Fragment接口
 */
public interface Refreshable {

    void refresh();

}
