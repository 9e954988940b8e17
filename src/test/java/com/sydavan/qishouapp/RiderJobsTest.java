/*
 * Runs the rider's jobs under Robolectric, each test starting from the back end and most of them
 * from a login with the rider's phone and password. It covers login checks and what a login stores
 * (preferences, tracing, push tag, saved accounts), the saved-accounts popup, and the rider and
 * manager tab layouts. It also covers how pushed messages are counted, the personal page's links,
 * delivering, failing, cancelling and taking orders, calling the customer, and order details with
 * the address map. Tests act through clicks and confirm dialogs and wait with idleUntil wherever a
 * result comes back from a request. Static state that outlives one screen (MessageReceiver.oList,
 * DeliverymanTab.num, FakeGeocoder.places) is set or cleared by the test that relies on it.
 */
package com.sydavan.qishouapp;

import static com.sydavan.qishouapp.TestSupport.confirm;
import static com.sydavan.qishouapp.TestSupport.idleUntil;
import static com.sydavan.qishouapp.TestSupport.login;
import static com.sydavan.qishouapp.TestSupport.next;
import static com.sydavan.qishouapp.TestSupport.rows;
import static com.sydavan.qishouapp.TestSupport.text;
import static com.sydavan.qishouapp.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.trace.LBSTraceClient;
import com.sydavan.qishouapp.shadows.FakeGeocoder;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import controller.DeliverymanTab;
import controller.DetailedInformationActivity;
import controller.LoginView;
import controller.MyCollectActivity;
import controller.MyHistoryActivity;
import controller.MyInComeActivity;
import controller.NewOrderFromActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import model.global.MessageReceiver;
import model.global.MySqliteOpenHelper;
import model.global.PHPInterface;
import model.noum.ShopName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The rider's jobs (the start is in LaunchTest), as 张三 (rider 2 of shop 1) of the replacement's data. */
@RunWith(RobolectricTestRunner.class)
public class RiderJobsTest {
    /**
     * Rider 2's credentials, used by most tests.
     */
    static final String PHONE = "13800000001", PASSWORD = "111111";

    @Before
    public void backEnd() throws Exception {
        // Runs before every test, so the asserted orders and counts come from the back end's data.
        TestSupport.startBackEnd();
    }

    @Test
    public void logInChecksTheFieldsAndThePasswordThenStoresTheRider() {
        LoginView login = next(TestSupport.launch(), LoginView.class);
        login.findViewById(R.id.loginButton).performClick();
        // Empty fields are rejected on the spot, so the toast is checked without waiting.
        assertEquals("手机号或密码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phoneEditText)).setText(PHONE);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        // A wrong password needs the back end's answer, so the toast is awaited.
        idleUntil("wrong password toast", () -> "手机号不存在或密码错误。".equals(ShadowToast.getTextOfLatestToast()));

        login(login, PHONE, PASSWORD);
        SharedPreferences prefs = login.getSharedPreferences("DeliveryamnFile", Context.MODE_PRIVATE);
        // A login stores the rider's id, name, shop, phone, shop id, manager flag and rider key.
        // The flag is an int read with a default of -1, so a missing value would show.
        assertEquals(Arrays.asList("2", "张三", "东门店", "13800000001", "1", "0", "rider_2"),
                Arrays.asList(prefs.getString("deliveryman_id", null), prefs.getString("deliveryman_name", null),
                        prefs.getString("deliveryman_shop", null), prefs.getString("deliveryman_tel", null),
                        prefs.getString("deliveryman_shopid", null), "" + prefs.getInt("deliveryman_ismanager", -1),
                        prefs.getString("deliveryman_riderkey", null)));
        // The login starts tracing under the rider key and adds the shop's push tag.
        assertTrue(LBSTraceClient.isTracing(LoginView.serviceId, "rider_2"));
        assertTrue(XGPushManager.tags.contains("shopid:1"));

        // Logging the same account in again must leave one row in the saved-accounts table, not a
        // duplicate.
        login(Robolectric.buildActivity(LoginView.class).setup().get(), PHONE, PASSWORD);
        Cursor cursor = new MySqliteOpenHelper(login, "logininfol.db", null, 1).getReadableDatabase()
                .rawQuery("select num, password from loginl", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(PHONE + "/" + PASSWORD, cursor.getString(0) + "/" + cursor.getString(1));
        cursor.close();

        // A password containing +, a space, & and # still logs in and shows that rider's name, so
        // those characters must reach the back end unchanged.
        DeliverymanTab west = login(Robolectric.buildActivity(LoginView.class).setup().get(), "13800000003", "w5+5 &#");
        assertEquals("姓名：王五", text(west, R.id.deliverymanNameTextView));
    }

    @Test
    public void savedAccountsFillBothFields() {
        login(PHONE, PASSWORD);
        // Two accounts are saved. The login screen is then prefilled with the last one used.
        login(Robolectric.buildActivity(LoginView.class).setup().get(), "13800000002", "222222");
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        assertEquals("13800000002", text(login, R.id.phoneEditText));
        // The image button opens a popup that lists the saved accounts in the order they were
        // saved.
        login.findViewById(R.id.image_sql).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView accounts = popup.getContentView().findViewById(R.id.list_popuwindow);
        assertEquals(Arrays.asList(PHONE, "13800000002"), Arrays.asList(texts(rows(accounts).get(0)).get(0),
                texts(rows(accounts).get(1)).get(0)));
        // Picking an account fills in both the phone and the password and closes the popup.
        accounts.performItemClick(rows(accounts).get(0), 0, 0);
        assertEquals(PHONE + "/" + PASSWORD, text(login, R.id.phoneEditText) + "/" + text(login, R.id.passwordEditText));
        assertFalse(popup.isShowing());
    }

    @Test
    public void tabsOpenOnOrdersWithTheRiderOrManagerLayout() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        // A rider's tabs open on tab 1, the order list.
        assertEquals(1, tab.getTabHost().getCurrentTab());
        assertEquals(View.GONE, tab.findViewById(R.id.manager_history).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.mycollect).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.myhistory).getVisibility());
        // The rider's layout shows only the own-history button among these; the manager's buttons
        // stay hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.wangluo).getVisibility());

