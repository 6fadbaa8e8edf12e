package com.galvivo.player.subtitle;

/** One active subtitle track of SubtitleDisplayView; the view holds the list and renders nothing yet. */
public class SubtitleRenderer {
}
