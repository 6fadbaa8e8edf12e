/*
 * Carries one flag with each change notice. keepPosition defaults to false, and XPreviewMenuView
 * posts the event with that default after a delete.
 */
package com.galvivo.files.event;

/** Posted on EventBus when files were created, changed or removed; the file lists reload. */
public class FileChangedEvent {
    private boolean keepPosition = false;

    public boolean getKeepPosition() {
        return keepPosition;
    }

    public void setKeepPosition(boolean keepPosition) {
        this.keepPosition = keepPosition;
    }
}