        DeliverymanTab manager = login(Robolectric.buildActivity(LoginView.class).setup().get(),
                "13900000000", "123456");
        // A manager login shows the manager's buttons and hides the rider's own history.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.manager_history).getVisibility());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.mycollect).getVisibility());
        assertEquals(View.GONE, manager.findViewById(R.id.myhistory).getVisibility());

        // Removes only the manager flag. The stored rider id still lets the launch screen go
        // straight to the tabs.
        manager.getSharedPreferences("DeliveryamnFile", Context.MODE_PRIVATE).edit().remove("deliveryman_ismanager").commit();
        DeliverymanTab noFlag = next(TestSupport.launch(), DeliverymanTab.class);
        // With no flag stored, the tabs fall back to the rider's layout.
        assertEquals(View.GONE, noFlag.findViewById(R.id.mycollect).getVisibility());
        assertEquals(View.VISIBLE, noFlag.findViewById(R.id.myhistory).getVisibility());
    }

    @Test
    public void pushedMessagesAreKeptAndCountedOnTheTakeOrdersButton() {
        // The message list and counter are static and outlive any one screen, so they are reset
        // before counting.
        MessageReceiver.oList.clear();
        DeliverymanTab.num = 0;
        Context app = RuntimeEnvironment.getApplication();
        for (String content : new String[] { "新订单#25", "新订单#26" }) {
            // Setting the package limits the broadcast to the app's own receivers.
            app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                    .putExtra("title", "新订单").putExtra("content", content));
        }
        // Delivers both broadcasts to the receiver before the list is read.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("新订单#25", "新订单#26"), MessageReceiver.oList);
        // Messages received before the login are kept and counted on the take-orders button.
        assertEquals("接单(2)", text(login(PHONE, PASSWORD), R.id.has_read));
    }

    @Test
    public void personalPageShowsTheRiderAndOpensItsScreens() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        tab.getTabHost().setCurrentTab(0);
        assertEquals(Arrays.asList("姓名：张三", "门店：东门店", "电话：13800000001"), Arrays.asList(
                text(tab, R.id.deliverymanNameTextView), text(tab, R.id.deliverymanShopTextView),
                text(tab, R.id.deliverymanTelTextView)));
        tab.findViewById(R.id.myIncome).performClick();
        // The income screen gets the rider id in the "EE" extra and the history screen in "LL".
        assertEquals("2", next(tab, MyInComeActivity.class).getIntent().getStringExtra("EE"));
        tab.findViewById(R.id.myhistory).performClick();
        assertEquals("2", next(tab, MyHistoryActivity.class).getIntent().getStringExtra("LL"));

        DeliverymanTab manager = login(Robolectric.buildActivity(LoginView.class).setup().get(),
                "13900000000", "123456");
        manager.findViewById(R.id.mycollect).performClick();
        // The manager's collect screen gets the shop id, "1", in the "BB" extra.
        assertEquals("1", next(manager, MyCollectActivity.class).getIntent().getStringExtra("BB"));
    }

    @Test
    public void deliveringMovesOrdersFromInProgressToCompleted() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        ListView list = tab.findViewById(R.id.orderListView);
        assertEquals("处理中(2)", text(tab, R.id.newOrderButton));
        assertEquals("已完成(0)", text(tab, R.id.overOrderButton));
        // The in-progress list starts with order #20, then #19.
        assertEquals(Arrays.asList("#20", "#19"), Arrays.asList(texts(rows(list).get(0)).get(0), texts(rows(list).get(1)).get(0)));

        // Delivers row 0 (#20). After the reload, row 0 is #19, which is then marked
        // undeliverable.
        rows(list).get(0).findViewById(R.id.state3HasReceiptButton).performClick();
        confirm();
        idleUntil("delivered", () -> text(tab, R.id.newOrderButton).equals("处理中(1)"));
        rows(list).get(0).findViewById(R.id.state3BadOrderButton).performClick();
        confirm();
        idleUntil("undeliverable", () -> text(tab, R.id.newOrderButton).equals("处理中(0)"));
        // Both orders count as completed: one delivered, one undeliverable.
        assertEquals("已完成(2)", text(tab, R.id.overOrderButton));

        tab.findViewById(R.id.overOrderButton).performClick();
        List<View> done = rows(list);
        assertEquals("#19", texts(done.get(0)).get(0));
        // Each completed row uses a layout for its state: #19 has the state-6 views and #20 the
        // state-5 views.
        assertNotNull(done.get(0).findViewById(R.id.state6OrderIdTextView));
        assertEquals("#20", texts(done.get(1)).get(0));
        assertNotNull(done.get(1).findViewById(R.id.state5OrderIdTextView));
        // The back end no longer has any in-progress orders for rider 2.
        assertEquals(0, PHPInterface.getOrderList("2").length);
    }

    @Test
    public void longPressCancelsAnOrderBackToTheShop() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        ListView list = tab.findViewById(R.id.orderListView);
        // Row 1 is #19; the touch goes to the row's inner layout, which handles clicks and long
        // presses.
        View row = list.getChildAt(1).findViewById(R.id.linearLayout);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advances the looper past the long-press timeout while the finger is down, so the release
        // comes after a long press.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
        // The long press must not also open the details screen, as a plain click would.
        assertNull(shadowOf((android.app.Activity) tab).peekNextStartedActivity());
        confirm();
        idleUntil("cancelled", () -> text(tab, R.id.newOrderButton).equals("处理中(1)"));
        boolean waiting = false;
        for (ShopName order : PHPInterface.getShopList("1")) {
            // After cancelling, order 19 is back among shop 1's waiting orders.
            waiting |= order.getShopNamenum().equals("19");
        }
        assertTrue(waiting);
    }

    @Test
    public void telButtonCallsTheCustomer() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        rows((ListView) tab.findViewById(R.id.orderListView)).get(0).findViewById(R.id.state3CancelDeliveryButton)
                .performClick();
        // This button starts a call intent to the first order's customer number.
        Intent call = shadowOf((android.app.Activity) tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000002", call.getDataString());
    }

    @Test
    public void takingNewOrdersMakesThemTheRiders() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        tab.findViewById(R.id.has_read).performClick();
        NewOrderFromActivity take = next(tab, NewOrderFromActivity.class);
        GridView grid = take.findViewById(R.id.new_order_from_gridview);
        idleUntil("waiting orders", () -> grid.getAdapter() != null);
        List<View> cells = rows(grid);
        // The four waiting orders are listed newest first.
        assertEquals(Arrays.asList("#24", "#23", "#22", "#21"), Arrays.asList(texts(cells.get(0)).get(0),
                texts(cells.get(1)).get(0), texts(cells.get(2)).get(0), texts(cells.get(3)).get(0)));
        View ok = take.findViewById(R.id.new_Order_from_ok);
        // The OK button stays disabled until at least one order is selected.
        assertFalse(ok.isEnabled());
        // Clicks toggle the selection: 0 on, 1 on, 0 off, 0 on. Orders 0 and 1 end up selected,
        // and OK becomes enabled.
        for (int position : new int[] { 0, 1, 0, 0 }) {
            grid.performItemClick(cells.get(position), position, position);
        }
        assertTrue(ok.isEnabled());
        ok.performClick();
        idleUntil("back to the tabs", () -> shadowOf(take).peekNextStartedActivity() != null);
        DeliverymanTab back = next(take, DeliverymanTab.class);
        // 2 orders in progress plus the 2 taken gives 4.
        idleUntil("orders", () -> text(back, R.id.newOrderButton).equals("处理中(4)"));
        // The take button loses its count after taking orders.
        assertEquals("接单", text(back, R.id.has_read));
        // Of the shop's 4 waiting orders, 2 remain.
        assertEquals(2, PHPInterface.getShopList("1").size());
    }

    @Test
    public void orderDetailsShowHeaderFoodsAndPaymentImageAndTheAddressMap() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        tab.findViewById(R.id.overOrderButton).performClick();
        tab.findViewById(R.id.newOrderButton).performClick();
        ListView orders = tab.findViewById(R.id.orderListView);
        // The list has no item-click handler, so performItemClick returns false. Details open
        // through the row's inner layout.
        assertFalse(orders.performItemClick(rows(orders).get(0), 0, 0));
        rows(orders).get(0).findViewById(R.id.linearLayout).performClick();
        DetailedInformationActivity details = next(tab, DetailedInformationActivity.class);
        ListView list = details.findViewById(R.id.detailed_information_listView);
        idleUntil("details", () -> list.getAdapter() != null);
        List<View> rows = rows(list);
        // Four rows: the order header, one row for each of the two foods, and the payment image.
        assertEquals(4, rows.size());
        List<String> header = texts(rows.get(0));
        assertTrue(header.toString(), header.containsAll(Arrays.asList("订单号：1006", "流水号：20", "总价格：62.00元",
                "顾客姓名：刘女士", "顾客电话：13700000002", "送货地点：北京市朝阳区光华路8号", "支付方式：货到付款", "是否支付：未支付")));
        // The order time is the third text from the end; only its start is checked.
        assertTrue(header.toString(), header.get(header.size() - 3).startsWith("订餐时间：20"));
        assertEquals(Arrays.asList("餐品名：鱼香肉丝", "餐品数量：1份", "餐品单价：26.00元"), texts(rows.get(1)));
        assertEquals(Arrays.asList("餐品名：饺子", "餐品数量：2盘", "餐品单价：18.00元"), texts(rows.get(2)));
        assertNotNull(((ImageView) rows.get(3).findViewById(R.id.bitMap)).getDrawable());

        Address place = new Address(Locale.CHINA);
        place.setLatitude(39.93);
        place.setLongitude(116.46);
        // Registers the coordinates that the geocoder returns for the order's address string.
        FakeGeocoder.places.put("北京市朝阳区光华路8号", place);
        rows.get(0).findViewById(R.id.productaddress).performClick();
        BaiduMap map = ((MapView) next(details, MapActivity.class).findViewById(R.id.bmapView)).getMap();
        List<OverlayOptions> drawn = map.getOverlays();
        assertEquals(1, drawn.size());
        // The map shows a single marker at the address and centres on it.
        assertEquals(((MarkerOptions) drawn.get(0)).getPosition(), map.getMapStatus().getTarget());
        assertEquals(39.93, ((MarkerOptions) drawn.get(0)).getPosition().latitude, 1e-9);
        assertEquals(116.46, ((MarkerOptions) drawn.get(0)).getPosition().longitude, 1e-9);

        // With no place registered, the address can't be resolved. The map opens with a toast and
        // draws nothing.
        FakeGeocoder.places.clear();
        rows.get(0).findViewById(R.id.productaddress).performClick();
        MapActivity unknown = next(details, MapActivity.class);
        assertEquals("未找到该地址", ShadowToast.getTextOfLatestToast());
        assertTrue(((MapView) unknown.findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty());
    }
}
