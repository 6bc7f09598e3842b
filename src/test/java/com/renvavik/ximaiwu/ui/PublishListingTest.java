package com.renvavik.ximaiwu.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.renvavik.ximaiwu.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PublishListingTest extends PublishTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Publishes the filled form n and returns the listing the server keeps. */
    private Map<String, Object> publish(Activity a, int n) throws Exception {
        click(a, id(a, "tv_issue_type" + n + "_issue"));
        waitUntil(a::isFinishing);
        Map<String, Object> listing = rows("listings").get(0);
        assertEquals(1, listing.get("checkStatus"));
        assertEquals("110105", listing.get("zoneId"));
        assertTrue(rows("orders").isEmpty());
        return listing;
    }

    @Test
    public void sellingAHomeWithAFreeTagPublishesItAtOnce() throws Exception {
        prepare();
        IssueType1Activity a = launch(IssueType1Activity.class, new Intent().putExtra("type", "1"));
        assertEquals("卖住宅", text(a, R.id.tv_title));
        fill(a, 1, "朝阳两居");
        choose(a, R.id.tv_issue_type1_decoration, 2);
        choose(a, R.id.tv_issue_type1_house, 1);
        tickTag(a, R.id.recycler_issue_type1_tag_view, 0);
        assertEquals("你已选择标签：推荐、", text(a, R.id.tv_issue_type1_tag));
        assertEquals("共计：0元", text(a, R.id.tv_issue_type1_money));
        Map<String, Object> listing = publish(a, 1);

        assertEquals(1, listing.get("infoType"));
        assertEquals("朝阳两居", listing.get("title"));
        assertEquals("110000", listing.get("provinceId"));
        assertEquals("110100", listing.get("cityId"));
        assertEquals("国贸商城", listing.get("address"));
        assertEquals("30", listing.get("validityFlag"));
        assertEquals("3", listing.get("dicorationNum"));
        assertEquals("2", listing.get("classify"));
        assertEquals(0, listing.get("identity"));
        assertEquals(Collections.singletonList("1"), listing.get("tagIds"));
        assertTrue(String.valueOf(listing.get("picUrls")).matches("http://127.0.0.1:\\d+/files/\\d+_room.jpg"));
    }

    @Test
    public void rentingOutAShop() throws Exception {
        prepare();
        IssueType2Activity a = launch(IssueType2Activity.class, new Intent().putExtra("type", "4"));
        assertEquals("出租商铺", text(a, R.id.tv_title));
        assertEquals("元/月", text(a, R.id.tv_issue_type2_dan));
        fill(a, 2, "临街旺铺");
        assertEquals(4, publish(a, 2).get("infoType"));
    }

    @Test
    public void sellingAWorkshopGoesThroughTheOfficeSave() throws Exception {
        prepare();
        IssueType3Activity a = launch(IssueType3Activity.class, new Intent().putExtra("type", "7"));
        assertEquals("卖厂房", text(a, R.id.tv_title));
        fill(a, 3, "标准厂房");
        Map<String, Object> listing = publish(a, 3);
        assertEquals(7, listing.get("infoType"));
        assertEquals("560", listing.get("price"));
    }

    @Test
    public void rentingOutAHomeWithItsFurnishings() throws Exception {
        prepare();
        IssueType4Activity a = launch(IssueType4Activity.class, new Intent());
        fill(a, 4, "整租一居");
        choose(a, R.id.tv_issue_type4_decoration, 0);
        choose(a, R.id.tv_issue_type4_house, 0);
        RecyclerView furnishings = a.findViewById(R.id.recycler_issue_type4_pei_view);
        waitUntil(() -> furnishings.getChildCount() == 4);
        furnishings.getChildAt(0).findViewById(R.id.cb_issue_type4_pei_title_item).performClick();
        furnishings.getChildAt(2).findViewById(R.id.cb_issue_type4_pei_title_item).performClick();
        Map<String, Object> listing = publish(a, 4);
        assertEquals(2, listing.get("infoType"));
        assertEquals("1", listing.get("form"));
        assertEquals("1,3", listing.get("houseAllocation"));
    }

    @Test
    public void publishingAHotel() throws Exception {
        prepare();
        IssueType5Activity a = launch(IssueType5Activity.class, new Intent());
        assertEquals("民宿酒店", text(a, R.id.tv_title));
        fill(a, 5, "湖景民宿");
        choose(a, R.id.tv_issue_type5_decoration, 1);
        choose(a, R.id.tv_issue_type5_house, 2);
        Map<String, Object> listing = publish(a, 5);
        assertEquals(10, listing.get("infoType"));
        assertEquals(Arrays.asList("2", "3"), Arrays.asList(listing.get("grade"), listing.get("mating")));
    }

    @Test
    public void eachFormRefusesToSendWithoutItsRegion() throws Exception {
        prepare();
        Activity[] forms = {launch(IssueType1Activity.class, new Intent().putExtra("type", "9")),
                launch(IssueType2Activity.class, new Intent().putExtra("type", "3")),
                launch(IssueType3Activity.class, new Intent().putExtra("type", "5")),
                launch(IssueType4Activity.class, new Intent()), launch(IssueType5Activity.class, new Intent()),
                launch(PublishCityActivity.class, new Intent())};
        for (int n = 1; n <= forms.length; n++) {
            org.robolectric.shadows.ShadowToast.reset();
            click(forms[n - 1], n < 6 ? id(forms[n - 1], "tv_issue_type" + n + "_issue") : R.id.tv_publish_issue);
            waitForToast("请选择地区");
        }
        assertTrue(rows("listings").isEmpty());
        assertTrue(rows("cityNews").isEmpty());
    }
}
