/*
 * Wraps one item in a DIDL document and serialises it with cling's parser.
 */
package com.galvivo.cast;

import com.galvivo.utils.debug.DLog;

import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.item.Item;

/** The DIDL-Lite metadata sent with SetAVTransportURI. */
public class DlnaMetadata {
    public static String createMetadata(Item item) {
        try {
            return new DIDLParser().generate(new DIDLContent().addItem(item));
        } catch (Exception e) {
            // Any failure is logged and gives null, so callers must handle a missing metadata
            // string.
            DLog.debug("metadata error: " + e.getMessage());
            return null;
        }
    }
}
