/*
 * Lays out remote media in up to two JianBaoView rows, with videos first. It then splits the items
 * by count: up to three go in one row, four go two per row, and five or more put three in the
 * first row and the rest in the second. Both row fields are assigned by
 * AdjustGridView_ViewBinding.
 */
package com.mimeria.myxx.improve.home.view;

import android.widget.FrameLayout;

import butterknife.BindView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.LongTopicRemoteMedia;

import java.util.ArrayList;
import java.util.List;

public class AdjustGridView extends FrameLayout {

    @BindView(R.id.first_row_media)
    public JianBaoView mFirstRowMedia;
    @BindView(R.id.second_row_media)
    public JianBaoView mSecondRowMedia;


    /**
     * Both rows must already be bound, because they are used without null checks once the list is
     * non-empty. Each call clears both rows before refilling them, so repeated calls do not pile
     * up media.
     */
    public void setMediaList(List<LongTopicRemoteMedia> list) {
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mFirstRowMedia.clearMedia();
        mSecondRowMedia.clearMedia();
        int size = list.size();
        //对list进行重新排列,视频视频所谓索引为 0 的元素
        List<LongTopicRemoteMedia> sortList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            boolean isVideo = list.get(i).isVideo();
            // Each video is inserted at index 0, so videos lead in reverse input order while
            // images keep their order. For example, [image A, video B, image C, video D] becomes
            // [D, B, A, C].
            if (isVideo) {
                sortList.add(0, list.get(i));
            } else {
                sortList.add(list.get(i));
            }
        }
        // One row holds everything and the second row is hidden. Both count arguments equal the
        // item count, for example 3 and 3.
        if (size <= 3) {
            mSecondRowMedia.setVisibility(GONE);
            mFirstRowMedia.setVisibility(VISIBLE);
            mFirstRowMedia.setRemoteMedia(sortList, size, size);
        } else if (size == 4) {
            mFirstRowMedia.setVisibility(VISIBLE);
            mSecondRowMedia.setVisibility(VISIBLE);
            List<LongTopicRemoteMedia> firstList = new ArrayList<>();
            List<LongTopicRemoteMedia> secondList = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                firstList.add(sortList.get(i));
            }
            for (int i = 2; i < 4; i++) {
                secondList.add(sortList.get(i));
            }
            mFirstRowMedia.setRemoteMedia(firstList, 2, 4);
            mSecondRowMedia.setRemoteMedia(secondList, 2, 4);
        } else {
            mFirstRowMedia.setVisibility(VISIBLE);
            mSecondRowMedia.setVisibility(VISIBLE);
            List<LongTopicRemoteMedia> firstList = new ArrayList<>();
            List<LongTopicRemoteMedia> secondList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                firstList.add(sortList.get(i));
            }
            for (int i = 3; i < size; i++) {
                secondList.add(sortList.get(i));
            }
            mFirstRowMedia.setRemoteMedia(firstList, 3, size);
            mSecondRowMedia.setRemoteMedia(secondList, secondList.size(), size);
        }
    }

    protected AdjustGridView() {
        super(null);
    }
}
