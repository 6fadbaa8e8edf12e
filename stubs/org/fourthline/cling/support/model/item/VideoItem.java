// Stand-in for org.fourthline.cling.support.model.item.VideoItem (4thline Cling-support, not served on Maven Central).
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class VideoItem extends Item {
    public VideoItem(String id, String parentID, String title, String creator, Res... resource) {
        super("object.item.videoItem", id, parentID, title, creator, resource);
    }
}
