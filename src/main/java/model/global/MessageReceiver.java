/*
 * Collects text push messages from the XG push SDK into a static list that lives as long as the
 * process. Each message's content is appended in arrival order, duplicates included.
 */
package model.global;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 信鸽推送接收:每条新订单消息存入oList,DeliverymanTab据此显示接单数
 */
public class MessageReceiver extends XGPushBaseReceiver {

	public static List<String> oList = new ArrayList<String>();

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		oList.add(message.getContent());
	}
}
