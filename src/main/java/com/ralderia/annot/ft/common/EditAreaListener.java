package com.ralderia.annot.ft.common;

import com.ralderia.annot.ft.composer.TextComposerCallback;

/**
 * The composer callbacks as the callout edit box takes them.
 */
public interface EditAreaListener extends TextComposerCallback {
}
