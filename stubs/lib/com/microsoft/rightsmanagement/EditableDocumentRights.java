package com.microsoft.rightsmanagement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stands in for the RMS SDK's list of document rights (the SDK is not served). */
public final class EditableDocumentRights {
    public static final List<String> ALL = Collections.unmodifiableList(Arrays.asList(
            "VIEW", "EDIT", "EXTRACT", "PRINT", "COMMENT", "FILLFORM", "ASSEMBLE", "MODIFY", "EXPORT", "OWNER"));

    private EditableDocumentRights() {
    }
}
