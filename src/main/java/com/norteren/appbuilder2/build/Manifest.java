/*
 * Builds a new Android manifest, or edits a parsed one, as a DOM document. Both constructors give
 * the root android, app and tools namespace declarations. They keep handles to a uses-sdk, a
 * queries and an application element, creating any that are missing, so the setters write straight
 * into them. Permissions go before application, while components and meta-data are appended inside
 * it. generate fills in a default target SDK, then writes the document in pretty form to a stream
 * or to a file.
 */
package com.norteren.appbuilder2.build;

import com.norteren.ab.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Manifest {
    private final Document doc;
    private final Element manifest;
    private final Element usesSdk;
    private final Element queries;
    private final Element application;
    /**
     * Names added through addPermission on this instance, used to turn a repeated name into a
     * no-op.
     */
    private Set<String> permissions = new HashSet<>();

    public Manifest() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            manifest = doc.createElement("manifest");
            doc.appendChild(manifest);
            // The factory is not namespace aware by default, so prefixed names such as
            // "android:name" here and in the setters are stored as literal attribute names.
            manifest.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
            manifest.setAttribute("xmlns:app", "http://schemas.android.com/apk/res-auto");
            manifest.setAttribute("xmlns:tools", "http://schemas.android.com/tools");
            usesSdk = doc.createElement("uses-sdk");
            manifest.appendChild(usesSdk);
            queries = doc.createElement("queries");
            manifest.appendChild(queries);
            application = doc.createElement("application");
            manifest.appendChild(application);
            // A fresh manifest starts with minSdkVersion 1, with its children in the order
            // uses-sdk, queries, application.
            setMinSdk(1);
        } catch (ParserConfigurationException e) {
            throw new Error(e);
        }
    }

    public Manifest(InputStream input) throws IOException, SAXException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // After parsing, the namespace declarations are set on the root, replacing any
            // existing values under the same names.
            doc = builder.parse(input);
            manifest = doc.getDocumentElement();
            manifest.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
            manifest.setAttribute("xmlns:app", "http://schemas.android.com/apk/res-auto");
            manifest.setAttribute("xmlns:tools", "http://schemas.android.com/tools");
            NodeList nodes;
            // getElementsByTagName searches all descendants in document order and the first match
            // is kept; a missing element is created and appended after the existing children.
            nodes = manifest.getElementsByTagName("uses-sdk");
            if (nodes == null || nodes.getLength() == 0) {
                usesSdk = doc.createElement("uses-sdk");
                usesSdk.setAttribute("android:minSdkVersion", "1");
                manifest.appendChild(usesSdk);
            } else
                usesSdk = (Element) nodes.item(0);
            nodes = manifest.getElementsByTagName("queries");
            if (nodes == null || nodes.getLength() == 0) {
                queries = doc.createElement("queries");
                manifest.appendChild(queries);
            } else
                queries = (Element) nodes.item(0);
            nodes = manifest.getElementsByTagName("application");
            if (nodes == null || nodes.getLength() == 0) {
                application = doc.createElement("application");
                manifest.appendChild(application);
            } else
                application = (Element) nodes.item(0);
        } catch (ParserConfigurationException e) {
            throw new Error(e);
        }
    }

    public void generate(OutputStream out) {
        generateNodes();
        XmlUtils.saveXmlPretty(doc, out);
    }

    public void generate(File file) {
        generateNodes();
        XmlUtils.saveXml(doc, file, true);
    }

    private void generateNodes() {
        // Target SDK 30 is written only when no target is set, so an earlier setTargetSdk call or
        // a value from a parsed manifest survives every generate.
        if (!usesSdk.hasAttribute("android:targetSdkVersion"))
            setTargetSdk(30);
    }

    public Element addPermission(String perm) {
        if (permissions.add(perm)) {
            Element permission = doc.createElement("uses-permission");
            permission.setAttribute("android:name", perm);
            // Inserting before the application element keeps each added permission ahead of it; a
            // name already added returns null and adds nothing.
            manifest.insertBefore(permission, application);
            return permission;
        }
        return null;
    }

    public void addManifestAttribute(String name, String value) {
        manifest.setAttribute(name, value);
    }

    public void setPackageName(String packageName) {
        manifest.setAttribute("package", packageName);
    }

    public void setVersionCode(String versionCode) {
        manifest.setAttribute("android:versionCode", versionCode);
    }

    public void setVersionName(String versionName) {
        manifest.setAttribute("android:versionName", versionName);
    }

    public void setMinSdk(int minSdk) {
        usesSdk.setAttribute("android:minSdkVersion", "" + minSdk);
    }

    public void setTargetSdk(int targetSdk) {
        usesSdk.setAttribute("android:targetSdkVersion", "" + targetSdk);
    }

    public void setAppLabel(String label) {
        application.setAttribute("android:label", label);
    }

    public void setAppIcon(String icon) {
        application.setAttribute("android:icon", icon);
    }

    public void setAppClass(String name) {
        application.setAttribute("android:name", name);
    }

    public void setAppAttribute(String key, String value) {
        application.setAttribute(key, value);
    }

    /**
     * Returns the first descendant of application with this tag whose android:name equals name;
     * getAttribute gives "" when the attribute is absent, and name must not be null.
     */
    public Element findComponent(String tag, String name) {
        NodeList components = application.getElementsByTagName(tag);
        if (components != null) {
            int count = components.getLength();
            for (int i = 0; i < count; i++) {
                Element component = (Element) components.item(i);
                String cName = component.getAttribute("android:name");
                if (name.equals(cName))
                    return component;
            }
        }
        return null;
    }

    public Element findActivity(String className) {
        return findComponent("activity", className);
    }

    public Element findReceiver(String name) {
        return findComponent("receiver", name);
    }

    public Element findProvider(String name) {
        return findComponent("provider", name);
    }

    public Element findService(String name) {
        return findComponent("service", name);
    }

    /**
     * Finds before it creates, so two calls for the same class yield one element; the create
     * methods for providers, receivers and services below work the same way.
     */
    public Element createActivity(String className) {
        Element ret = findActivity(className);
        if (ret != null)
            return ret;

        ret = doc.createElement("activity");
        ret.setAttribute("android:name", className);
        application.appendChild(ret);
        return ret;
    }

    /**
     * Not deduplicated: each call appends another meta-data element, and isResource picks
     * android:resource over android:value.
     */
    public Element addApplicationMeta(String name, String value, boolean isResource) {
        Element ret = doc.createElement("meta-data");
        ret.setAttribute("android:name", name);
        ret.setAttribute(isResource ? "android:resource" : "android:value", value);
        application.appendChild(ret);
        return ret;
    }

    public Element createProvider(String className) {
        Element ret = findProvider(className);
        if (ret != null)
            return ret;

        ret = doc.createElement("provider");
        ret.setAttribute("android:name", className);
        application.appendChild(ret);
        return ret;
    }

    public Element createReceiver(String className) {
        Element ret = findReceiver(className);
        if (ret != null)
            return ret;

        ret = doc.createElement("receiver");
        ret.setAttribute("android:name", className);
        application.appendChild(ret);
        return ret;
    }

    public Element createService(String className) {
        Element ret = findService(className);
        if (ret != null)
            return ret;

        ret = doc.createElement("service");
        ret.setAttribute("android:name", className);
        application.appendChild(ret);
        return ret;
    }

    public Element getManifestElement() {
        return manifest;
    }

    public Element getApplicationElement() {
        return application;
    }

    public Element getUsesSdkElement() {
        // Queried afresh instead of using the field; returns the first uses-sdk anywhere under the
        // root, or null when none exists.
        NodeList sdks = manifest.getElementsByTagName("uses-sdk");
        if (sdks.getLength() == 0)
            return null;
        else
            return (Element) sdks.item(0);
    }

    public Element addQuery(String queryBody) {
        // queryBody is used as the tag name of a new empty child of queries, so "package" yields
        // <package/>.
        Element query = doc.createElement(queryBody);
        queries.appendChild(query);
        return query;
    }
}
