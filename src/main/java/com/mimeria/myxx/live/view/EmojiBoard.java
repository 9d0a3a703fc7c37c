/*
 * Builds an emoji keyboard in code: a seven-column grid filled once from the cached smileys, then
 * a bar holding a delete key and a send key. Grid taps and the delete key both go through
 * notifyClick to the single listener. Grid taps pass the emoji's raw code and delete passes
 * "/DEL". The send key only gets its id here.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.emoji.model.Emoji;
import com.mimeria.myxx.util.EmojiCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji keyboard of the live chat: a grid of the smileys, a delete key (reported as "/DEL") and the
 * send button (R.id.tv_send), which its owner wires up.
 */
public class EmojiBoard extends LinearLayout {

    public interface ItemClickListener {
        void onClick(String emoji);
    }

    private ItemClickListener itemClickListener;

    public EmojiBoard(Context context) {
        this(context, null);
    }

    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // The codes are read once, at construction, so smileys added to the cache later do not
        // appear. A null smiley list leaves the grid empty.
        final List<String> codes = new ArrayList<>();
        List<Emoji> smileys = EmojiCache.getInstance().getSmileys();
        if (smileys != null) {
            for (Emoji emoji : smileys) {
                codes.add(emoji.getCode());
            }
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, codes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                // Each cell shows the emojified form of its code, while a click on the cell
                // reports the plain code.
                view.setText(EmojiCache.getInstance().emojify(codes.get(position)));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> notifyClick(codes.get(position)));
        // The grid gets a fixed 160dp height rather than wrapping its content.
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(160)));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        TextView delete = new TextView(context);
        delete.setText("删除");
        TextView send = new TextView(context);
        // The id lets the owner find this button with findViewById(R.id.tv_send) and attach its
        // own listener.
        send.setId(R.id.tv_send);
        send.setText(R.string.send);
        int padding = DensityUtil.dpToPx(12);
        for (TextView button : new TextView[]{delete, send}) {
            button.setPadding(padding, padding, padding, padding);
            bar.addView(button);
        }
        delete.setOnClickListener(v -> notifyClick("/DEL"));
        addView(bar);
    }

    private void notifyClick(String emoji) {
        // With no listener set, taps on the grid and on delete are dropped.
        if (itemClickListener != null) {
            itemClickListener.onClick(emoji);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
