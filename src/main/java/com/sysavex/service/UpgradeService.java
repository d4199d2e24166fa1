/*
 * Fetches the file from the given URL asynchronously and redraws one notification as progress
 * arrives. On success it hands the file to the package installer and then stops itself. The
 * notification manager, builder and RemoteViews are created on the first showProgress call and
 * reused, so later updates only change the text and the bar. After the notification appears, the
 * success, failure and bad-URL paths all cancel it and call stopSelf. START_NOT_STICKY keeps the
 * system from restarting the service after it is killed.
 */
package com.sysavex.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.sysavex.Config;
import com.sysavex.R;
import com.sysavex.utils.LogUtils;

import org.apache.http.Header;

import java.io.File;

/**
 * Downloads the new version from the "downloadUrl" extra to Config.UPGRADE_DOWNLOAD_PATH + Config.APK_NAME,
 * shows the progress in a notification and then opens the file for install. A missing URL or a failed
 * download stops the service without a word.
 */
public class UpgradeService extends Service {
    /**
     * One fixed id, so each notify replaces the same notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Notifications are posted to this channel on Android O and later.
     */
    private static final String CHANNEL_ID = "upgrade";

    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private RemoteViews views;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is checked for null before its extra is read.
        String url = intent == null ? null : intent.getStringExtra("downloadUrl");
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The path is fixed, so every run writes to the same file.
        File apk = new File(Config.UPGRADE_DOWNLOAD_PATH + Config.APK_NAME);
        // Creates any missing folders above the file; the result is not checked.
        apk.getParentFile().mkdirs();
        // Showing 0% also creates notificationManager, which the callbacks and the catch below use
        // to cancel.
        showProgress(0);
        try {
            new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(apk) {
                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    // A size of zero or less means the length is unknown, and the bar then stays
                    // where it was. For example, 512000 of 2048000 bytes gives 512000*100/2048000
                    // = 25. Multiplying before dividing in long keeps the percentage from
                    // truncating to 0.
                    if (totalSize > 0) {
                        showProgress((int) (bytesWritten * 100 / totalSize));
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, File file) {
                    // The progress notification is removed before the installer opens.
                    notificationManager.cancel(NOTIFICATION_ID);
                    install(file);
                    stopSelf();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable error, File file) {
                    LogUtils.d("upgrade", "download failed: " + error);
                    notificationManager.cancel(NOTIFICATION_ID);
                    stopSelf();
                }
            });
        } catch (IllegalArgumentException e) {
            // not a URL that can be fetched
            notificationManager.cancel(NOTIFICATION_ID);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Setup runs only on the first call, when builder is still null; later calls reuse the same
     * views.
     */
    private void showProgress(int percent) {
        if (builder == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            views = new RemoteViews(getPackageName(), R.layout.app_upgrade_notification);
            // Android O and later need the channel created and named in the builder; older
            // releases use the builder without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.upgrade_channel_name), NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(this, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(this);
            }
            builder.setSmallIcon(R.drawable.ic_launcher).setOngoing(true).setContent(views);
        }
        views.setTextViewText(R.id.app_upgrade_progresstext, percent + "%");
        // Max 100 with a determinate bar, so percent is the fill in percent.
        views.setProgressBar(R.id.app_upgrade_progressbar, 100, percent, false);
        notificationManager.notify(NOTIFICATION_ID, builder.getNotification());
    }

    private void install(File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A file URI with the APK MIME type lets the system installer handle the file.
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The service is not an activity context, so starting an activity from it needs a new
        // task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
