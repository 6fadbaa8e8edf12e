// Stand-in for org.fourthline.cling.support.model.item.AudioItem (4thline Cling-support, not served on Maven Central).
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class AudioItem extends Item {
    public AudioItem(String id, String parentID, String title, String creator, Res... resource) {
        super("object.item.audioItem", id, parentID, title, creator, resource);
    }
}
