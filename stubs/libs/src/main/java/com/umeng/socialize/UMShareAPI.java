// Stand-in for Umeng Share: UMShareAPI; sharing goes through Android's share sheet, which returns no activity result.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing to do: the share sheet gives no result back. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
