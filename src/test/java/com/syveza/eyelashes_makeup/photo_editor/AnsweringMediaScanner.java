package com.syveza.eyelashes_makeup.photo_editor;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The host's part that Robolectric leaves out: the media scanner answers each scan with the file's Uri.
 * Use with @Config(shadows = AnsweringMediaScanner.class).
 */
@Implements(MediaScannerConnection.class)
public class AnsweringMediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        if (callback != null) {
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }
}
