package com.galvivo.esplayer;

import com.galvivo.player.OnControllerListener;

/** A controller listener that consumes nothing; subclasses override the clicks they handle. */
public class OnControllerListenerImpl implements OnControllerListener {
}
