/*
 * Drives the manager's screens under Robolectric against the back end started before each test:
 * settling a rider's unsettled figures, the live map of riders' last positions, and a rider's
 * history down to the route of one delivered order. The helpers work as a chain. moveTo sets the
 * device's last GPS fix before a rider logs in, and that rider's marker later appears at that
 * place. logOut returns the login screen, which the next login reuses. openLiveMap waits for the
 * rider fetch before building the map screen. labelledMarkers reads the map's overlays as marker
 * and label pairs. The route test uses real sleeps because traces are kept by the second.
 */
package com.sydavan.qishouapp;

import static com.sydavan.qishouapp.TestSupport.confirm;
import static com.sydavan.qishouapp.TestSupport.idleUntil;
import static com.sydavan.qishouapp.TestSupport.login;
import static com.sydavan.qishouapp.TestSupport.next;
import static com.sydavan.qishouapp.TestSupport.rows;
import static com.sydavan.qishouapp.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;

import controller.DeliverymanTab;
import controller.LoginView;
import controller.Manager_HistroyActivity;
import controller.MyCollectActivity;
import controller.MyHistoryActivity;
import controller.NewOrderFromActivity;
import controller.NewTrack;
import controller.TrackRoute;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.global.HttpUtil;
import model.global.JsonUtil;
import model.helper.Collect;
import model.noum.ShopName;
import model.view.HistroyAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The manager's jobs, as 赵经理 of shop 1, with the riders 张三 (2) and 李四 (3). */
@RunWith(RobolectricTestRunner.class)
public class ManagerJobsTest {

    @Before
    public void backEnd() throws Exception {
        // Runs before every test, so each one sees the back-end data that the asserted counts and
        // sums depend on.
        TestSupport.startBackEnd();
    }

    private static DeliverymanTab loginManager(LoginView login) {
        // Logs in with the manager's phone and password; the helper returns the tab screen that
        // the login opens.
        DeliverymanTab tab = login(login, "13900000000", "123456");
        // Tab 0 is the personal page, where the manager's collect and live-map buttons sit.
        tab.getTabHost().setCurrentTab(0);
        return tab;
    }

    /** Puts the device at a place, as its GPS would. */
    private static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current time, so it reads as a fresh position rather than an old
        // one.
        location.setTime(System.currentTimeMillis());
        // The shadow LocationManager keeps this as the GPS provider's last known location, which
        // later steps of the app can read.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Logs out from the settings tab; the login screen it opens. */
    private static LoginView logOut(DeliverymanTab tab) {
        // Tab 2 holds the log-out button. Its confirm dialog must be accepted before the login
        // screen is started.
        tab.getTabHost().setCurrentTab(2);
        tab.findViewById(R.id.exitLoginButton).performClick();
        confirm();
        // The login screen started by the tab is returned, so a test can log the next account in
        // without relaunching the app.
        return next(tab, LoginView.class);
    }

    private static ActivityController<NewTrack> openLiveMap(DeliverymanTab manager) {
        manager.findViewById(R.id.manager_history).performClick();
        // The map screen is started only after the riders have been fetched, so the wait is for a
        // started intent, not for the click.
        idleUntil("riders fetched", () -> shadowOf((Activity) manager).peekNextStartedActivity() != null);
        // Building the map screen from the started intent keeps whatever extras the tab put on it.
        // setup() then runs create, start and resume.
        return Robolectric.buildActivity(NewTrack.class, shadowOf((Activity) manager).getNextStartedActivity()).setup();
    }

    /** What the map shows: each marker's place, with the label drawn there. */
    private static Map<String, LatLng> labelledMarkers(NewTrack track) {
        Map<String, LatLng> shown = new HashMap<>();
        // The map draws each rider as a marker followed by a text label, so overlays come in
        // pairs.
        List<OverlayOptions> drawn = ((MapView) track.findViewById(R.id.bmapView)).getMap().getOverlays();
        // The loop steps two at a time and stops before an unpaired trailing overlay. For example,
        // [marker A, label x at A, marker B, label y at B] gives {x: A, y: B}.
        for (int i = 0; i + 1 < drawn.size(); i += 2) {
            LatLng at = ((MarkerOptions) drawn.get(i)).getPosition();
            // A label must sit on its marker's position, or the pairing is off. A repeated label
            // text would overwrite the earlier entry in the map.
            assertEquals(at, ((TextOptions) drawn.get(i + 1)).getPosition());
            shown.put(((TextOptions) drawn.get(i + 1)).getText(), at);
        }
        return shown;
    }

    private static List<String> cells(ListView list, int row) {
        // Returns the texts of one list row, in view order.
        return texts(rows(list).get(row));
    }

