package com.renvavik.ximaiwu.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavik.ximaiwu.AppTestBase;
import com.renvavik.ximaiwu.R;
import com.renvavik.ximaiwu.base.BaseBean;
import com.luck.picture.lib.PictureSelectorActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Subscriber;

import static org.robolectric.Shadows.shadowOf;

/** Shared helpers of the 我的发布 tests: the user's rows in the server's store, rows and dialogs on screen. */
public abstract class MyIssueTestBase extends AppTestBase {

    /** A listing of the owner in the shared listings shape, approved, with no tags. */
    protected Map<String, Object> listing(Map<String, Object> owner, int infoType, String title) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", owner.get("id"));
        row.put("infoType", infoType);
        row.put("title", title);
        row.put("price", "120");
        row.put("area", "89");
        row.put("picUrls", server.baseUrl() + "files/a.jpg");
        row.put("infoVideoUrl", "");
        row.put("provinceId", "440000");
        row.put("cityId", "440100");
        row.put("zoneId", "440104");
        row.put("address", "越秀路1号");
        row.put("locationText", "越秀路1号");
        row.put("longitude", "113.27");
        row.put("latitude", "23.13");
        row.put("identity", 0);
        row.put("checkStatus", 1);
        row.put("tagIds", new ArrayList<String>());
        row.put("createTime", "2026-01-01 10:00:00");
        row.put("callName", "王先生");
        row.put("phone", "13800000000");
        row.put("validityFlag", "30");
        row.put("dicorationNum", "1");
        row.put("classify", "2");
        row.put("form", "1");
        row.put("houseAllocation", "1,2");
        row.put("grade", "1");
        row.put("mating", "2");
        row.put("seeBook", "周末");
        row.put("remark", "南北通透");
        return server.store.insert("listings", row);
    }

    protected Map<String, Object> tag(String id, String name, int price) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("tagName", name);
        row.put("tagPrice", price);
        row.put("tagPicUrl", server.baseUrl() + "files/tag" + id + ".png");
        row.put("remark", name + "的说明");
        return server.store.insert("tags", row);
    }

    protected Map<String, Object> post(Map<String, Object> owner, String title, int status) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userId", owner.get("id"));
        row.put("cityId", "440100");
        row.put("zoneId", "440104");
        row.put("title", title);
        row.put("name", "李女士");
        row.put("phone", "13900000000");
        row.put("content", "内容");
        row.put("imgs", "");
        row.put("videoUrl", "");
        row.put("status", status);
        row.put("days", 3);
        row.put("begin", "2026-01-01");
        row.put("end", "2026-01-04");
        row.put("createTime", "2026-01-01 10:00:00");
        return server.store.insert("cityNews", row);
    }

    /** The list of the fragment of that class in the activity. */
    protected static RecyclerView list(FragmentActivity activity, Class<? extends Fragment> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView().findViewById(R.id.recycler_mine_issue_view);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitUntil(() -> list.getAdapter().getItemCount() == count);
    }

    /** The row's view, after laying the list out as the screen would. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the showing dialog to hold the view and returns it. */
    protected static View inDialog(final int id) throws Exception {
        waitUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(id) != null);
        return dialog().findViewById(id);
    }

    /** Picks the file in the picker the host starts from the grid's + cell, as a user would. */
    protected static void pick(Activity host, RecyclerView grid, String dir, String name) throws Exception {
        File file = new File(android.os.Environment.getExternalStoragePublicDirectory(dir), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        row(grid, grid.getAdapter().getItemCount() - 1).findViewById(R.id.iv_add_image_item).performClick();
        Intent request = waitForStarted(host);
        PictureSelectorActivity picker = launch(PictureSelectorActivity.class, request);
        ListView media = picker.getWindow().getDecorView().findViewWithTag("media_list");
        media.performItemClick(null, 0, 0);
        picker.getWindow().getDecorView().findViewWithTag("ok").performClick();
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** A subscriber that keeps the server's answer in got[0]. */
    protected static Subscriber<BaseBean> into(final BaseBean[] got) {
        return new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseBean bean) {
                got[0] = bean;
            }
        };
    }
}
