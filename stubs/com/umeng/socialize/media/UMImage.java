/*
 * Stand-in for the Umeng share SDK's UMImage (the share service can't be reached here): an image
 * to share, given as a file. Nothing is shared here, so it keeps nothing.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public UMImage(Context context, File file) {
    }
}
