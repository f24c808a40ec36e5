package com.quarovan.rorbibleipadadhoc;

import android.content.Context;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;

/** Folders for downloaded content: the app's bible files folder, where audio bible zips are fetched and unpacked. */
public class FileUtils {

    public static File getDataDir(Context context) {
        return CommonUtils.getRORBibleFilesDir(context);
    }

    /** A folder inside the data folder, created if missing. */
    public static File getDataDir(Context context, String folderName) {
        File dir = new File(getDataDir(context), folderName);
        dir.mkdirs();
        return dir;
    }
}
