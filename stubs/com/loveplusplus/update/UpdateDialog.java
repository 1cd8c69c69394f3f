/*
 * Plain stand-in for the update library's UpdateDialog (not served): instead of its own download
 * service, the new version's address is handed to the system, which downloads it.
 */
package com.loveplusplus.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpdateDialog {
    public static void goToDownload(Context context, String downloadUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
