// Stand-in for PictureSelector 2.x: PictureSelectionModel, the settings of one pick, started by forResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StyleRes;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the kind of media, the selection mode, the selection limits, the preselected media and
 * compress take effect. The picker shows a plain list, takes no photos, crops nothing, and has
 * no preview, zoom animation or grid, so those settings are accepted and not used.
 */
public class PictureSelectionModel {

    private final PictureSelector mSelector;
    private final int mMimeType;
    private final boolean mCamera;
    private int mSelectionMode = PictureConfig.MULTIPLE;
    private int mMaxSelectNum = 9;
    private int mMinSelectNum = 0;
    private boolean mCompress;
    private List<LocalMedia> mSelectionMedia;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        mSelector = selector;
        mMimeType = mimeType;
        mCamera = camera;
    }

    public PictureSelectionModel theme(@StyleRes int themeStyleId) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mMinSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enablePreview) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    /**
     * Nothing is shrunk: each picked file is its own compressed copy (isCompressed() true,
     * getCompressPath() equal to getPath()), as for a file below the minimum compress size.
     */
    public PictureSelectionModel compress(boolean compress) {
        mCompress = compress;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    /** Media shown as already chosen; they come back in the result unless the user unticks them. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        mSelectionMedia = selectionMedia;
        return this;
    }

    /** Starts PictureSelectorActivity; its result comes to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        Activity activity = mSelector.getActivity();
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureConfig.EXTRA_MIME_TYPE, mMimeType);
        intent.putExtra(PictureConfig.EXTRA_CAMERA, mCamera);
        intent.putExtra(PictureConfig.EXTRA_SELECTION_MODE, mSelectionMode);
        intent.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, mMaxSelectNum);
        intent.putExtra(PictureConfig.EXTRA_MIN_SELECT_NUM, mMinSelectNum);
        intent.putExtra(PictureConfig.EXTRA_COMPRESS, mCompress);
        if (mSelectionMedia != null) {
            intent.putParcelableArrayListExtra(PictureConfig.EXTRA_SELECT_LIST, new ArrayList<>(mSelectionMedia));
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
