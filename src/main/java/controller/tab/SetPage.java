/*
 * Runs the settings tab: logging out, clearing the cached completed orders, checking the server
 * for a newer app version and showing the installed version name. The buttons and text views
 * arrive through setters and must be set before initData. initData attaches the three click
 * listeners, starts a silent version check and fills the version label. update creates a handler,
 * then starts a worker thread that reads the installed and server versions into shared fields and
 * messages that handler, which compares them. Clearing orders writes to the same preferences
 * OrderPage reads, then calls its reloadOrder so the tab counts follow.
 */
package controller.tab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.tencent.android.tpush.XGPushManager;

import controller.DeliverymanTab;
import controller.LoginView;

import forgien.updatemanager.UpdateManager;

import model.global.Config;
import model.global.PHPInterface;
import model.noum.Version;

@SuppressLint("HandlerLeak") 
public class SetPage{
	//该APP的上下文
    private DeliverymanTab mContext;
	
	//退出登录按钮
    private Button exitLoginButton;
	
	//清空历史订单按钮
    private Button cleanOverOrderButton;
	
	//检测最新版本按钮
    private Button detectedNewVersionButton;
	
	//版本号文本框
    private TextView versionTextView;
	
	//位置文本框
    private TextView locationTextView;
    
    
        
    /**
     * Like closeOrderPushButton, locationTextView and reallocationButton, only held and exposed
     * through accessors in this class.
     */
    private Button openOrderPushButton;
    
    
    private Button closeOrderPushButton;

	/*二维码相关*/
    private static final int SCANNIN_GREQUEST_CODE = 1;
    
    //重新分配的
    private Button reallocationButton;

//---------------------------------------------------------------
//檢測新版本

	UpdateManager mUpdateManager;
	/**
	 * Written by the update worker and read by updateOverHandler; the two versions are compared as
	 * plain strings.
	 */
	Version newVersion ;
	String nowVersion ;
	Handler updateOverHandler;
	
	public SetPage(DeliverymanTab mContext){
		this.setmContext(mContext);
	}
	
	/**
	 * Has no body; all setup happens in initData.
	 */
	public void initUI() {
		  
	}
	
	Handler updateLocationTextViewHandler;

