/*
 * Wraps an already decoded frame sequence as a Glide resource, so the engine can hand it out and
 * weigh it against its memory budget. get() returns the same instance on every call, and getSize()
 * reports the bytes of a single frame.
 */
package com.bumptech.glide.integration.framesequence;

import android.support.rastermillv2.FrameSequence;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * Holds a decoded FrameSequence for Glide; its size is one ARGB_8888 frame.
 */
public class FrameSequenceResource implements Resource<FrameSequence> {
    private final FrameSequence frameSequence;

    public FrameSequenceResource(FrameSequence frameSequence) {
        this.frameSequence = frameSequence;
    }

    @NonNull
    @Override
    public Class<FrameSequence> getResourceClass() {
        return FrameSequence.class;
    }

    @NonNull
    @Override
    public FrameSequence get() {
        return frameSequence;
    }

    @Override
    public int getSize() {
        // Four bytes per pixel, so a 100 x 50 sequence reports 20000.
        return frameSequence.getWidth() * frameSequence.getHeight() * 4;
    }

    @Override
    public void recycle() {
    }
}
