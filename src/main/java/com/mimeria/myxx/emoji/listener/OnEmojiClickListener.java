/*
 * Callbacks for the emoji panel: the delete cell was pressed, or an emoji was picked.
 */
package com.mimeria.myxx.emoji.listener;

import com.mimeria.myxx.emoji.model.Emoji;

public interface OnEmojiClickListener {
    void onDelete();
    void onEmojiSelected(Emoji emoji);
}
