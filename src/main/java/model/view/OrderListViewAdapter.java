/*
 * Backs a delivery list screen by turning each Order into one of three row layouts, chosen by its
 * state id "23", "25" or "26". Only "23" rows get action buttons. Those buttons dial the customer,
 * open DetailedInformationActivity, or call changeOrderState. changeOrderState confirms with a
 * dialog, posts the new state with a hashed security code on a worker thread, and archives
 * finished orders in DeliverymanTab's shared preferences. After every post the adapter calls
 * mContext.orderPage.reloadOrder, so the host tab rebuilds the list instead of this adapter
 * calling notifyDataSetChanged. The constructor needs a non-null array, because its length is read
 * at once and kept as the row count.
 */
package model.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydavan.qishouapp.R;

import controller.DeliverymanTab;
import controller.DetailedInformationActivity;
import controller.NewOrderFromActivity;

import java.util.HashMap;
import java.util.Map;

import model.global.Config;
import model.global.HttpUtil;
import model.global.JsonUtil;
import model.global.Md5;
import model.noum.Deliveryman;
import model.noum.Order;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单列表Adapter
 */

@SuppressLint("WorldReadableFiles")
public class OrderListViewAdapter extends BaseAdapter {

    /**
     * Host tab, used as the context for inflation, dialogs and starting activities, and as the
     * route to orderPage for reloads.
     */
    private DeliverymanTab mContext;
    /**
     * Shared with the click callbacks, which read entries by position and overwrite an entry's
     * state id after a successful post.
     */
    public Order[] orderArray;
    /**
     * Row count captured from the array at construction. setOrderArray does not change it, so
     * callers keep the two in step with setOrderArrayLength.
     */
    private int orderArrayLength;
    /**
     * Supplies the rider id that is sent as riderid and hashed into every security code.
     */
    private Deliveryman deliveryman;
    private boolean showOverButton;
    private float x, ux;

    /**
     * Reassigned on each confirmed state change and posted to from the worker thread. They are
     * created inside a dialog click, so they bind to the main thread's looper.
     */
    Handler changeOverHandler, intentErrorHandler;

    public boolean isboolean = false;

    private String num;

    String cahngeDetil = "操作已完成!";

    // 设置Animation
    private Animation scale;
    private Animation scalegone;

    private Button btn_delete;

    // 构造函数
    public OrderListViewAdapter(Deliveryman deliveryman, Order[] orderArray,
                                DeliverymanTab context, boolean showOverButton,
                                Animation scale, Animation scalegone) {
        // The array length is read right after this, so a null array fails inside the constructor.
        this.setOrderArray(orderArray);
        this.setOrderArrayLength(orderArray.length);
        this.setmContext(context);
        this.setDeliveryman(deliveryman);
        this.setShowOverButton(showOverButton);
        this.scale = scale;
        this.scalegone = scalegone;
    }

    @Override
    public int getCount() {
        return orderArrayLength;
    }

