/*
 * Runs the rider's income, history, log-out, clearing and update-check jobs under Robolectric,
 * each test starting from the back end and a login as rider 2. income() opens the income screen
 * from the personal tab, waits for the total to load and returns every text on the screen in
 * order. pickDate drives the history screen's date pickers. The update tests set the version the
 * back end reports with OrdersBackEnd.setVersion before logging in, because a check already runs
 * after login. They then answer the dialogs it shows.
 */
package com.sydavan.qishouapp;

import static com.sydavan.qishouapp.TestSupport.answerDialog;
import static com.sydavan.qishouapp.TestSupport.confirm;
import static com.sydavan.qishouapp.TestSupport.idleUntil;
import static com.sydavan.qishouapp.TestSupport.login;
import static com.sydavan.qishouapp.TestSupport.next;
import static com.sydavan.qishouapp.TestSupport.rows;
import static com.sydavan.qishouapp.TestSupport.text;
import static com.sydavan.qishouapp.TestSupport.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import backend.OrdersBackEnd;

import com.baidu.trace.LBSTraceClient;
import com.tencent.android.tpush.XGPushManager;

import controller.DeliverymanTab;
import controller.LoginView;
import controller.MyHistoryActivity;
import controller.MyInComeActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import model.helper.LoadListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rider's income, history, log out, clearing and update jobs, as 张三 (rider 2). */
@RunWith(RobolectricTestRunner.class)
public class RiderSettingsAndRecordsTest {
    /**
     * Rider 2's credentials, used by every test here.
     */
    static final String PHONE = "13800000001", PASSWORD = "111111";

    @Before
    public void backEnd() throws Exception {
        // Runs before every test, so the income sums and history counts start from the back end's
        // data.
        TestSupport.startBackEnd();
    }

    private static List<String> income(DeliverymanTab tab) {
        tab.getTabHost().setCurrentTab(0);
        tab.findViewById(R.id.myIncome).performClick();
        MyInComeActivity income = next(tab, MyInComeActivity.class);
        // The total price is empty until the income figures arrive, so a non-empty total marks
        // loading as done.
        idleUntil("income", () -> !text(income, R.id.order_all_price).isEmpty());
        // Collects all texts under the content view, so the assertions cover the screen's full
        // layout in order.
        return texts(income.findViewById(android.R.id.content));
    }

    @Test
    public void incomeSplitsUnsettledOrdersAndFollowsADelivery() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        // Delivered: online 6/388.00 plus cash on delivery 5/312.00 makes 11/700.00. In delivery:
        // 90.00 plus 62.00 makes 152.00. Undeliverable: 3 online orders, 108.00. The amount due is
        // the delivered cash-on-delivery sum, 312.00.
        assertEquals(Arrays.asList("返回", "已送达", "11单", "700.00元", "在线支付:6单", "388.00元", "货到付款:5单", "312.00元",
                "配送中", "2单", "152.00元", "在线支付:1单", "90.00元", "货到付款:1单", "62.00元",
                "无法送达", "3单", "108.00元", "在线支付:3单", "108.00元", "货到付款:0单", "0.00元",
                "本次应结金额为：312.00元"), income(tab));

