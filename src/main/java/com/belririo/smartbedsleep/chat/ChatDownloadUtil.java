/*
 * Downloads one URL through the system DownloadManager into the public Downloads folder and, when
 * that download finishes, opens the file in an app that handles its type. downloadFile builds and
 * enqueues the request, then registers a receiver on the activity for download-complete
 * broadcasts. The receiver compares each broadcast's id with the enqueued one, builds a view
 * intent and unregisters itself. The activity is held weakly, and if it is gone nothing is
 * enqueued or opened.
 */
package com.belririo.smartbedsleep.chat;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.lang.ref.WeakReference;

public class ChatDownloadUtil {
    /**
     * Held weakly so a long download does not keep the activity alive.
     */
    private WeakReference<Activity> activityWeakReference;
    private String url;
    private String contentDisposition;
    private String mimetype;

    public ChatDownloadUtil(Activity context, String url, String contentDisposition, String mimetype) {
        this.activityWeakReference = new WeakReference<>(context);
        this.url = url;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
    }


    public void downloadFile() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        // The notification shows while the download runs, and the entry is listed in the system
        // Downloads UI.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(true);
        request.setAllowedOverRoaming(true);


        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // guessFileName takes the name from the Content-Disposition header, then from the URL
        // path, using the MIME type to pick an extension when needed; for example, a URL ending in
        // report.pdf gives report.pdf.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        Activity activity = activityWeakReference.get();
        // Checked only after the request is built; if the activity has been collected, nothing is
        // enqueued and no receiver is registered.
        if (activity == null) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        // enqueue returns the id that the completion broadcast carries in EXTRA_DOWNLOAD_ID; it is
        // handed to the receiver so that other downloads are ignored.
        long downloadId = downloadManager.enqueue(request);
        Log.d("downloadId", String.valueOf(downloadId));
        BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(activity, downloadId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(downloadCompleteReceiver, intentFilter);
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {
        // 下载完成
        private long downloadId;

        public DownloadCompleteReceiver(Activity context, long downloadId) {
            ChatDownloadUtil.this.activityWeakReference = new WeakReference<>(context);
            this.downloadId = downloadId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // ACTION_DOWNLOAD_COMPLETE is sent for every download, and a missing extra reads
                // as -1. Any id other than ours returns before unregistering, which keeps the
                // receiver waiting for its own download.
                long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                Log.d("downloadId", String.valueOf(completeId));
                if (downloadId != completeId) {
                    return;
                }

                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if (downloadManager == null) {
                    return;
                }
                Intent viewIntent = null;
                String type = downloadManager.getMimeTypeForDownloadedFile(completeId);
                if (TextUtils.isEmpty(type)) {
                    // An empty type from the manager falls back to a wildcard, so the view intent
                    // always carries a type.
                    type = "*/*";
                }
                Uri uri = downloadManager.getUriForDownloadedFile(completeId);
                if (uri != null) {
                    viewIntent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // The download URI is handed to another app, and this flag lets that app
                        // read it.
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    viewIntent.setDataAndType(uri, type);
                    try {
                        context.startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("downloadId", "No app to view downloaded file", e);
                    }
                }
            }
            // Reached after the file is opened or found missing, and also for a broadcast without
            // the expected action; either way, this receiver's registration ends.
            activity.unregisterReceiver(this);
        }
    }
}
