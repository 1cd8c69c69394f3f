/*
 * Stand-in for zxing-scanner's OnScannerCompletionListener (the library isn't served here): the
 * answer of a scan or of decoding an image; rawResult is null when no code was found.
 */
package com.mylhyl.zxing.scanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
