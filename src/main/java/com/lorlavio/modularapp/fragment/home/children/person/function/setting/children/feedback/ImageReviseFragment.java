/*
 * Bottom sheet with two actions, pick from the album or crop. The tapped action is reported
 * through ImageReviseFragmentCallBack as a request code, and then the sheet closes itself. The
 * caller must set the callback before the user taps, or the choice is dropped.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.setting.children.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorlavio.modularapp.R;

/**
 * 组件 从相册选择/裁剪图片
 */
public class ImageReviseFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    //从相册选择
    public static final int SELECT_IMG = 1101;
    //裁剪图片
    public static final int CROP_IMG = 9;

    /**
     * Factory with an empty argument bundle; no arguments are read.
     */
    public static ImageReviseFragment newInstance() {

        Bundle args = new Bundle();

        ImageReviseFragment fragment = new ImageReviseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set by the caller; while it is null, taps only dismiss the sheet.
     */
    private ImageReviseFragmentCallBack callBack;

    public void setCallBack(ImageReviseFragmentCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_revise, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.select_img).setOnClickListener(this);
        view.findViewById(R.id.crop_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // SELECT_IMG and CROP_IMG have different values, so the receiver can tell which row was
        // tapped.
        switch (v.getId()) {
            case R.id.select_img:
                if (callBack != null) {
                    callBack.onCallBack(SELECT_IMG);
                }
                break;
            case R.id.crop_img:
                if (callBack != null) {
                    callBack.onCallBack(CROP_IMG);
                }
                break;
        }
        // Dismissal runs after every click, whether or not a callback was made.
        dismiss();
    }

    /**
     * Receives SELECT_IMG or CROP_IMG as requestCode.
     */
    public interface ImageReviseFragmentCallBack {
        void onCallBack(int requestCode);
    }
}
