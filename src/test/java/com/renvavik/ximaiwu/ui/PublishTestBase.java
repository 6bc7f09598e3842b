package com.renvavik.ximaiwu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.renvavik.ximaiwu.AppTestBase;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.application.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in user in 北京市 with a photo on the device, two tags on the server, and the form's gestures. */
public abstract class PublishTestBase extends AppTestBase {

    protected Map<String, Object> user;

    protected void prepare() throws Exception {
        user = loginAs("13800000001");
        MainApplication.getInstance().setCity("北京市", "110100");
        tag("1", "推荐", 0);
        tag("2", "急售", 20);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "room.jpg"))) {
            out.write(new byte[]{1, 2, 3});
        }
    }

    private void tag(String id, String name, int price) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("id", id);
        tag.put("tagName", name);
        tag.put("tagPrice", price);
        tag.put("tagPicUrl", "");
        tag.put("remark", name);
        server.store.insert("tags", tag);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for a dialog holding the view with the tag (or id), and returns that view. */
    protected static View dialogView(final Object tag) throws Exception {
        final View[] view = new View[1];
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
            view[0] = root == null ? null : tag instanceof Integer ? root.findViewById((Integer) tag) : root.findViewWithTag(tag);
            return view[0] != null && (!(view[0] instanceof ListView) || ((ListView) view[0]).getAdapter().getCount() > 0);
        });
        return view[0];
    }

    /** Waits for the result dialog and returns its text. */
    protected static String result() throws Exception {
        return ((TextView) dialogView(R.id.tv_dialog_success_content)).getText().toString();
    }

    protected static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /**
     * Fills the fields that listing form n shares with the others: district 朝阳区, one month, the
     * title, a contact, the address 国贸商城 from the map search, a viewing time, owner, 89 m², price,
     * the photo and a description.
     */
    protected static void fill(Activity a, int n, String title) throws Exception {
        String f = "issue_type" + n + "_";
        choose(a, id(a, "tv_" + f + "area"), 2);
        choose(a, id(a, "tv_" + f + "deadline"), 0);
        type(a, id(a, "et_" + f + "title"), title);
        type(a, id(a, "et_" + f + "name"), "王先生");
        type(a, id(a, "et_" + f + "phone"), "13800000001");
        type(a, id(a, "et_" + f + "location"), "国贸");
        choose(a, id(a, "tv_" + f + "location"), 0);
        type(a, id(a, "et_" + f + "time"), "周末");
        if (id(a, "cb_" + f + "1") != 0) {
            click(a, id(a, "cb_" + f + "1"));
            type(a, id(a, "et_" + f + "area"), "89");
        }
        type(a, id(a, "et_" + f + "price"), "560");
        photo(a, id(a, "recycler_" + f + "photo_view"));
        type(a, id(a, "et_" + f + "content"), "南北通透");
    }

    /** Opens a picker with a click and chooses its row. */
    protected static void choose(Activity a, int opener, int row) throws Exception {
        click(a, opener);
        ListView list = (ListView) dialogView("options1");
        list.performItemClick(null, row, row);
        dialogView("submit").performClick();
    }

    /** Picks the device's photo through the picture picker for the form's photo grid. */
    protected static void photo(Activity a, int grid) throws Exception {
        RecyclerView rv = a.findViewById(grid);
        waitUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.iv_add_image_item).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request).setup().get();
        ((ListView) picker.getWindow().getDecorView().findViewWithTag("media_list")).performItemClick(null, 0, 0);
        picker.getWindow().getDecorView().findViewWithTag("ok").performClick();
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Ticks the tag in the form's tag grid. */
    protected static void tickTag(Activity a, int grid, int position) throws Exception {
        RecyclerView rv = a.findViewById(grid);
        waitUntil(() -> rv.getChildCount() > position);
        rv.getChildAt(position).findViewById(R.id.cb_mine_buy_tag_state_item).performClick();
    }

    /** The payment provider's notification that the order is paid. */
    protected void providerNotifies(String orderNo) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/payapi/payNotify?orderNo=" + orderNo)
                .post(RequestBody.create(null, "")).build()).execute().close();
    }

    protected List<Map<String, Object>> rows(String table) {
        return server.store.table(table);
    }
}
