// Stand-in for org.fourthline.cling.support.contentdirectory.DIDLParser (4thline Cling-support, not served on Maven Central): writes DIDL-Lite XML.
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;

public class DIDLParser {
    public String generate(DIDLContent content) throws Exception {
        StringBuilder sb = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (Item item : content.getItems()) {
            // This stub always writes the creator and the size, a null size as the text null,
            // unlike Cling's parser, which leaves out a null creator and a null res attribute.
            sb.append("<item id=\"").append(esc(item.getId())).append("\" parentID=\"").append(esc(item.getParentID()))
                    .append("\" restricted=\"1\"><dc:title>").append(esc(item.getTitle()))
                    .append("</dc:title><dc:creator>").append(esc(item.getCreator()))
                    .append("</dc:creator><upnp:class>").append(item.getClazz()).append("</upnp:class>");
            for (Res res : item.getResources()) {
                sb.append("<res protocolInfo=\"").append(esc(res.getProtocolInfo())).append("\" size=\"")
                        .append(res.getSize()).append("\">").append(esc(res.getValue())).append("</res>");
            }
            sb.append("</item>");
        }
        return sb.append("</DIDL-Lite>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
