package com.ralderia.annot.freetext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.AppTestRunner;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A5 callout from the more-tools picker: pick the callout, tap the page where the arrow points,
 * type, tap outside the box; the text becomes a callout FreeText with its leader line (/CL) that
 * the reader saves on close.
 */
@RunWith(AppTestRunner.class)
public class CalloutToolTest {
    @Test
    public void typedTextIsSavedAsCallout() throws Exception {
        TypewriterToolTest.typeWithTool(R.id.mt_iv_callout, "FreeTextCalloutTool", "FreeTextCallout", "callout-tool.pdf",
                annot -> {
                    // The leader starts where the page was tapped and ends on the text box.
                    PDRectangle r = annot.getRectangle();
                    float[] cl = ((PDAnnotationFreeText) annot).getCallout();
                    assertEquals(6, cl.length);
                    assertTrue(cl[0] >= r.getLowerLeftX() - 1 && cl[0] <= r.getUpperRightX() + 1);
                });
    }
}
