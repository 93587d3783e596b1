package com.selratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class ReferenceDataTest extends ApiTestBase {

    @Test
    public void areasChangedAfterTheLastUpdateTime() throws Exception {
        jdbc.update("INSERT INTO area VALUES (11, '北京', 0, 1, 2, 100), (31, '上海', 0, 1, 1, 300), (44, '广东', 0, 0, 3, 100),"
                + " (4401, '广州', 44, 0, 0, 200), (4403, '深圳', 44, 0, 0, 100)");
        JsonNode provinces = get("/v1/areas/province?lastUpdateTime=150", null).get("data");
        assertEquals(300, provinces.get("lastUpdateTime").asInt());
        assertEquals("[上海]", names(provinces.get("provinces"), "areaName"));
        JsonNode all = data(get("/v1/areas/all?lastUpdateTime=150", null)).get("provinces");
        assertEquals("[上海, 广东]", names(all, "areaName"));
        assertEquals("[广州]", names(all.get(1).get("cities"), "areaName"));
        JsonNode cities = data(get("/v1/areas/province/44/cities", null));
        assertEquals("[广州, 深圳]", names(cities.get("cities"), "areaName"));
        assertEquals(200, cities.get("lastUpdateTime").asInt());
        assertEquals("[上海]", names(data(get("/v1/areas/topMainstreamProvince?limit=1", null)), "areaName"));
        assertEquals("[上海, 北京]", names(data(get("/v1/areas/allMainstreamProvince", null)), "areaName"));
    }

    @Test
    public void appHomeBanners() throws Exception {
        jdbc.update("INSERT INTO banner (title, picture, position, status, sort) VALUES ('b', 'b.png', 'APP_HOME', 'ENABLE', 2),"
                + " ('a', 'a.png', 'APP_HOME', 'ENABLE', 1), ('off', 'c.png', 'APP_HOME', 'DISABLE', 0), ('web', 'd.png', 'WEB_HOME', 'ENABLE', 0)");
        assertEquals("[a, b]", names(data(get("/v1/banners", null)), "title"));
    }

    @Test
    public void categoryTreesLiftTheNewestUpdateTime() throws Exception {
        jdbc.update("INSERT INTO category (category_id, category_name, parent_id, status, sort, update_time) VALUES"
                + " (1, 'film', 0, 'ENABLE', 1, 100), (2, 'action', 1, 'ENABLE', 1, 500), (3, 'love', 1, 'DISABLE', 2, 100),"
                + " (4, 'music', 0, 'ENABLE', 2, 100), (5, 'old', 0, 'DISABLE', 3, 100)");
        JsonNode all = get("/v1/categories?lastUpdateTime=100", null);
        assertEquals(500, all.get("lastUpdateTime").asInt());
        assertEquals("[film, music]", names(all.get("data"), "categoryName"));
        assertFalse(all.get("data").get(0).has("updateTime"));
        assertEquals("[action]", names(all.get("data").get(0).get("children"), "categoryName"));
        assertEquals("[film, music]", names(data(get("/v1/categories/root", null)), "categoryName"));
        assertEquals("[action]", names(data(get("/v1/categories/film", null)), "categoryName"));
        JsonNode unchanged = get("/v1/categories?lastUpdateTime=500", null);
        assertEquals(0, unchanged.get("data").size());
        assertFalse(unchanged.has("lastUpdateTime"));
    }

    @Test
    public void countriesNeedTheLastUpdateTime() throws Exception {
        jdbc.update("INSERT INTO country VALUES (1, '中国', 100), (2, '美国', 200)");
        JsonNode countries = data(get("/v1/countries?lastUpdateTime=100", null));
        assertEquals("[美国]", names(countries.get("countries"), "countryName"));
        assertEquals(200, countries.get("lastUpdateTime").asInt());
        JsonNode refused = get("/v1/countries", null);
        assertEquals(1, refused.get("code").asInt());
        assertEquals("没有最后更新时间", refused.get("msg").asText());
    }

    @Test
    public void recentSearchWordsAndDayLimits() throws Exception {
        jdbc.update("INSERT INTO search_word (word, create_time) VALUES ('旧', 1), ('新', 3), ('旧', 2)");
        assertEquals("[\"新\",\"旧\"]", data(get("/v1/searchWord", null)).toString());
        jdbc.update("INSERT INTO spread_bonus_limit VALUES (30), (7)");
        assertEquals("[7,30]", data(get("/v1/shareBonusDayLimits", null)).toString());
    }

    @Test
    public void subChannelsAndMainstreamOfAProvince() throws Exception {
        jdbc.update("INSERT INTO sub_channel (sub_channel_name, sub_channel_type, province_id, sort) VALUES"
                + " ('纪录', 'SUB_CHANNEL', NULL, 2), ('动画', 'SUB_CHANNEL', NULL, 1), ('北京台', 'MAINSTREAM', 11, 1), ('上海台', 'MAINSTREAM', 31, 1)");
        assertEquals("[动画]", names(data(get("/v1/subChannels?limit=1", null)), "subChannelName"));
        assertEquals("[动画, 纪录]", names(data(get("/v1/subChannels", null)), "subChannelName"));
        assertEquals("[北京台]", names(data(get("/v1/subChannels/11/mainstream", null)), "subChannelName"));
    }

    @Test
    public void systemCutsOfTheOrganisation() throws Exception {
        jdbc.update("INSERT INTO org_account_cut (org_account_id, cut_name, percent, sort) VALUES (NULL, '平台', 10, 1), (NULL, '税', 5, 2), (7, '其它', 50, 1)");
        assertEquals("[平台, 税]", names(data(get("/v1/orgAccounts/cctv/cuts", null)), "cutName"));
        assertEquals(15, spring.getBean(com.selratra.service.OrgAccountService.class).getOrgAccountCutPercent(null));
    }

    @Test
    public void latestAndroidReleaseAndIOSAuditing() throws Exception {
        jdbc.update("INSERT INTO app (system, version, create_time) VALUES ('android', '1.0', 1), ('android', '1.1', 2), ('iOS', '2.0', 3)");
        assertEquals("1.1", data(get("/v1/apps", null)).get("version").asText());
        assertTrue(data(get("/v1/apps/iOS/3.1.0", null)).asBoolean());
        assertFalse(data(get("/v1/apps/iOS/3.0.0", null)).asBoolean());
    }

    @Test
    public void paymentSwitchesAndTheDailyInAppPurchaseCap() throws Exception {
        assertFalse(data(get("/v1/apps/iOS/payment", null)).get("iap").asBoolean());
        JsonNode android = data(get("/v1/apps/android/payment", null));
        assertTrue(android.get("alipay").asBoolean() && android.get("wxpay").asBoolean() && !android.has("iap"));
        String token = signUp("13800000001");
        assertTrue(data(get("/v1/apps/iOS/payment", token)).get("iap").asBoolean());
        String order = "INSERT INTO blockchain_order (order_no, order_type, pay_type, account_id, total_fee, status, trade_time, create_time) VALUES ";
        jdbc.update(order + "('C1', 'CHARGE', 'IOS_IAP', 1, 10001, 0, ?, 0), ('W1', 'WATCH', 'IOS_IAP', 1, 10001, 1, ?, 0),"
                + " ('C2', 'CHARGE', 'IOS_IAP', 1, 10001, 1, ?, 0)", now(), now(), now() - 2 * 86400);
        assertTrue(data(get("/v1/apps/iOS/payment", token)).get("iap").asBoolean());
        jdbc.update(order + "('C3', 'CHARGE', 'IOS_IAP', 1, 5000, 1, ?, 0), ('C4', 'CHARGE', 'IOS_IAP', 1, 5001, 1, ?, 0)", now(), now());
        assertFalse(data(get("/v1/apps/iOS/payment", token)).get("iap").asBoolean());
    }

    protected static String names(JsonNode list, String field) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (JsonNode item : list) {
            names.add(item.get(field).asText());
        }
        return names.toString();
    }
}
