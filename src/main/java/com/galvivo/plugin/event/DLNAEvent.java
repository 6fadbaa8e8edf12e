/*
 * Event built from an int annotated with the nested DlnaType annotation.
 */
package com.galvivo.plugin.event;

public class DLNAEvent {

    public DLNAEvent(@DlnaType int type) {

    }

    public @interface DlnaType {

    }

}
