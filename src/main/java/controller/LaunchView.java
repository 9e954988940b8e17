/*
 * Splash screen. It stores the screen size, the version name and the shared preference store in
 * Config, then sets up the statistics library. After 2500 ms it opens DeliverymanTab when a rider
 * id is stored, otherwise LoginView, and finishes so Back does not return here. initConfig() must
 * run before the rider id is read, because it opens Config.preferences.
 */
package controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.sydavan.qishouapp.R;

import model.global.Config;

@SuppressLint({ "WorldReadableFiles", "CommitPrefEdits", "HandlerLeak" })
public class LaunchView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch);
		initConfig();
		initBaidu();
		// Read once before the delay, so a change made during the wait is not seen.
		final String deliverymanId = Config.preferences.getString("deliveryman_id", null);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(LaunchView.this, LoginView.class);
				if (deliverymanId != null) {
					mainIntent = new Intent(LaunchView.this,DeliverymanTab.class);
				} else {
					mainIntent = new Intent(LaunchView.this, LoginView.class);
				}
				LaunchView.this.startActivity(mainIntent);
				LaunchView.this.finish();
			}
		}, 2500);
	}
	public void initBaidu(){
		StatService.setAppKey(Config.baiduAppKey);
		StatService.setAppChannel(LaunchView.this, Config.appName, true);
		StatService.setSessionTimeOut(30);
		StatService.setOn(this, 1);
		StatService.setLogSenderDelayed(5);
		// The settings pass through to the library as given, and debug logging is turned on.
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1,
				false);
		StatService.setDebugOn(true);
	}
	public void initConfig(){
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		Config.W = mDisplayMetrics.widthPixels;
		Config.H = mDisplayMetrics.heightPixels;
		// A failure is only logged; Config.Version keeps its previous value and setup goes on.
		try {
			Config.Version = getVersionName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Same file name as DeliverymanTab.preferen(), so both screens use one store.
		Config.preferences = getSharedPreferences("DeliveryamnFile",
				Context.MODE_PRIVATE);
		Config.editor = Config.preferences.edit();
	}
	public String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		String version = packInfo.versionName;
		return version;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause(), so the library can time each visible period.
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
