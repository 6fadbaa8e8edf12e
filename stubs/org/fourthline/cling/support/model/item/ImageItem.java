// Stand-in for org.fourthline.cling.support.model.item.ImageItem (4thline Cling-support, not served on Maven Central).
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

public class ImageItem extends Item {
    public ImageItem(String id, String parentID, String title, String creator, Res... resource) {
        super("object.item.imageItem", id, parentID, title, creator, resource);
    }
}
