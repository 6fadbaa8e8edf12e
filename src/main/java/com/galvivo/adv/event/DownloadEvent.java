/*
 * Carries a single string payload, held in the public content field.
 */
package com.galvivo.adv.event;

public class DownloadEvent {

    public String content;

    public DownloadEvent(String content) {
        this.content = content;
    }
}
