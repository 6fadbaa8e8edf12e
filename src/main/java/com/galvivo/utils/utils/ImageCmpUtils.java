/*
 * Writes a bitmap to a path as a JPEG at quality 50, deleting any existing file there first.
 */
package com.galvivo.utils.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.io.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCmpUtils {
    
    public static boolean saveBitmap(String save_path, Bitmap mBitmap) {

        // An empty path or a null bitmap returns false before any file is touched.
        if(TextUtils.isEmpty(save_path) || mBitmap == null) {return false;}
        File file = new File(save_path);
        if(file.exists()) {
            file.delete();
        }
        FileOutputStream fout = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            fout = new FileOutputStream(save_path); 
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);//以质量50压缩输出到bos
            // The whole JPEG is built in memory first and then written in a single call.
            fout.write(bos.toByteArray());
            fout.flush();
            return true;
        } catch (IOException e) { 
            if(DLog.isDebug()) {DLog.log("UserProtocolController", "saveBitmap error:"+e.getMessage());}
            return false;
        } finally{
            // Both streams are closed on every exit, including the returns inside the try block.
            IoUtil.closeQuietly(bos);
            IoUtil.closeQuietly(fout);
        }
    }
}