    @Override
    public Object getItem(int position) {
        return orderArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        // There is one type per recognised state id, so ListView only hands getView a recycled row
        // of the matching layout.
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // Starts at TYPE_ONE, so TYPE_ONE covers "23" and every id other than "25" and "26". For
        // example, "25" yields TYPE_TWO and "26" yields TYPE_THREE.
        int type=Config.TYPE_ONE;
        if (!orderArray[position].getStateId().equals("23")) {
            if(orderArray[position].getStateId().equals("25")){
                type=Config.TYPE_TWO;
            }else if(orderArray[position].getStateId().equals("26")){
                type=Config.TYPE_THREE;
            }
        }
        return type;
    }
    /**
     * Inflates or reuses a row for the order's state, then fills its texts. For state "23" it also
     * installs the click, long-click and button listeners on every call, so each listener captures
     * the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Order order = orderArray[position];
        OrderCellState orderCellState = null;

        // A fresh row is inflated from the layout for its state, and its child views are cached in
        // an OrderCellState tag. The three layouts use different view ids, and only the state3
        // layout has buttons and the clickable linear area.
        if (convertView == null) { // 如果convertView是空的话，则给他重新赋值

            if(orderArray[position].getStateId().equals("23")){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.order_cell_state3, parent, false);
                orderCellState = new OrderCellState();
                orderCellState.orderIdTextView = (TextView) convertView.findViewById(R.id.state3OrderIdTextView);
                orderCellState.orderAddressTextView = (TextView) convertView.findViewById(R.id.state3OrderAddressTextView);
                orderCellState.orderNameTextView = (TextView) convertView.findViewById(R.id.state3OrderNameTextView);
                orderCellState.badOrderButton = (Button) convertView.findViewById(R.id.state3BadOrderButton);
                orderCellState.hasReceiptButton = (Button) convertView.findViewById(R.id.state3HasReceiptButton);
                orderCellState.cancelDeliveryButton = (Button) convertView.findViewById(R.id.state3CancelDeliveryButton);
                orderCellState.linear = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                orderCellState.orderNamedelete = (Button) convertView.findViewById(R.id.state3OrderNamedelete);
                convertView.setTag(orderCellState); // 绑定ViewHolder对象
            }else if(orderArray[position].getStateId().equals("25")){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.order_cell_state5, parent, false);
                orderCellState = new OrderCellState();
                orderCellState.orderIdTextView = (TextView) convertView.findViewById(R.id.state5OrderIdTextView);
                orderCellState.orderAddressTextView = (TextView) convertView.findViewById(R.id.state5OrderAddressTextView);
                orderCellState.orderNameTextView = (TextView) convertView.findViewById(R.id.state5OrderNameTextView);
                orderCellState.orderTelTextView = (TextView) convertView.findViewById(R.id.state5OrderTelTextView);
                convertView.setTag(orderCellState); // 绑定ViewHolder对象
            }else if(orderArray[position].getStateId().equals("26")){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.order_cell_state6, parent, false);
                orderCellState = new OrderCellState();
                orderCellState.orderIdTextView = (TextView) convertView.findViewById(R.id.state6OrderIdTextView);
                orderCellState.orderAddressTextView = (TextView) convertView.findViewById(R.id.state6OrderAddressTextView);
                orderCellState.orderNameTextView = (TextView) convertView.findViewById(R.id.state6OrderNameTextView);
                orderCellState.orderTelTextView = (TextView) convertView.findViewById(R.id.state6OrderTelTextView);
                convertView.setTag(orderCellState); // 绑定ViewHolder对象
            }
        } else {
            // Recycled rows always come from the same view type, so the tag already holds the
            // views of the matching layout.
            if (orderArray[position].getStateId().equals("23")) {
                orderCellState = (OrderCellState) convertView.getTag();
            }else if(order.getStateId().equals("25")){
                orderCellState = (OrderCellState) convertView.getTag();
            }else if(order.getStateId().equals("26")){
                orderCellState = (OrderCellState) convertView.getTag();
            }
        }

        if (orderArray[position].getStateId().equals("23")) {
            orderCellState.orderIdTextView.setText("#" + orderArray[position].getShopNum());
            orderCellState.orderAddressTextView.setText("订单地址:"+ orderArray[position].getAddress());
            orderCellState.orderNameTextView.setText("客户姓名:" + orderArray[position].getName());
            // The customer's phone number is used as the label of cancelDeliveryButton, and
            // clicking that button dials the same number.
            orderCellState.cancelDeliveryButton.setText(orderArray[position].getTel());
            orderCellState.badOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isNetwork's result is turned into a string and compared with "true", so only
                    // a true result goes on. Otherwise a no-network toast shows and the button
                    // stays enabled.
                    if ((Config.isNetwork(mContext) + "").equals("true")) {
                        // Disabled before the dialog opens so repeated taps cannot open several
                        // dialogs. The dialog's cancel button re-enables it.
                        v.setEnabled(false);
                        // Pairs the label "无法送达" with state "26", so the dialog title becomes
                        // "是否标记为无法送达?".
                        changeOrderState(v, orderArray, "无法送达", "26", position);
                    } else {
                        Toast.makeText(mContext, "当前无网络", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            orderCellState.hasReceiptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if ((Config.isNetwork(mContext) + "").equals("true")) {
                        v.setEnabled(false);
                        // Same flow with the label "确认送达" and state "25". On success the order's
                        // state becomes "25" and a record of it is appended to the stored
                        // finished-order list.
                        changeOrderState(v, orderArray, "确认送达", "25", position);
                    } else {
                        Toast.makeText(mContext, "当前无网络", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            orderCellState.cancelDeliveryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String inputStr = orderArray[position].getTel();

                    // ACTION_CALL starts the call directly rather than opening the dialer, and it
                    // requires the CALL_PHONE permission.
                    Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + inputStr));
                    mContext.startActivity(intent);
                }
            });

            orderCellState.linear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The detail screen receives only the order id, stored under the key "EE".
                    Intent intent = new Intent(mContext, DetailedInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("EE", orderArray[position].getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });
            // A long press offers to cancel the order by posting state "21". Returning true
            // consumes the press, so no click follows it.
            orderCellState.linear.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            mContext);
                    builder.setMessage("确认取消该订单吗？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Hashes the date, rider id and state id, joined in a
                                    // key:value& pattern plus a constant suffix. The int 21
                                    // concatenates to the same text as "21".
                                    String securityCode = Md5.MD5("date:"
                                            + NewOrderFromActivity.getSimpDate()
                                            + "&riderid:" + deliveryman.getId()
                                            + "&stateid:" + 21 + "&SALT_PLACEHOLDER");
                                    // Holds the same five fields that changeOrderState sends, so
                                    // the server gets an identical request shape for every state
                                    // change.
                                    final Map<String, Object> oMap = new HashMap<String, Object>();
                                    oMap.put("riderid", deliveryman.getId());
                                    oMap.put("orderid",
                                            orderArray[position].getId());
                                    oMap.put("stateid", "21");
                                    oMap.put("securityCode", securityCode);
                                    oMap.put("shopnum",
                                            orderArray[position].getShopNum());
                                    // The post runs off the main thread. The result of
                                    // statusChange is not checked here, so the list reloads
                                    // whether or not the cancel was accepted.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            JsonUtil.statusChange(HttpUtil.doPost(
                                                    "rider/status_change.php?", oMap));
                                            mContext.orderPage.reloadOrder();
                                        }
                                    }.start();
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    return true;
                }
            });

        } else if (orderArray[position].getStateId().equals("25")) {
            // Rows in states "25" and "26" are display-only: the phone number is shown as text and
            // no listeners are set.
            orderCellState.orderIdTextView.setText("#" + orderArray[position].getShopNum());
            orderCellState.orderAddressTextView.setText("订单地址:" + order.getAddress());
            orderCellState.orderNameTextView.setText("客户姓名:" + orderArray[position].getName());
            orderCellState.orderTelTextView.setText("客户电话:" + orderArray[position].getTel());
        } else if (orderArray[position].getStateId().equals("26")) {
            orderCellState.orderIdTextView.setText("#" + orderArray[position].getShopNum());
            orderCellState.orderAddressTextView.setText("订单地址:" + orderArray[position].getAddress());
            orderCellState.orderNameTextView.setText("客户姓名:"+ orderArray[position].getName());
            orderCellState.orderTelTextView.setText("客户电话:" + orderArray[position].getTel());
        }
        return convertView;
    }

    // 修改订单状态方法
    @SuppressLint("HandlerLeak")
    public void changeOrderState(final View view, final Order[] order,
                                 String state, final String stateId, final int position) {
        // Shows a confirmation dialog titled with state and, on confirm, posts stateId for
        // order[position] on a worker thread. Callers pass the adapter's own orderArray as order,
        // so the archived record and the local state change touch the same entry. A null result
        // from JsonUtil.statusChange counts as failure: it posts a network-error toast and the
        // list still reloads. Cancelling re-enables the view that the caller disabled.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("是否标记为" + state + "?");
        // A non-cancelable dialog forces a choice between the two buttons, so the back key cannot
        // leave the caller's button disabled without a request being made.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming leaves the button disabled and also makes it unclickable, so it
                // cannot start a second post for the same row.
                view.setClickable(false);
                // The security code hashes the date, rider id and requested state id with Md5.MD5,
                // together with a constant suffix.
                String securityCode = Md5.MD5("date:"
                        + NewOrderFromActivity.getSimpDate() + "&riderid:"
                        + deliveryman.getId() + "&stateid:" + stateId
                        + "&SALT_PLACEHOLDER");
                final Map<String, Object> oMap = new HashMap<String, Object>();
                oMap.put("riderid", deliveryman.getId());
                oMap.put("orderid", order[position].getId());
                oMap.put("stateid", stateId);
                oMap.put("securityCode", securityCode);
                oMap.put("shopnum", order[position].getShopNum());

                // Its handleMessage is empty, so the success message sent to it has no visible
                // effect.
                changeOverHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                    }
                };
                // Created on the main thread, so the toast it shows runs there when the worker
                // thread sends it a message.
                intentErrorHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Toast.makeText(mContext, "网络错误。", Toast.LENGTH_SHORT).show();
                    }
                };
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // A null parse result is turned into an exception, so failure from the
                            // server and any later error share the single catch path.
                            if (JsonUtil.statusChange(HttpUtil.doPost("rider/status_change.php?", oMap)) == null) {
                                throw new Exception("状态修改失败");
                            }
                            // Updated before archiving, so the stateid written into the record
                            // below is the new state.
                            orderArray[position].setStateId(stateId);
                            // Only the two finishing states are archived. Any other state id skips
                            // straight to the reload.
                            if (stateId.equals("25") || stateId.equals("26")) {
                                String overOrderArrayString = DeliverymanTab.preferences.getString("over_order_array", "");
                                // A missing, empty or literal "null" stored string means there is
                                // no archive yet, so a new array is started instead of parsing
                                // one.
                                if (overOrderArrayString != null && overOrderArrayString.length() != 0  && !overOrderArrayString.equals("null")) {

                                    // A malformed stored string makes JSONArray throw. That lands
                                    // in the catch and shows the network-error toast even though
                                    // the server already accepted the change.
                                    JSONArray jsonArray = new JSONArray(overOrderArrayString);

                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("shopnum", order[position].getShopNum());
                                    jsonObject.put("address", order[position].getAddress());
                                    jsonObject.put("customname", order[position].getName());
                                    jsonObject.put("orderid", order[position].getId());
                                    jsonObject.put("tel", order[position].getTel());
                                    jsonObject.put("stateid", orderArray[position].getStateId());

                                    // Appends to the end of the array. For example, a stored array
                                    // of two orders is written back with three.
                                    jsonArray.put(jsonObject);

                                    // editor and preferences are static members of DeliverymanTab.
                                    // commit writes synchronously, here on the worker thread.
                                    DeliverymanTab.editor.putString("over_order_array", jsonArray.toString());
                                    DeliverymanTab.editor.commit();
                                } else {
                                    JSONArray jsonArray = new JSONArray();

                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("shopnum", order[position].getShopNum());
                                    jsonObject.put("address", order[position].getAddress());
                                    jsonObject.put("customname", order[position].getName());
                                    jsonObject.put("orderid", order[position].getId());
                                    jsonObject.put("tel", order[position].getTel());
                                    jsonObject.put("stateid", orderArray[position].getStateId());

                                    jsonArray.put(jsonObject);

                                    DeliverymanTab.editor.putString("over_order_array", jsonArray.toString());
                                    DeliverymanTab.editor.commit();
                                }
                            }
                            changeOverHandler.sendMessage(new Message());
                            // Both the success and failure paths end with reloadOrder, so the list
                            // is rebuilt either way.
                            mContext.orderPage.reloadOrder();
                        } catch (Exception e) {
                            e.printStackTrace();
                            intentErrorHandler.sendMessage(new Message());
                            mContext.orderPage.reloadOrder();
                        }

                    }
                }.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Restores the button disabled by the caller, since no request was sent.
                view.setEnabled(true);
            }
        });
        Dialog noticeDialog = builder.create();
        noticeDialog.show();
    }

    public int getOrderArrayLength() {
        return orderArrayLength;
    }

    /**
     * getCount reads this value, not orderArray.length, so it must change whenever setOrderArray
     * is given an array of a different size.
     */
    public void setOrderArrayLength(int orderArrayLength) {
        this.orderArrayLength = orderArrayLength;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(DeliverymanTab mContext) {
        this.mContext = mContext;
    }

    public Order[] getOrderArray() {
        return orderArray;
    }

    public void setOrderArray(Order[] orderArray) {
        this.orderArray = orderArray;
    }

    public Deliveryman getDeliveryman() {
        return deliveryman;
    }

    public void setDeliveryman(Deliveryman deliveryman) {
        this.deliveryman = deliveryman;
    }

    public boolean isShowOverButton() {
        return showOverButton;
    }

    public void setShowOverButton(boolean showOverButton) {
        this.showOverButton = showOverButton;
    }

    /**
     * View holder kept in each row's tag. Which fields are filled depends on the layout: state3
     * rows fill the buttons and linear, while state5 and state6 rows fill orderTelTextView.
     */
    static class OrderCellState {
        TextView orderIdTextView;
        TextView orderAddressTextView;
        TextView orderNameTextView;
        TextView orderTelTextView;
        Button orderNamedelete;
        Button orderNamedelete1;
        Button orderNamedelete2;
        Button badOrderButton;
        Button hasReceiptButton;
        Button cancelDeliveryButton;
        LinearLayout linear;

    }
}
