// Stand-in for org.fourthline.cling.support.model.SeekMode (4thline Cling-support, not served on Maven Central): the seek units.
package org.fourthline.cling.support.model;

public enum SeekMode {
    TRACK_NR, ABS_TIME, REL_TIME, ABS_COUNT, REL_COUNT, CHANNEL_FREQ, TAPE_INDEX, FRAME
}
