/*
 * An immutable carrier: EditFragment.openFolder creates it with the parent folder of the open
 * file.
 */
package com.galvivo.richeditor.event;

/**
 * Posted by the editor to show a folder (path) in the file browser.
 */
public class EditorOpenFileEvent {
    public final String path;

    public EditorOpenFileEvent(String path) {
        this.path = path;
    }
}
