/*
 * Shows a list of media items in a centered, title-less dialog by hosting a MediaGalleryFragment
 * inside it. newInstance stores the list and a start index in the arguments, and onCreate reads
 * them back into fields. onCreateView inflates the host layout, and onActivityCreated then puts
 * the gallery into that layout's fl_content container. onResume sizes and centres the window each
 * time the fragment resumes.
 */
package com.mimeria.myxx.live.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mimeria.myxx.R;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.util.AppPreferences;

import java.util.ArrayList;

public class ImagePreviewDialogFragment extends DialogFragment{
    /**
     * Items handed to the gallery; this is read from the arguments in onCreate, so it is null
     * before then.
     */
    private ArrayList<MediaInfo> mediaInfoList;

    private int viewPagerIndex = 0;

    /**
     * This is the only place the arguments get set, and the keys written here must match the ones
     * read in onCreate. A fragment built with the plain constructor has no arguments, so onCreate
     * would fail on getArguments().
     */
    public static ImagePreviewDialogFragment newInstance(ArrayList<MediaInfo> list ,int viewPagerIndex ){
        ImagePreviewDialogFragment fragment = new ImagePreviewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("media_info_list",list);
        bundle.putInt("viewpager_index",viewPagerIndex);
        fragment.setArguments(bundle);
        return fragment;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //触摸dialog外部取消
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if(dialog!=null){
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.CENTER);
            // The window is full width and as tall as AppPreferences.getContentHeight(), with a
            // transparent background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, AppPreferences.getContentHeight());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaInfoList = getArguments().getParcelableArrayList("media_info_list");
        // getInt falls back to 0 if the key is absent, which is also the field's initial value.
        viewPagerIndex = getArguments().getInt("viewpager_index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  rootView = inflater.inflate(R.layout.fragment_dialog_preview_image, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MediaGalleryFragment mediaGalleryFragment = MediaGalleryFragment.newInstance(mediaInfoList, viewPagerIndex);
        // The child fragment manager ties the gallery to this dialog's lifecycle. fl_content
        // exists only because onCreateView has already inflated the layout, and replace leaves one
        // gallery in that container.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_content,mediaGalleryFragment).commit();
    }
}
