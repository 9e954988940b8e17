/*
 * Runs an app update in two steps. checkUpdateInfo asks with a dialog, and its positive button
 * calls showDownloadDialog. That method shows a progress bar and, on a worker thread, streams
 * Config.serverAddress plus Config.downLoadPath into a file of the same relative name under the
 * app's external files directory. The worker reports through mHandler. DOWN_UPDATE moves the bar
 * to the shared progress field, and DOWN_OVER closes the dialog and calls installApk.
 */
package forgien.updatemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.sydavan.qishouapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.global.Config;

/**
 * 版本更新:询问后下载安装包并打开安装界面
 */
@SuppressLint("HandlerLeak")
public class UpdateManager {
	/**
	 * Message codes used only between the download thread and mHandler.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	private Context mContext;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * A percentage from 0 to 100, written by the download thread and read on the handler's thread.
	 */
	private int progress;
	/**
	 * Set before the thread starts, and read by installApk after DOWN_OVER.
	 */
	private File apkFile;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Created without a Looper, so it is bound to the thread that constructed this manager.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			default:
				break;
			}
		}
	};

	// 提示有新版本
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件包,请下载!");
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setView(v);
		downloadDialog = builder.create();
		downloadDialog.show();
		apkFile = new File(mContext.getExternalFilesDir(null), Config.downLoadPath);
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(Config.serverAddress + Config.downLoadPath)
							.openConnection();
					// Content length is -1 when the server does not send it; the progress line
					// below guards for that.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[1024];
					int count = 0;
					int numread;
					while ((numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// Float division avoids truncating to 0 and keeps count*100 from
						// overflowing an int. For example, 512000 of 1024000 bytes gives 50. An
						// unknown length keeps the bar at 0.
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						// Sends one update per chunk of up to 1024 bytes.
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
					fos.close();
					is.close();
					mHandler.sendEmptyMessage(DOWN_OVER);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 打开安装界面
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// The flag lets startActivity work even when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
