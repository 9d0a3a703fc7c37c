/*
 * Shows exam questions as list rows, each with a title and up to six picture thumbnails.
 * HeaderRecyclerAdapter calls createItemViewHolder to build a row and bindItemViewHolder to fill
 * it from one QuestionModel. Each picture path goes through QiniuImageUtil.getThumbnail480Path,
 * then to FrescoUtil for loading. QuestionViewHolder routes clicks on the row, on each image slot
 * and on the identify label to the adapter's onItemClickListener.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UnlockIdentifyJianbaoExamInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

/**
 * Takes the whole item list in its constructor and only supplies the per-item row, leaving any
 * header handling to HeaderRecyclerAdapter.
 */
public class UnlockIdentifyQuestionAdapter extends HeaderRecyclerAdapter<UnlockIdentifyJianbaoExamInfo.QuestionModel> {

    public UnlockIdentifyQuestionAdapter(Context context, List<UnlockIdentifyJianbaoExamInfo.QuestionModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // The view is inflated without a parent, so the layout's own root layout params are not
        // applied; the next line sets full width and content height explicitly.
        View view = inflater.inflate(R.layout.layout_unlock_identify_jianbao_question_view, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new QuestionViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, UnlockIdentifyJianbaoExamInfo.QuestionModel item) {
        QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;

        questionViewHolder.title.setText(item.title);

        // Slot order here decides which picture goes where: pictures.get(0) lands in firstImage
        // and pictures.get(5) in sixthImage.
        SimpleDraweeView[] questionImageViewList = new SimpleDraweeView[]{questionViewHolder.firstImage, questionViewHolder.secondImage, questionViewHolder.thirdImage, questionViewHolder.fourthImage, questionViewHolder.fifthImage, questionViewHolder.sixthImage};
        // Pictures past the sixth are never shown, because the loop runs only over the six slots.
        // With 8 pictures, slots 0 to 5 load and indexes 6 and 7 are skipped.
        int imageCount = item.pictures.size();
        Uri uri;
        // Show one image slot per picture; slots without a picture keep their space but are hidden
        for (int i = 0; i < questionImageViewList.length; i++) {
            if (i < imageCount) {
                uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(item.pictures.get(i)));
                FrescoUtil.loadImage(questionImageViewList[i], uri);
                // Rows are recycled, so a slot hidden while showing an earlier item with fewer
                // pictures must be made visible again here. With 2 pictures, slots 0 and 1 show
                // and slots 2 to 5 are hidden.
                questionImageViewList[i].setVisibility(View.VISIBLE);
            } else {
                questionImageViewList[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Inner, not static, so it reads onItemClickListener from the enclosing adapter at the moment
     * the holder is built.
     */
    private class QuestionViewHolder extends RecyclerView.ViewHolder {
        private TextView identifyTextView;
        private TextView title;
        private SimpleDraweeView firstImage;
        private SimpleDraweeView secondImage;
        private SimpleDraweeView thirdImage;
        private SimpleDraweeView fourthImage;
        private SimpleDraweeView fifthImage;
        private SimpleDraweeView sixthImage;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.exam_question_title);
            firstImage = (SimpleDraweeView) itemView.findViewById(R.id.exam_question_first_image);
            secondImage = (SimpleDraweeView) itemView.findViewById(R.id.exam_question_second_image);
            thirdImage = (SimpleDraweeView) itemView.findViewById(R.id.exam_question_third_image);
            fourthImage = (SimpleDraweeView) itemView.findViewById(R.id.exam_question_fourth_image);
            fifthImage = (SimpleDraweeView) itemView.findViewById(R.id.exam_question_fifth_image);
            sixthImage = (SimpleDraweeView) itemView.findViewById(R.id.exam_question_sixth_image);
            identifyTextView = (TextView) itemView.findViewById(R.id.exam_question_identify_text_view);

            // Each click binding passes this holder, so the listener can tell the clicked view and
            // its row position apart, for the whole row as well as for each image and the identify
            // label.
            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
            RecyclerListeners.bindClick(firstImage, this, onItemClickListener);
            RecyclerListeners.bindClick(secondImage, this, onItemClickListener);
            RecyclerListeners.bindClick(thirdImage, this, onItemClickListener);
            RecyclerListeners.bindClick(fourthImage, this, onItemClickListener);
            RecyclerListeners.bindClick(fifthImage, this, onItemClickListener);
            RecyclerListeners.bindClick(sixthImage, this, onItemClickListener);
            RecyclerListeners.bindClick(identifyTextView, this, onItemClickListener);
        }
    }
}
