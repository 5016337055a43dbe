package com.microsoft.rightsmanagement.ui;

import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.TemplateDescriptor;

/** Stands in for the RMS UI library's policy picker answer (the library is not served). */
public class PolicyPickerActivityResult {
    /** Whether a template or a custom policy was chosen. */
    public enum PolicyPickerActivityResultType {
        Template, Custom
    }

    public PolicyPickerActivityResultType mResultType;
    /** The chosen template; null for "no protection". */
    public TemplateDescriptor mTemplateDescriptor;
    public PolicyDescriptor mPolicyDescriptor;
}
