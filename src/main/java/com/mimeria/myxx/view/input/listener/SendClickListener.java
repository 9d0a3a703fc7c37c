package com.mimeria.myxx.view.input.listener;

/**
 * Receives the field's live Editable, so later edits show through it.
 */
public interface SendClickListener {

    /**
     * 发送按钮事件
     * @param inputContent 当前输入的内容
     */
    void onSend(CharSequence inputContent);
}
