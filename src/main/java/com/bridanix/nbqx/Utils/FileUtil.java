/*
 * Builds a view Intent for a local file and picks the MIME type from the file's extension.
 */
package com.bridanix.nbqx.Utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtil {

    /**
     * 按扩展名打开文件的Intent
     */
    public static Intent openFile(String filePath) {
        // Takes the text after the last dot, lowercased: "/a/Report.PDF" gives "pdf". With no dot,
        // the whole path is used and the lookup normally finds no type.
        String end = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required when the Intent is started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), type == null ? "*/*" : type);
        return intent;
    }
}