    @Test
    public void settlingARiderZeroesItsFigures() {
        // The manager is reached through the launch screen and a fresh login, as a user would.
        DeliverymanTab manager = loginManager(TestSupport.next(TestSupport.launch(), LoginView.class));
        manager.findViewById(R.id.mycollect).performClick();
        MyCollectActivity collect = next(manager, MyCollectActivity.class);
        ListView list = collect.findViewById(R.id.listClearing);
        // The adapter is set only once the riders' figures have arrived, so its presence marks the
        // end of loading.
        idleUntil("riders' figures", () -> list.getAdapter() != null);
        // The figures add up: 5 cash-on-delivery orders (312.00) plus 6 online orders (388.00)
        // make 11 orders (700.00). The amount to hand in equals the cash-on-delivery sum, 312.00.
        assertEquals(Arrays.asList("张三", "11单", "700.00元", "货到付款", "5单", "312.00元", "在线支付", "6单", "388.00元",
                "应交金额", "312.00元", "结算"), cells(list, 0));
        assertEquals(Arrays.asList("李四", "2单", "152.00元"), cells(list, 1).subList(0, 3));

        // Settles the first rider only; the confirm dialog must be accepted before anything is
        // sent.
        rows(list).get(0).findViewById(R.id.btn_collect).performClick();
        confirm();
        // The toast reports what was settled, the rider's full 11 orders and 700.00, before the
        // list reloads.
        idleUntil("settled", () -> "结算完成:11单,共700.00元".equals(ShadowToast.getTextOfLatestToast()));
        // Cell 1 is the order count. Waiting for it to read zero means the list was reloaded from
        // the back end.
        idleUntil("reloaded", () -> cells(list, 0).get(1).equals("0单"));
        assertEquals(Arrays.asList("张三", "0单", "0.00元", "货到付款", "0单", "0.00元", "在线支付", "0单", "0.00元",
                "应交金额", "0.00元", "结算"), cells(list, 0));
        // The second rider's count stays at 2, so settling touches only the chosen rider.
        assertEquals("2单", cells(list, 1).get(1));
        Map<String, Object> rider = new HashMap<>();
        rider.put("riderid", "2");
        // Queries the back end directly for rider 2, bypassing the screen, so the settlement is
        // shown to have been stored, not just redrawn.
        Collect income = JsonUtil.get_Order_Collect(HttpUtil.doPost("rider/get_riderorder_summariz.php", rider)).get(0);
        assertEquals(0, income.getSendSuccessOrderNum());
        assertEquals("0.00", income.getRiderHandinMoney());
    }

    @Test
    public void liveMapLabelsEachRecentRiderAndFollowsAMove() throws Exception {
        // The first rider's position is set before its login. It is logged out again, so the
        // second rider can log in from a different place.
        moveTo(39.91, 116.40);
        LoginView login = logOut(login("13800000001", "111111"));
        moveTo(39.95, 116.45);
        login = logOut(login(login, "13800000002", "222222"));
        ActivityController<NewTrack> liveMap = openLiveMap(loginManager(login));
        NewTrack track = liveMap.get();
        // Both riders logged in before the map opened, so both must appear, keyed by their label
        // text.
        idleUntil("both riders", () -> labelledMarkers(track).size() == 2);
        assertEquals(39.91, labelledMarkers(track).get("张三").latitude, 1e-9);
        assertEquals(39.95, labelledMarkers(track).get("李四").latitude, 1e-9);
        assertEquals(116.40, labelledMarkers(track).get("张三").longitude, 1e-9);

        // After the map is open, the first rider logs in again from a new place. The map's
        // periodic refresh must move that marker there.
        moveTo(39.99, 116.50);
        login(Robolectric.buildActivity(LoginView.class).setup().get(), "13800000001", "111111");
        idleUntil("the move", () -> labelledMarkers(track).containsKey("张三")
                && labelledMarkers(track).get("张三").latitude == 39.99);
        assertEquals(116.50, labelledMarkers(track).get("张三").longitude, 1e-9);

        // The polling thread is private, so it is read by reflection before the screen is
        // destroyed.
        Field field = NewTrack.class.getDeclaredField("refreshThread");
        field.setAccessible(true);
        Thread refresh = (Thread) field.get(track);
        liveMap.destroy();
        // Destroying the map screen must end its polling thread; a still-running thread would keep
        // querying after the screen is gone.
        idleUntil("polling stopped", () -> !refresh.isAlive());
    }

