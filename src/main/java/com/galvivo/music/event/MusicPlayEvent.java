/*
 * Message object for music playback: each instance carries one Event kind plus optional track,
 * progress and playlist fields. It is Serializable, so it can also travel where a serialized
 * object is required.
 */
package com.galvivo.music.event;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;

/** EventBus message between the music views, MusicReceiver and MusicPlayService. */
public class MusicPlayEvent implements Serializable {

  public enum Event {
    EVENT_PLAY, EVENT_PAUSE, EVENT_RESUME, EVENT_NEXT, EVENT_PREVIOUS, EVENT_NEXT_15S,
    EVENT_PREVIOUS_15S, EVENT_COMPLETE, EVENT_PROGRESS_SET, EVENT_PROGRESS_CHANGED,
    EVENT_SET_PLAY_LIST, EVENT_BUFFER, EVENT_ERROR, EVENT_LIKE_UNLIKE, EVENT_INFO, EVENT_PLAY_PAUSE
  }

  private Event event;
  private File targetMusic;
  private float progress;
  private LinkedList<File> targetPlaylist;

  /**
   * Only the kind is set here; the file and the playlist stay null and progress stays 0 until set.
   */
  public MusicPlayEvent(Event event) {
    this.event = event;
  }

  public Event getEvent() {
    return event;
  }

  public void setEvent(Event event) {
    this.event = event;
  }

  public File getTargetMusic() {
    return targetMusic;
  }

  public void setTargetMusic(File targetMusic) {
    this.targetMusic = targetMusic;
  }

  public float getProgress() {
    return progress;
  }

  public void setProgress(float progress) {
    this.progress = progress;
  }

  /**
   * Returned as held, not copied, so a receiver's changes are seen by every holder of this event.
   */
  public LinkedList<File> getTargetPlaylist() {
    return targetPlaylist;
  }

  public void setTargetPlaylist(LinkedList<File> targetPlaylist) {
    this.targetPlaylist = targetPlaylist;
  }
}
