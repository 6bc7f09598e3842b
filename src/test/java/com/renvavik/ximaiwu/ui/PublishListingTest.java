package com.renvavik.ximaiwu.ui;

import android.content.Intent;

import com.renvavik.ximaiwu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PublishListingTest extends PublishTestBase {

    @Test
    public void sellingAHomeWithAFreeTagPublishesItAtOnce() throws Exception {
        prepare();
        IssueType1Activity a = launch(IssueType1Activity.class, new Intent().putExtra("type", "1"));
        assertEquals("卖住宅", ((android.widget.TextView) a.findViewById(R.id.tv_title)).getText().toString());
        choose(a, R.id.tv_issue_type1_area, 2);
        choose(a, R.id.tv_issue_type1_deadline, 0);
        type(a, R.id.et_issue_type1_title, "朝阳两居");
        type(a, R.id.et_issue_type1_name, "王先生");
        type(a, R.id.et_issue_type1_phone, "13800000001");
        address(a, R.id.et_issue_type1_location, R.id.tv_issue_type1_location, "国贸");
        choose(a, R.id.tv_issue_type1_decoration, 2);
        choose(a, R.id.tv_issue_type1_house, 1);
        type(a, R.id.et_issue_type1_time, "周末");
        click(a, R.id.cb_issue_type1_1);
        type(a, R.id.et_issue_type1_area, "89");
        type(a, R.id.et_issue_type1_price, "560");
        photo(a, R.id.recycler_issue_type1_photo_view);
        type(a, R.id.et_issue_type1_content, "南北通透");
        tickTag(a, R.id.recycler_issue_type1_tag_view, 0);
        assertEquals("共计：0元", ((android.widget.TextView) a.findViewById(R.id.tv_issue_type1_money)).getText().toString());
        click(a, R.id.tv_issue_type1_issue);
        waitUntil(a::isFinishing);

        Map<String, Object> listing = rows("listings").get(0);
        assertEquals(1, listing.get("infoType"));
        assertEquals("朝阳两居", listing.get("title"));
        assertEquals("110000", listing.get("provinceId"));
        assertEquals("110100", listing.get("cityId"));
        assertEquals("110105", listing.get("zoneId"));
        assertEquals("国贸商城", listing.get("address"));
        assertEquals("30", listing.get("validityFlag"));
        assertEquals("3", listing.get("dicorationNum"));
        assertEquals("2", listing.get("classify"));
        assertEquals(0, listing.get("identity"));
        assertEquals(1, listing.get("checkStatus"));
        assertEquals(Arrays.asList("1"), listing.get("tagIds"));
        assertTrue(String.valueOf(listing.get("picUrls")).startsWith(server.baseUrl() + "files/"));
        assertTrue(rows("orders").isEmpty());
    }
}
