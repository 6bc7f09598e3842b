// Stand-in for PictureSelector 2.x: PictureMimeType, the media kinds (image, video, audio) as ints.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** Media kind of a MIME type such as "image/jpeg" or "video/mp4"; images when it is unknown or null. */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }

    private PictureMimeType() {
    }
}