    @Test
    public void ridersHistoryShowsTheRouteOfAnOrder() throws Exception {
        // The starting position becomes the first point of the order's route.
        moveTo(39.90, 116.40);
        DeliverymanTab tab = login("13800000001", "111111");
        Thread.sleep(1100); // traces are kept by the second: none from before this pick-up in its span
        tab.findViewById(R.id.has_read).performClick();
        NewOrderFromActivity take = next(tab, NewOrderFromActivity.class);
        GridView grid = take.findViewById(R.id.new_order_from_gridview);
        idleUntil("waiting orders", () -> grid.getAdapter() != null);
        // Selects the first waiting order; it later appears as #24 in the rider's history.
        grid.performItemClick(rows(grid).get(0), 0, 0);
        take.findViewById(R.id.new_Order_from_ok).performClick();
        idleUntil("taken", () -> shadowOf(take).peekNextStartedActivity() != null);
        DeliverymanTab rider = next(take, DeliverymanTab.class);
        // The rider already had 2 orders in progress; taking one makes 3.
        idleUntil("orders", () -> TestSupport.text(rider, R.id.newOrderButton).equals("处理中(3)"));
        // Moves the device twice, each time 0.02 degrees further on: 39.92/116.42, then
        // 39.94/116.44. The three-second gaps give each position its own time in the trace.
        for (double step : new double[] { 0.02, 0.04 }) {
            Thread.sleep(3000);
            moveTo(39.90 + step, 116.40 + step);
        }
        Thread.sleep(3000);
        // Delivering the order closes its span, so the route covers the pick-up and both moves.
        rows((ListView) rider.findViewById(R.id.orderListView)).get(0).findViewById(R.id.state3HasReceiptButton).performClick();
        confirm();
        idleUntil("delivered", () -> TestSupport.text(rider, R.id.newOrderButton).equals("处理中(2)"));

        // Logs the rider out, logs in as the manager and opens the live map, whose history button
        // lists the riders.
        NewTrack track = openLiveMap(loginManager(logOut(rider))).get();
        track.findViewById(R.id.histroy).performClick();
        Manager_HistroyActivity riders = next(track, Manager_HistroyActivity.class);
        ListView list = riders.findViewById(R.id.manager_history_work);
        idleUntil("riders", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("张三", "历史订单"), cells(list, 0));
        assertEquals("李四", cells(list, 1).get(0));
        rows(list).get(0).findViewById(R.id.btn_manager_newmap).performClick();
        MyHistoryActivity history = next(riders, MyHistoryActivity.class);
        // The rider's id travels to the history screen in the "LL" extra.
        assertEquals("2", history.getIntent().getStringExtra("LL"));
        ListView orders = history.findViewById(R.id.history_work);
        idleUntil("history", () -> orders.getAdapter() != null);
        assertEquals("#24", cells(orders, 0).get(0));
        // Cell 5 is the map button. It is present in the manager's view of a rider's history,
        // unlike the rider's own history.
        assertEquals("地图", cells(orders, 0).get(5));

        rows(orders).get(0).findViewById(R.id.btn_map).performClick();
        // The route screen is started only after the order's track data has been fetched.
        idleUntil("route", () -> shadowOf(history).peekNextStartedActivity() != null);
        TrackRoute route = next(history, TrackRoute.class);
        // Three overlays are expected: the route polyline, then a start marker and an end marker.
        idleUntil("drawn", () -> ((MapView) route.findViewById(R.id.bmapView)).getMap().getOverlays().size() == 3);
        List<OverlayOptions> drawn = ((MapView) route.findViewById(R.id.bmapView)).getMap().getOverlays();
        List<Double> latitudes = new ArrayList<>();
        // Consecutive points at the same latitude are collapsed, since a place can be recorded
        // more than once. The route must reduce to 39.90, 39.92, 39.94.
        for (LatLng point : ((PolylineOptions) drawn.get(0)).getPoints()) {
            if (latitudes.isEmpty() || latitudes.get(latitudes.size() - 1) != point.latitude) {
                latitudes.add(point.latitude);
            }
        }
        assertEquals(Arrays.asList(39.90, 39.92, 39.94), latitudes);
        // The start marker sits on the pick-up position and the end marker on the last move.
        assertEquals(39.90, ((MarkerOptions) drawn.get(1)).getPosition().latitude, 1e-9);
        assertEquals(39.94, ((MarkerOptions) drawn.get(2)).getPosition().latitude, 1e-9);
        route.findViewById(R.id.track_return).performClick();
        // The return button finishes the route screen.
        assertTrue(route.isFinishing());

        // Builds a history row by hand for an order with no track data, to check the map button's
        // empty case.
        ShopName unknown = new ShopName();
        unknown.setShopNameId("9999"); // an order the back end has no track data for
        new HistroyAdapter(history, Arrays.asList(unknown)).getView(0, null, orders).findViewById(R.id.btn_map).performClick();
        // Gives the background fetch time to answer and post back to the main looper before
        // checking.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        // With no track data, no route screen is started.
        assertNull(shadowOf(history).peekNextStartedActivity());
    }
}
