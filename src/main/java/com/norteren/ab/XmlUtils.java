/*
 * newDocument and loadXml build DOM documents with the default factory. saveXml and saveXmlPretty
 * both hand their output to write, which serializes through an identity Transformer in UTF-8.
 */
package com.norteren.ab;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * DOM helpers for reading and writing XML files. Namespace prefixes are kept as part of element
 * and attribute names ("android:name"), so documents are built and parsed without namespace
 * awareness. Failures are thrown unchecked.
 */
public class XmlUtils {

    public static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Document loadXml(File file) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (Exception e) {
            // The file name and the parser's message go into the text; the original exception is
            // kept as the cause.
            throw new RuntimeException("Cannot read XML file " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Writes the document to the file, creating its folder. Text under a
     * disable-output-escaping processing instruction is written as it is.
     */
    public static void saveXml(Document doc, File file, boolean indent) {
        File folder = file.getParentFile();
        // getParentFile is null for a bare file name, which needs no folder.
        if (folder != null)
            folder.mkdirs();
        // FileOutputStream replaces any existing content, and the stream is closed even when write
        // throws.
        try (OutputStream out = new FileOutputStream(file)) {
            write(doc, out, indent);
        } catch (IOException e) {
            // Only open and close failures are wrapped here; serializing errors arrive from write
            // already unchecked.
            throw new RuntimeException("Cannot write XML file " + file, e);
        }
    }

    public static void saveXmlPretty(Document doc, OutputStream out) {
        // The caller owns the stream; it is not closed here.
        write(doc, out, true);
    }

    private static void write(Document doc, OutputStream out, boolean indent) {
        try {
            // Without a stylesheet, the transformer copies the DOM unchanged.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            if (indent) {
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // An extension key of the JDK's built-in transformer that asks for four spaces per
                // level; transformers that do not know it may ignore it.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            }
            transformer.transform(new DOMSource(doc), new StreamResult(out));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
