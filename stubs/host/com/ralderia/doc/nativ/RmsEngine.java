package com.ralderia.doc.nativ;

import com.ralderia.app.AppInstance;
import com.ralderia.app.common.AppParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Stands in for the native PDF engine's RMS side (with ShadowDN_Core, on Apache PDFBox). A
 * protected document is a wrapper PDF (one cover page) whose catalog is marked /RMSProtected and
 * which embeds "policy.bin" (the serialized policy) and "content.bin" (the document encrypted by
 * the app). All key work goes through the app's "MicrosoftRms" permission policy, as the engine
 * does: doAction 1 begins a stream (in: slot 1 encrypt?, slot 2 policy; out: slot 2 permission
 * bits, slot 3 stream key, slot 4 the policy when encrypting), 2 decrypts and 3 encrypts a block
 * (in: slot 1 key, slot 2 bytes; out: slot 1), 4 ends the stream.
 * "MicrosoftRms" events: type 3 (and 1, with watermark data) protects the open document into the
 * output path (slot 11 when slot 10 is true, else the document's file) and leaves the plain copy in
 * the cache file the event names; type 2 (and 4) writes the plain document to the output path.
 */
final class RmsEngine {
    static final String NAME = "MicrosoftRms";
    /** The security type the engine reports for RMS-protected documents. */
    static final int SECURITY_RMS = 64;
    private static final COSName MARK = COSName.getPDFName("RMSProtected");
    private static final String POLICY = "policy.bin";
    private static final String CONTENT = "content.bin";

    private RmsEngine() {
    }

    static boolean handles(int what, String name) {
        return what == 3 && NAME.equals(name);
    }

    /** Whether the document is a protected wrapper. */
    static boolean isProtected(PDDocument pd) {
        return pd.getDocumentCatalog().getCOSObject().getBoolean(MARK, false);
    }

    /** The opened content of a wrapper and the user's permission bits. */
    static final class Opened {
        final PDDocument pd;
        final int permissions;

        Opened(PDDocument pd, int permissions) {
            this.pd = pd;
            this.permissions = permissions;
        }
    }

    /** Opens the content of a wrapper through the app's policy; null when the policy refuses. */
    static Opened open(PDDocument wrapper) throws IOException {
        Map<String, byte[]> files = embedded(wrapper);
        byte[] policy = files.get(POLICY);
        byte[] content = files.get(CONTENT);
        if (policy == null || content == null)
            return null;
        AppParams in = new AppParams();
        AppParams out = new AppParams();
        in.setValue(1, false);
        in.setValue(2, policy);
        Integer r = action(1, in, out);
        if (r == null || r != 0 || !(out.getValue(3) instanceof Integer))
            return null;
        int key = (Integer) out.getValue(3);
        int permissions = out.getValue(2) instanceof Integer ? (Integer) out.getValue(2) : 0;
        byte[] plain;
        try {
            AppParams block = new AppParams();
            block.setValue(1, key);
            block.setValue(2, content);
            AppParams result = new AppParams();
            r = action(2, block, result);
            plain = r != null && r == 0 ? (byte[]) result.getValue(1) : null;
        } finally {
            AppParams end = new AppParams();
            end.setValue(1, key);
            action(4, end, new AppParams());
        }
        if (plain == null)
            return null;
        return new Opened(Loader.loadPDF(plain), permissions);
    }

    /**
     * Carries out an event on the open (plain) document pd read from path. Answers the permission
     * bits the document now has under RMS (-1 when it is no longer protected), or null when the
     * event failed.
     */
    static Integer handle(Object event, PDDocument pd, String path) throws IOException {
        int type = (Integer) ShadowDN_Core.get(event, "mType");
        String output = output(event, path);
        if (output == null)
            return null;
        switch (type) {
        case 1:
        case 3: {
            String cache = (String) ShadowDN_Core.get(event, "mNM");
            byte[] plain = bytes(pd);
            Integer permissions = protect(plain, new File(output));
            if (permissions != null && cache != null)
                Files.write(new File(cache).toPath(), plain);
            return permissions;
        }
        case 2:
        case 4:
            ShadowDN_Core.writeWhole(bytes(pd), new File(output));
            return -1;
        default:
            return null;
        }
    }

    /** Where the event writes: slot 11 when slot 10 is true, else the document's file. */
    static String output(Object event, String path) {
        AppParams datas = (AppParams) ShadowDN_Core.get(event, "mDatas");
        return Boolean.TRUE.equals(datas.getValue(10)) ? (String) datas.getValue(11) : path;
    }

    /** Saves the plain document protected again under the policy the app holds. */
    static boolean save(PDDocument pd, String path) throws IOException {
        return protect(bytes(pd), new File(path)) != null;
    }

    /** Encrypts plain through the app's policy and writes the wrapper; the permission bits or null. */
    private static Integer protect(byte[] plain, File output) throws IOException {
        AppParams in = new AppParams();
        AppParams out = new AppParams();
        in.setValue(1, true);
        Integer r = action(1, in, out);
        if (r == null || r != 0 || !(out.getValue(3) instanceof Integer) || !(out.getValue(4) instanceof byte[]))
            return null;
        int key = (Integer) out.getValue(3);
        byte[] policy = (byte[]) out.getValue(4);
        int permissions = out.getValue(2) instanceof Integer ? (Integer) out.getValue(2) : 0;
        byte[] content;
        try {
            AppParams block = new AppParams();
            block.setValue(1, key);
            block.setValue(2, plain);
            AppParams result = new AppParams();
            r = action(3, block, result);
            content = r != null && r == 0 ? (byte[]) result.getValue(1) : null;
        } finally {
            AppParams end = new AppParams();
            end.setValue(1, key);
            action(4, end, new AppParams());
        }
        if (content == null)
            return null;
        try (PDDocument wrapper = new PDDocument()) {
            PDPage page = new PDPage();
            wrapper.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(wrapper, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                cs.newLineAtOffset(72, 700);
                cs.showText("This document is protected. Open it with an app that supports RMS.");
                cs.endText();
            }
            wrapper.getDocumentCatalog().getCOSObject().setBoolean(MARK, true);
            Map<String, PDComplexFileSpecification> names = new HashMap<String, PDComplexFileSpecification>();
            names.put(POLICY, spec(wrapper, POLICY, policy));
            names.put(CONTENT, spec(wrapper, CONTENT, content));
            PDEmbeddedFilesNameTreeNode tree = new PDEmbeddedFilesNameTreeNode();
            tree.setNames(names);
            PDDocumentNameDictionary dict = new PDDocumentNameDictionary(wrapper.getDocumentCatalog());
            dict.setEmbeddedFiles(tree);
            wrapper.getDocumentCatalog().setNames(dict);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            wrapper.save(bytes);
            ShadowDN_Core.writeWhole(bytes.toByteArray(), output);
        }
        return permissions;
    }

    private static PDComplexFileSpecification spec(PDDocument doc, String name, byte[] data) throws IOException {
        PDEmbeddedFile file = new PDEmbeddedFile(doc, new ByteArrayInputStream(data));
        file.setSize(data.length);
        PDComplexFileSpecification spec = new PDComplexFileSpecification();
        spec.setFile(name);
        spec.setEmbeddedFile(file);
        return spec;
    }

    private static Map<String, byte[]> embedded(PDDocument pd) throws IOException {
        Map<String, byte[]> out = new HashMap<String, byte[]>();
        PDDocumentNameDictionary names = pd.getDocumentCatalog().getNames();
        PDEmbeddedFilesNameTreeNode tree = names == null ? null : names.getEmbeddedFiles();
        Map<String, PDComplexFileSpecification> map = tree == null ? null : tree.getNames();
        if (map != null)
            for (Map.Entry<String, PDComplexFileSpecification> e : map.entrySet())
                if (e.getValue().getEmbeddedFile() != null)
                    out.put(e.getKey(), e.getValue().getEmbeddedFile().toByteArray());
        return out;
    }

    private static byte[] bytes(PDDocument pd) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pd.save(out);
        return out.toByteArray();
    }


    private static Integer action(int what, AppParams in, AppParams out) {
        return ShadowDN_Core.policy(NAME, "doAction", what, in, out);
    }

}
