package com.ralderia.annot.ft.textedit;

import com.ralderia.annot.ft.composer.TextComposerCallback;

/**
 * The composer callbacks as the typewriter edit box takes them.
 */
public interface TextEditListener extends TextComposerCallback {
}
