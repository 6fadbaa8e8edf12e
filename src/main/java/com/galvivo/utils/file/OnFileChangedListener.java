/*
 * Callback that the copy, move and zip code report to and poll for cancel.
 */
package com.galvivo.utils.file;

import java.io.File;

/**
 * Follows a long file operation: told of each file done, asked whether to stop.
 */
public interface OnFileChangedListener {
    void onFileChanged(File file);

    boolean isCancelled();
}
