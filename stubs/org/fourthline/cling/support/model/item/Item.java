// Stand-in for org.fourthline.cling.support.model.item.Item (4thline Cling-support, not served on Maven Central): a media item with its class and resources.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

import java.util.Arrays;
import java.util.List;

public class Item {
    private final String id, parentID, title, creator, clazz;
    private final List<Res> resources;

    protected Item(String clazz, String id, String parentID, String title, String creator, Res... resources) {
        this.clazz = clazz;
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        // Arrays.asList fixes the size here, so adding a resource throws, unlike Cling's items,
        // which hold a growable list.
        this.resources = Arrays.asList(resources);
    }

    public String getClazz() {
        return clazz;
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public String getCreator() {
        return creator;
    }

    public List<Res> getResources() {
        return resources;
    }
}
