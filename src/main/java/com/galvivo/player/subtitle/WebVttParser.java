/*
 * Compiles five WebVTT regular expressions when the class loads: header line, setting tokens,
 * arrow-free lines and timestamps.
 */
package com.galvivo.player.subtitle;

import java.util.regex.Pattern;

public class WebVttParser {

    static {
        Pattern.compile("^\ufeff?WEBVTT((\\u0020|\t).*)?$");
        Pattern.compile("\\S*[:=]\\S*");
        Pattern.compile("^(?!.*(-->)).*$");
        Pattern.compile("(\\d+:)?[0-5]\\d:[0-5]\\d\\.\\d{3}");
        Pattern.compile("\\S*:\\S*");
    }

}
