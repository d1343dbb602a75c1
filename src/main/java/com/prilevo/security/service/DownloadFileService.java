/*
 * Downloads the app's APK to external storage, shows its progress in a custom notification, and
 * opens the package installer once the download is complete. The whole job is started from
 * onCreate through init. The AjaxCallBack updates the shared RemoteViews and Notification fields
 * on each progress event. Both the completion branch and the failure branch cancel the
 * notification and stop the service.
 */
package com.prilevo.security.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.prilevo.security.R;
import com.prilevo.security.activity.LoginActivity;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.util.AppToast;
import com.prilevo.security.util.ObjectFile;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 从网络下载文件至本地进行安装
 */
public class DownloadFileService extends Service {
	/**
	 * The same ID is used by every notify and cancel call, so each progress update replaces the
	 * single notification.
	 */
	private final int notificationID = 1;

	private final String TAG = "DownloadFileService";

	private Notification notification;

	private RemoteViews contentView;

	private String filePath;

	// 定义通知栏管理类 NotificationManager
	private NotificationManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service cannot be bound and works only as a started service.
		return null;
	}

	@Override
	public void onCreate() {
		init();
	}

	/**
	 * 初始化
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		// Any APK left at this path by an earlier run is deleted before the download writes to it.
		filePath = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + ".apk";
		ObjectFile.isDelete(filePath);

		// 初始化通知栏管理服务
		manager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = getString(R.string.app_name) + "正在下载...";
		// 设置自定义通知栏
		contentView = new RemoteViews(getPackageName(), R.layout.down_notification);
		contentView.setImageViewResource(R.id.IconIV, R.drawable.ic_launcher);
		Intent its = new Intent(getBaseContext(), LoginActivity.class);
		// 设置点击行为
		its.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tapping the notification opens LoginActivity; with FLAG_ACTIVITY_CLEAR_TOP, any
		// activities above an existing LoginActivity are closed.
		notification.contentIntent = PendingIntent.getActivity(getBaseContext(), 0, its,0);

		FinalHttp fh = new FinalHttp();
		fh.download(SecurityApplication.APKLOADURL, filePath, true, new AjaxCallBack<File>() {

			@Override
			public void onLoading(long count, long current) {
				// Percent of the download done, computed in double. For example, current 512 and
				// count 2048 give 0.25 * 100, which is truncated to 25.
				int i = (int) (Double.parseDouble(String.valueOf(current)) / Double.parseDouble(String.valueOf(count)) * 100);

				Log.d("debug", String.valueOf(i));
				contentView.setTextViewText(R.id.progressTv, "已下载" + i + "%");
				// The byte counts are cast to int because setProgressBar takes int arguments.
				contentView.setProgressBar(R.id.progressBar, (int) count, (int) current, false);
				notification.contentView = contentView;

				// 发送通知消息
				manager.notify(notificationID, notification);
				// 下载完毕
				if (count == current) {
					// 打开安装文件
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Completion is detected here, when current reaches count. The installer is
					// opened with the APK's MIME type, and NEW_TASK is needed because the activity
					// is started from a service.
					intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// 取消通知
					manager.cancel(notificationID);
					// 关闭当前服务
					stopService(new Intent(getApplicationContext(), DownloadFileService.class));
				}
			}

			// Left empty; the install step runs from onLoading instead.
			public void onSuccess(File t) {
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Logs the error number, shows a retry message, then cancels the notification and
				// stops the service.
				Log.d("debug", String.valueOf(errorNo));
				AppToast.showToast("更新失败！请重新更新！", Toast.LENGTH_SHORT);
				// 取消通知
				manager.cancel(notificationID);
				// 关闭当前服务
				stopService(new Intent(getApplicationContext(), DownloadFileService.class));
			}
		});
	}

	@Override
	public void onDestroy() {
		// Only logs; the notification and the download are not touched here.
		Log.i(TAG, "DownloadFileService is onDestory...");
		super.onDestroy();
	}

}
