/*
 * Loads WebVttParser by name with initialization on, so any failure in its static setup fails this
 * test.
 */
package com.galvivo.player;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** WebVttParser's only rule: its WebVTT patterns are valid regular expressions when the class loads. */
public class WebVttParserTest {
    @Test
    public void patternsCompileWhenTheClassLoads() throws Exception {
        assertNotNull(Class.forName("com.galvivo.player.subtitle.WebVttParser", true, getClass().getClassLoader()));
    }
}
