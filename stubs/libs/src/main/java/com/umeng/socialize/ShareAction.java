// Stand-in for Umeng Share: ShareAction, handing the link and its title to Android's share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * open() starts the system share sheet with "title url" as plain text. The sheet reports nothing
 * back, so the callback gets onStart and then onResult at once, both with the first platform of
 * the display list.
 */
public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        String text = web == null ? "" : web.toUrl();
        if (web != null && web.getTitle() != null) {
            text = web.getTitle() + " " + text;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, "分享"));
        SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
        // This reports success even when the user backs out of the sheet, while Umeng calls
        // onResult only after a share succeeds.
        if (callback != null) {
            callback.onStart(platform);
            callback.onResult(platform);
        }
    }
}
