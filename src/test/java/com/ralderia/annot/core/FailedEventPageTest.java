package com.ralderia.annot.core;

import static org.junit.Assert.assertEquals;

import com.ralderia.doc.model.AnnotEventCallback;
import com.ralderia.doc.model.DM_Page;

import java.lang.reflect.Constructor;

import org.junit.Test;

/**
 * Undo and redo of the annotation tools: when the engine reports a remove event as failed, the
 * callback takes no retain of the page, so it must release none; the page keeps its holders.
 */
public class FailedEventPageTest {
    @Test
    public void failedRemoveKeepsPageHolders() throws Exception {
        String[] callbacks = {
                "com.ralderia.annot.ft.typewriter.DeleteAnnotCallback",
                "com.ralderia.annot.ft.typewriter.RemoveAnnotCallback",
                "com.ralderia.annot.ft.callout.CalloutUndoRemoveCallback",
                "com.ralderia.annot.inserttext.UndoAddCallback",
                "com.ralderia.annot.text.RemoveAnnotUndoCallback",
                "com.ralderia.annot.text.TextAnnotRemoveCallback" };
        for (String name : callbacks) {
            Constructor<?> constructor = Class.forName(name).getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            AnnotEventCallback callback = (AnnotEventCallback) constructor
                    .newInstance(new Object[constructor.getParameterCount()]);
            DM_Page page = new DM_Page(null, 0);
            page.retain();
            callback.onResult(null, false, page);
            assertEquals(name, 1, page.getRefCount());
        }
    }
}
