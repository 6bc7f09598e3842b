// Stand-in for PictureSelector 2.x: PictureConfig, request code, selection modes and intent extra names.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;

    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Result extra: ArrayList of LocalMedia, read by PictureSelector.obtainMultipleResult. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    /** Request extras of PictureSelectorActivity. */
    public static final String EXTRA_SELECT_LIST = "selectList";
    public static final String EXTRA_MIME_TYPE = "mimeType";
    public static final String EXTRA_CAMERA = "camera";
    public static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    public static final String EXTRA_MIN_SELECT_NUM = "minSelectNum";
    public static final String EXTRA_SELECTION_MODE = "selectionMode";
    public static final String EXTRA_COMPRESS = "compress";

    private PictureConfig() {
    }
}
