/*
 * Start-up hook whose init only fetches the XFileHandler companion singleton, so the handler
 * exists before its first use.
 */
package com.galvivo.files;

import android.content.Context;

import com.galvivo.plugin.IComponentProvider;

/**
 * The files component, registered by class name when FileService starts; it readies the file
 * handler so that the first file opened needs no set-up.
 */
public class XFileProvider implements IComponentProvider {
    @Override
    public void init(Context context) {
        XFileHandler.Companion.getInstance();
    }
}
