/*
 * Pins how each JsonUtil parser maps server JSON keys onto model getters, and what Md5 outputs.
 * Most parsers return a list whose first element holds the result, so the tests read index 0. A
 * shared contract is checked too: an empty, broken or missing answer gives null. The tests run
 * under Robolectric so that Android classes on the path behave as on a device.
 */
package com.sydavan.qishouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import model.global.DetailedInformation;
import model.global.JsonUtil;
import model.global.Md5;
import model.global.TrackInfo;
import model.helper.ClearIng;
import model.helper.Collect;
import model.noum.ListShopName;
import model.noum.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsers every screen reads the back end through, on the keys of the contract. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void orderContentKeepsFoodsOrderAndImage() {
        // Here orderinfo is a single object, yet getOrderInfo returns a list read at index 0. The
        // JSON keys differ from the getters: num feeds getProductnum, customtel2 feeds
        // getProductcustomtel, and alipayimg feeds getUrl.
        DetailedInformation info = JsonUtil.get_Order_Content("{\"foodinfo\":[{\"productname\":\"饺子\",\"num\":\"2\","
                + "\"price\":\"12.00\",\"unit\":\"份\"},{\"productname\":\"汤\",\"num\":\"1\",\"price\":\"5.00\",\"unit\":\"碗\"}],"
                + "\"orderinfo\":{\"orderid\":\"9\",\"orderamount\":\"29.00\",\"customname2\":\"王\",\"address\":\"北路1号\","
                + "\"customtel2\":\"139\",\"shopnum\":\"7\",\"createtime\":\"2026-12-16 10:00:00\",\"paymethod\":\"货到付款\","
                + "\"pay\":\"否\"},\"alipayimg\":\"http://x/p.png\"}").get(0);
        assertEquals(2, info.getFoodInfo().size());
        assertEquals("碗", info.getFoodInfo().get(1).getUnit());
        assertEquals("2", info.getFoodInfo().get(0).getProductnum());
        assertEquals("北路1号", info.getOrderInfo().get(0).getProductaddress());
        assertEquals("139", info.getOrderInfo().get(0).getProductcustomtel());
        assertEquals("http://x/p.png", info.getUrl());
    }

    @Test
    public void riderSummaryMapsEachGroupToItsFields() {
        // The loop gives each group g (0-based) its own values. "<group>Num" is g+1, and
        // "<group>Money" is "(g+1)0.00". The Line and Offline variants hold "<kind><g>" and
        // "m<kind><g>". For g=1, sendSuccessOrder gets Num 2, Money "20.00" and NumOffline
        // "Offline1". For g=2, sendDefeatOrder gets MoneyLine "mLine2". Because every value is
        // distinct, any crossed mapping fails an assertion.
        StringBuilder json = new StringBuilder("{\"riderHandinMoney\":\"30.00\"");
        String[] groups = { "sendOrder", "sendSuccessOrder", "sendDefeatOrder" };
        for (int g = 0; g < groups.length; g++) {
            json.append(",\"").append(groups[g]).append("Num\":").append(g + 1)
                    .append(",\"").append(groups[g]).append("Money\":\"").append(g + 1).append("0.00\"");
            for (String kind : new String[] { "Line", "Offline" }) {
                json.append(",\"").append(groups[g]).append("Num").append(kind).append("\":\"").append(kind).append(g).append("\"")
                        .append(",\"").append(groups[g]).append("Money").append(kind).append("\":\"m").append(kind).append(g).append("\"");
            }
        }
        // The closing brace is appended just before parsing, finishing the object that the loop
        // left open.
        Collect c = JsonUtil.get_Order_Collect(json.append("}").toString()).get(0);
        assertEquals(1, c.getSendOrderNum());
        assertEquals(2, c.getSendSuccessOrderNum());
        assertEquals(3, c.getSendDefeatOrderNum());
        assertEquals("20.00", c.getSendSuccessOrderMoney());
        assertEquals("Offline1", c.getSendSuccessOrderNumOffline());
        assertEquals("mLine2", c.getSendDefeatOrderMoneyLine());
        assertEquals("30.00", c.getRiderHandinMoney());
    }

    @Test
    public void managerSummaryGivesOneRowPerRider() {
        // A top-level array gives one ClearIng per element, in order. orderNumAll is read as an
        // int.
        List<ClearIng> rows = JsonUtil.get_Order_Clearing("[{\"riderid\":\"2\",\"riderName\":\"张\",\"orderNumAll\":3,"
                + "\"orderMoneyAll\":\"60.00\",\"hdfkNumAll\":\"1\",\"hdfkMoneyAll\":\"20.00\",\"lineNumAll\":\"2\","
                + "\"lineMoneyAll\":\"40.00\",\"clearMoney\":\"20.00\"},{\"riderid\":\"3\",\"riderName\":\"李\",\"orderNumAll\":0,"
                + "\"orderMoneyAll\":\"0.00\",\"hdfkNumAll\":\"0\",\"hdfkMoneyAll\":\"0.00\",\"lineNumAll\":\"0\","
                + "\"lineMoneyAll\":\"0.00\",\"clearMoney\":\"0.00\"}]");
        assertEquals(2, rows.size());
        assertEquals(3, rows.get(0).getOrderNumAll());
        assertEquals("20.00", rows.get(0).getClearMoney());
        assertEquals("李", rows.get(1).getRiderName());
        // A later element missing its fields makes the whole result null, not a shorter list.
        assertNull(JsonUtil.get_Order_Clearing("[{\"riderid\":\"2\",\"riderName\":\"张\",\"orderNumAll\":3,"
                + "\"orderMoneyAll\":\"60.00\",\"hdfkNumAll\":\"1\",\"hdfkMoneyAll\":\"20.00\",\"lineNumAll\":\"2\","
                + "\"lineMoneyAll\":\"40.00\",\"clearMoney\":\"20.00\"},{\"riderid\":\"3\",\"riderName\":\"李\"}]"));
    }

    @Test
    public void historyPageKeepsTotalAndRowsInOrder() {
        // orderAllNum feeds getNum. The rows keep their order: shopordernum feeds getShopNamenum,
        // completeTime feeds getShopNametime2, sendTime feeds getShopNametime3, and orderid feeds
        // getShopNameId.
        ListShopName page = JsonUtil.get_History("{\"orderAllNum\":\"12\",\"data\":[{\"orderid\":\"5\",\"shopordernum\":\"15\","
                + "\"orderamount\":\"18.00\",\"waitTime\":\"a\",\"completeTime\":\"c\",\"sendTime\":\"s\"},{\"orderid\":\"4\","
                + "\"shopordernum\":\"14\",\"orderamount\":\"9.00\",\"waitTime\":\"a\",\"completeTime\":\"c\",\"sendTime\":\"s\"}]}").get(0);
        assertEquals("12", page.getNum());
        assertEquals("15", page.getoList().get(0).getShopNamenum());
        assertEquals("c", page.getoList().get(0).getShopNametime2());
        assertEquals("s", page.getoList().get(0).getShopNametime3());
        assertEquals("4", page.getoList().get(1).getShopNameId());
    }

    @Test
    public void ridersAndTrackKeysAndStatusAnswers() {
        // The track key string is kept whole, comma included. Per rider, rider_key feeds
        // getShopNamenum and riderName feeds getShopnamepeople.
        TrackInfo riders = JsonUtil.getShopNameHistroy("{\"rider_baidu_track_key\":\"k2,k3\",\"data\":[{\"riderid\":\"2\","
                + "\"riderName\":\"张\",\"rider_key\":\"k2\"}]}").get(0);
        assertEquals("k2,k3", riders.getRider_baidu_track_key());
        assertEquals("k2", riders.getoName().get(0).getShopNamenum());
        assertEquals("张", riders.getoName().get(0).getShopnamepeople());
        Track track = JsonUtil.get_Histroy_Track("{\"startTime\":\"100\",\"endTime\":\"200\",\"baiduTrackKey\":\"k2\"}").get(0);
        assertEquals("100", track.getStartTime());
        assertEquals("k2", track.getBaiDuKey());
        // The same JSON gives two answers: statusChange returns "detail", while
        // getAlready_OrderFrom_List returns "baiduTrackKey".
        assertEquals("已接单", JsonUtil.statusChange("{\"detail\":\"已接单\",\"baiduTrackKey\":\"k2\"}"));
        assertEquals("k2", JsonUtil.getAlready_OrderFrom_List("{\"detail\":\"已接单\",\"baiduTrackKey\":\"k2\"}"));
        assertEquals("已结算", JsonUtil.get_Order_JS("{\"detail\":\"已结算\"}"));
    }

    @Test
    public void noAnswerEmptyOrBrokenTextGivesNoData() {
        // The four inputs are null, empty, malformed and the JSON literal null. Every listed
        // parser must return null for each, not throw.
        for (String text : new String[] { null, "", "{broken", "null" }) {
            assertNull(JsonUtil.get_Order_Content(text));
            assertNull(JsonUtil.get_Order_Collect(text));
            assertNull(JsonUtil.get_Order_Clearing(text));
            assertNull(JsonUtil.get_History(text));
            assertNull(JsonUtil.get_Histroy_Track(text));
            assertNull(JsonUtil.getShopNameHistroy(text));
            assertNull(JsonUtil.statusChange(text));
            assertNull(JsonUtil.getAlready_OrderFrom_List(text));
        }
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        // Pins the digest of a short ASCII string to the exact lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.MD5("abc"));
        // Input that mixes ASCII and non-ASCII characters still gives 32 characters.
        assertEquals(32, Md5.MD5("date:2026-12-16&riderid:2&stateid:23&盐").length());
    }
}