        tab.getTabHost().setCurrentTab(1);
        // Delivers the first in-progress order, a 62.00 cash-on-delivery order.
        rows((ListView) tab.findViewById(R.id.orderListView)).get(0).findViewById(R.id.state3HasReceiptButton).performClick();
        confirm();
        idleUntil("delivered", () -> text(tab, R.id.newOrderButton).equals("处理中(1)"));
        List<String> after = income(tab);
        // The delivery moves 62.00 into delivered: 700.00+62.00=762.00, and cash on delivery
        // becomes 312.00+62.00=374.00. In delivery drops to 1/90.00.
        assertEquals(Arrays.asList("12单", "762.00元", "在线支付:6单", "388.00元", "货到付款:6单", "374.00元",
                "配送中", "1单", "90.00元", "在线支付:1单", "90.00元", "货到付款:0单", "0.00元"), after.subList(2, 15));
        // The amount due follows the cash-on-delivery sum, now 374.00.
        assertEquals("本次应结金额为：374.00元", after.get(after.size() - 1));
    }

    private static void pickDate(MyHistoryActivity history, int id, LocalDate date) {
        history.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker counts months from zero, so the month value is lowered by one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Accepting the dialog is what writes the picked date into the field.
        confirm();
    }

    @Test
    public void historyPagesByScrollAndQueryAndTakesOtherRanges() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        tab.getTabHost().setCurrentTab(0);
        tab.findViewById(R.id.myhistory).performClick();
        MyHistoryActivity history = next(tab, MyHistoryActivity.class);
        LoadListView list = history.findViewById(R.id.history_work);
        idleUntil("first page", () -> list.getAdapter() != null);
        assertEquals("总单数：12", text(history, R.id.text_numOrder));
        List<String> first = texts(rows(list).get(0));
        assertEquals(Arrays.asList("#17", "88.00"), first.subList(0, 2));
        assertEquals(5, first.size()); // the three times, no map button on a rider's own history
        // The first page shows 10 of the 12 orders. The adapter's count includes one footer row,
        // hence the minus one.
        assertEquals(10, list.getAdapter().getCount() - 1);

        // Simulates reaching the bottom (first visible 0, 11 visible of 11 items) and then
        // settling. That starts loading the next page.
        list.onScroll(list, 0, 11, 11);
        list.onScrollStateChanged(list, LoadListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.load_layout).getVisibility());
        // The footer shows while loading and hides once the main looper has run the two-second
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, list.findViewById(R.id.load_layout).getVisibility());
        // The second page adds the remaining 2 orders, giving 12, with #6 last.
        idleUntil("second page", () -> list.getAdapter().getCount() - 1 == 12);
        assertEquals("#6", texts(rows(list).get(11)).get(0));

        history.findViewById(R.id.btn_chaxun).performClick();
        // All 12 orders are already shown, so querying the same range again ends in the
        // no-more-data toast.
        idleUntil("no more", () -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

        LocalDate today = LocalDate.now();
        pickDate(history, R.id.text_startTime, today.minusDays(3));
        pickDate(history, R.id.text_endTime, today.minusDays(1));
        // The start field shows year-month-day with no zero padding.
        assertEquals(today.minusDays(3).getYear() + "-" + today.minusDays(3).getMonthValue() + "-"
                + today.minusDays(3).getDayOfMonth(), text(history, R.id.text_startTime));
        history.findViewById(R.id.btn_chaxun).performClick();
        idleUntil("older range", () -> text(history, R.id.text_numOrder).equals("总单数：3"));
        // The three orders in that range are listed in this order, which is not numeric order.
        assertEquals(Arrays.asList("#31", "#30", "#32"), Arrays.asList(texts(rows(list).get(0)).get(0),
                texts(rows(list).get(1)).get(0), texts(rows(list).get(2)).get(0)));

        pickDate(history, R.id.text_startTime, LocalDate.of(2026, 1, 5));
        pickDate(history, R.id.text_endTime, LocalDate.of(2026, 1, 6));
        history.findViewById(R.id.btn_chaxun).performClick();
        // A range with no orders must report a total of zero.
        idleUntil("empty range", () -> text(history, R.id.text_numOrder).equals("总单数：0"));
        assertEquals(1, list.getCount()); // the list was told its rows went: only the footer is left
    }

    @Test
    public void logOutClearsTheRiderStopsTracingAndRemovesThePushTag() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        tab.getTabHost().setCurrentTab(2);
        tab.findViewById(R.id.exitLoginButton).performClick();
        confirm();
        next(tab, LoginView.class);
        // Logging out finishes the tab screen and opens the login screen.
        assertTrue(tab.isFinishing());
        // The stored rider id is removed; with no id, the launch screen sends the user to login.
        assertNull(tab.getSharedPreferences("DeliveryamnFile", Context.MODE_PRIVATE).getString("deliveryman_id", null));
        // Tracing under the rider key stops, and the shop's push tag is removed.
        assertFalse(LBSTraceClient.isTracing(LoginView.serviceId, "rider_2"));
        assertFalse(XGPushManager.tags.contains("shopid:1"));
        Activity splash = TestSupport.launch();
        assertEquals(LoginView.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearingCompletedOrdersEmptiesTheCache() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        rows((ListView) tab.findViewById(R.id.orderListView)).get(0).findViewById(R.id.state3HasReceiptButton).performClick();
        confirm();
        // One delivery makes the completed count 1, so the clearing has something to remove.
        idleUntil("delivered", () -> text(tab, R.id.overOrderButton).equals("已完成(1)"));
        tab.getTabHost().setCurrentTab(2);
        tab.findViewById(R.id.cleanOverOrderButton).performClick();
        confirm();
        // The toast appears as soon as the dialog is confirmed; the completed counter updates
        // afterwards.
        assertEquals("已清除完毕!", ShadowToast.getTextOfLatestToast());
        idleUntil("cleared", () -> text(tab, R.id.overOrderButton).equals("已完成(0)"));
        tab.getTabHost().setCurrentTab(1);
        tab.findViewById(R.id.overOrderButton).performClick();
        // The completed list is empty after clearing.
        assertEquals(0, ((ListView) tab.findViewById(R.id.orderListView)).getAdapter().getCount());
    }

    @Test
    public void versionCheckSaysUpToDateOnlyWhenAsked() {
        DeliverymanTab tab = login(PHONE, PASSWORD);
        // The check button is enabled again once the check run after login has finished.
        idleUntil("start check", () -> tab.findViewById(R.id.detectedNewVersionButton).isEnabled());
        // That automatic check shows no toast when the version is current; only a manual check
        // does.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("版本号:1.0", text(tab, R.id.versionTextView));
        tab.findViewById(R.id.detectedNewVersionButton).performClick();
        idleUntil("toast", () -> "已经是最新版本了!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anotherVersionAsksThenDownloadsAndOpensTheInstaller() throws Exception {
        // The back end reports a version other than the app's 1.0, so the check after login offers
        // an update.
        OrdersBackEnd.setVersion("1.1");
        DeliverymanTab tab = login(PHONE, PASSWORD);
        idleUntil("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        File apk = new File(tab.getExternalFilesDir(null), "qishou.apk");
        // Declining closes the dialog without downloading anything.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(apk.exists());

        tab.findViewById(R.id.detectedNewVersionButton).performClick();
        idleUntil("update offered again", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Accepting opens a progress dialog and downloads the package into the app's external
        // files folder.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        ProgressBar bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progress);
        idleUntil("installer", () -> shadowOf((Activity) tab).peekNextStartedActivity() != null);
        Intent install = shadowOf((Activity) tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The installer is started only after the download, with the bar at 100.
        assertEquals(100, bar.getProgress());
        // The downloaded bytes must equal the package file in the project's back-end folder.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/backend/qishou.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }
}
