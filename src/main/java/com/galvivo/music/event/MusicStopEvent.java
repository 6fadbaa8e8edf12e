package com.galvivo.music.event;

/** Posted to stop the music: MusicPlayService stops and ends itself. */
public class MusicStopEvent {
}
