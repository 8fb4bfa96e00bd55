package com.tornerio.dingdang.merchant.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * The app's own folder on external storage, where photos taken for feedback are kept.
     */
    public static File getDirectory(Context context) {
        return context.getExternalFilesDir(null);
    }
}