	public void initData() {
		
		//退出登录
		exitLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确认退出登录吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logging out puts null under each saved login key and commits before
						// leaving, so those entries no longer hold the previous deliveryman.
						dialog.dismiss();
						//退出时取消登录状态保持
						DeliverymanTab.editor.putString("deliveryman_id", null);
						DeliverymanTab.editor.putString("deliveryman_name", null);
						DeliverymanTab.editor.putString("deliveryman_shop", null);
						DeliverymanTab.editor.putString("deliveryman_tel", null);
						DeliverymanTab.editor.putString("deliverman_shopid", null);
						DeliverymanTab.editor.commit();
						// The trace is stopped only when LoginView.isTrack is false. The Trace
						// rebuilt from LoginView's serviceId, entityName and traceType names the
						// service to stop, and the listener only logs the outcome.
						if(!LoginView.isTrack){
							Trace localTrace = new Trace(mContext, LoginView.serviceId, LoginView.entityName, LoginView.traceType);
							
		                    /*
		                     *  localTrace  trace 信息（serviceId，entityName，traceType）
		                     */
		                    OnStopTraceListener stopTraceListener = new OnStopTraceListener() {
		                        // 轨迹服务停止成功
		                        public void onStopTraceSuccess() {

		                            Log.d("GUiji1", "停止成功");

		                        }
		                        // 轨迹服务停止失败
		                        public void onStopTraceFailed(int status, String message) {
		                            Log.d("GUiji", "停止失败"+status+message);
		                        }
		                    };
		                    /*
		                     * localTrace             轨迹类
		                     * stopTraceListener      停止轨迹监听器
		                     */
		                    LoginView.client.stopTrace(localTrace, stopTraceListener);
							
						}
						
						// Opens the login screen and deletes the push tag formed from "shopid:"
						// and the stored shop id, which is empty when the key is missing. It then
						// calls registerPush with "*" and finishes the tab activity so it leaves
						// the back stack.
						Intent intent = new Intent(mContext, LoginView.class);
						mContext.startActivity(intent);
						XGPushManager.deleteTag(mContext, "shopid:"+DeliverymanTab.preferences.getString("deliveryman_shopid", ""));
					    XGPushManager.registerPush(mContext, "*");
						mContext.finish();

					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		//清空历史订单
		cleanOverOrderButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确认清除历史订单吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cache gets the literal "null" instead of a removed key, and
						// OrderPage counts that as zero completed orders. reloadOrder runs on its
						// own thread, so the toast appears before the tab labels change.
						dialog.dismiss();
						//清除已处理完订单的缓存
						DeliverymanTab.editor.putString("over_order_array", "null");
						DeliverymanTab.editor.commit();
						mContext.orderPage.reloadOrder();
						Toast.makeText(mContext, "已清除完毕!", Toast.LENGTH_LONG).show();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		

		
		//检测最新版本
		detectedNewVersionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same text comparison with "true" as in OrderPage; a manual check passes true so
				// an already current version still gets a toast.
				if ((Config.isNetwork(mContext)+"").equals("true"))
				{
					update(true);
					
				}else{
					Toast.makeText(mContext, "当前无网络", Toast.LENGTH_SHORT).show();
				}
				
				

			}
		});
		
		
		
		
		
		
		//檢測新版本
		update(false);
	    // 获取packagemanager的实例  
	    try {
			// update(false) above is the startup check, which shows nothing unless the server
			// version differs. Here the installed version name is read on the calling thread for
			// the label; the update worker reads it again on its own.
			PackageManager packageManager = mContext.getPackageManager();
			// getPackageName()是当前应用的包名，0表示不附加标志  
			PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
			nowVersion = packInfo.versionName;
		    this.versionTextView.setText("版本号:"+nowVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    
		
	}
	
	//檢測新版本

	
	public void update(final boolean showToast){
		// Disabled until updateOverHandler re-enables it, after the answer or after a failed check.
		// The handler is set before the worker starts, which sends to it.
		detectedNewVersionButton.setEnabled(false);
		//执行刷新操作
		updateOverHandler = new Handler(){
			
			// handleMessage runs on the looper of the thread that called update, which is where
			// the button and toasts are touched.
			@SuppressLint("NewApi") 
			@Override
			public void handleMessage(Message msg) {
				
				// Any difference counts as an update, not only a higher version: "1.0" against
				// "1.0.1" or against "0.9" both start UpdateManager.checkUpdateInfo.
				if(nowVersion.equals(newVersion.getVersion())){
					if(showToast){
					    Toast.makeText(mContext,"已经是最新版本了!", Toast.LENGTH_LONG).show();
					}
				}else{
	                mUpdateManager = new UpdateManager(mContext);
	                // 检查软件更新
	                mUpdateManager.checkUpdateInfo();
				}
				detectedNewVersionButton.setEnabled(true);
			}
		};
		// 用于更新Handler控件
		new Thread(){
			public void run() { 
				try {
				    // 获取packagemanager的实例  
				    PackageManager packageManager = mContext.getPackageManager();
				    // getPackageName()是当前应用的包名，0表示不附加标志  
				    PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
				    nowVersion = packInfo.versionName;
				    System.out.println("该APP的版本号为:"+nowVersion);
		    
					// Network call, which is why the comparison waits for the handler instead of
					// running on this thread.
					newVersion = PHPInterface.getAndroidVersion("qishou");
					System.out.println("最新的版本号为:"+newVersion.getVersion());
					// Empty message; the handler reads nowVersion and newVersion as set above.
					updateOverHandler.sendMessage(new Message());
				    
			    }catch (Exception e) {
					e.printStackTrace();
					// 检测失败:恢复按钮
					updateOverHandler.post(new Runnable() {
						public void run() {
							detectedNewVersionButton.setEnabled(true);
						}
					});
				}
			};
		}.start();
		// 方法结束用于用于更新Handler控件
		
		
	}

	public DeliverymanTab getmContext() {
		return mContext;
	}

	public void setmContext(DeliverymanTab mContext) {
		this.mContext = mContext;
	}

	public Button getExitLoginButton() {
		return exitLoginButton;
	}

	public void setExitLoginButton(Button exitLoginButton) {
		this.exitLoginButton = exitLoginButton;
	}

	public Button getCleanOverOrderButton() {
		return cleanOverOrderButton;
	}

	public void setCleanOverOrderButton(Button cleanOverOrderButton) {
		this.cleanOverOrderButton = cleanOverOrderButton;
	}

	public Button getDetectedNewVersionButton() {
		return detectedNewVersionButton;
	}

	public void setDetectedNewVersionButton(Button detectedNewVersionButton) {
		this.detectedNewVersionButton = detectedNewVersionButton;
	}

	public TextView getVersionTextView() {
		return versionTextView;
	}

	public void setVersionTextView(TextView versionTextView) {
		this.versionTextView = versionTextView;
	}

	public TextView getLocationTextView() {
		return locationTextView;
	}

	public void setLocationTextView(TextView locationTextView) {
		this.locationTextView = locationTextView;
	}

	public Button getOpenOrderPushButton() {
		return openOrderPushButton;
	}

	public void setOpenOrderPushButton(Button openOrderPushButton) {
		this.openOrderPushButton = openOrderPushButton;
	}

	public Button getCloseOrderPushButton() {
		return closeOrderPushButton;
	}

	public void setCloseOrderPushButton(Button closeOrderPushButton) {
		this.closeOrderPushButton = closeOrderPushButton;
	}


	
	
	//重新分配相关
	 protected static OnStopTraceListener stopTraceListener = null;
	 String reallocationDetail= "分配完毕!";
	 Handler reallocationOverHandler;
	 Handler intentErrorHandler;
	public Button getReallocationButton() {
		return reallocationButton;
	}

	public void setReallocationButton(Button reallocationButton) {
		this.reallocationButton = reallocationButton;
	}
	
}
