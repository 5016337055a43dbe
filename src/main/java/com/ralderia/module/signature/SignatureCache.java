package com.ralderia.module.signature;

import java.util.HashMap;
import java.util.List;

/**
 * The last signature used (the default of the signature list), so a tap on the page can place it
 * again without opening the drawing page.
 */
final class SignatureCache {
    private SignatureCache() {
    }

    /** The default signature's "bitmap", "rect" and "color" (a fresh bitmap each call), or null. */
    static HashMap<String, Object> getLastSignData() {
        List<String> defaults = SignatureStorage.getDefaultList();
        return defaults == null ? null : SignatureStorage.getSignatureData(defaults.get(0));
    }
}
