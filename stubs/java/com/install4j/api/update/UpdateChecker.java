/*
 * Stand-in for the install4j update API (com.install4j.api.update), which no registry serves:
 * reads an update descriptor from a URL (file: and http: alike). The descriptor is XML:
 *   <updateDescriptor>
 *     <entry newVersion="3.7" url="http://host/setup.sh"><comment>text</comment></entry>
 *   </updateDescriptor>
 */
package com.install4j.api.update;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UpdateChecker {

    private UpdateChecker() {
    }

    /**
     * @throws Exception when the descriptor cannot be read or parsed
     */
    public static UpdateDescriptor getUpdateDescriptor(String url, ApplicationDisplayMode mode) throws Exception {
        org.w3c.dom.Document doc;
        try (InputStream in = new URL(url).openStream()) {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        List<UpdateDescriptorEntry> entries = new ArrayList<UpdateDescriptorEntry>();
        NodeList nodes = doc.getElementsByTagName("entry");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            NodeList comments = e.getElementsByTagName("comment");
            String comment = comments.getLength() > 0 ? comments.item(0).getTextContent().trim() : "";
            entries.add(new UpdateDescriptorEntry(e.getAttribute("newVersion"),
                    new URL(new URL(url), e.getAttribute("url")), comment));
        }
        return new UpdateDescriptor(entries);
    }
}
