package com.galvivo.music.event;

/** Posted when the mini player's setting changes; ActivityTab shows or hides the mini player. */
public class MusicMiniEvent {
}
