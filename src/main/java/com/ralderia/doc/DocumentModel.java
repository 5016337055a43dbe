package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * The reader's registry of handlers: tool handlers (one of them current), annotation handlers by
 * annotation type, and the security handlers by name.
 */
public interface DocumentModel {
    /**
     * The document the reader shows, or null.
     */
    DM_Document getDocument();

    void registerToolHandler(ToolHandler handler);

    ToolHandler getCurrentToolHandler();

    /**
     * Makes the handler the current tool; null leaves no tool current.
     */
    void setCurrentToolHandler(ToolHandler handler);

    /**
     * The registered tool handler of the given type, or null.
     */
    ToolHandler findPlugin(String type);

    void registerAnnotHandler(AnnotHandler handler);

    /**
     * The handler of the current annotation, or null when none is current.
     */
    AnnotHandler getCurrentAnnotHandler();

    AnnotHandler getAnnotHandler(String type);

    void addPermissionPolicy(PermissionPolicy handler);

    PermissionPolicy getSecurityHandler(String name);

    /**
     * The handler that may narrow every permission of documents with signatures, or null.
     */
    PermissionPolicy getSignatureHandler();

    /**
     * The listener is told each time the current tool handler changes.
     */
    void registerToolChangeListener(ToolChangeListener listener);

    // Other names callers use for the members above.
    default ToolHandler getToolHandler() { return getCurrentToolHandler(); }
    default ToolHandler getCurrentTool() { return getCurrentToolHandler(); }
    default void setToolHandler(ToolHandler handler) { setCurrentToolHandler(handler); }
    default void setTool(ToolHandler handler) { setCurrentToolHandler(handler); }
    default void setCurrentTool(ToolHandler handler) { setCurrentToolHandler(handler); }
    default void addToolHandler(ToolHandler handler) { registerToolHandler(handler); }
    default void register(ToolHandler handler) { registerToolHandler(handler); }
    default void register(AnnotHandler handler) { registerAnnotHandler(handler); }
    default void registerHandler(AnnotHandler handler) { registerAnnotHandler(handler); }
    default AnnotHandler getCurrentHandler() { return getCurrentAnnotHandler(); }
    default void setPermissionPolicy(PermissionPolicy handler) { addPermissionPolicy(handler); }
    default void addStateListener(ToolChangeListener listener) { registerToolChangeListener(listener); }
    default void registerDocListener(ToolChangeListener listener) { registerToolChangeListener(listener); }
    default ToolHandler getToolHandler(String type) { return findPlugin(type); }
    default ToolHandler getToolByName(String type) { return findPlugin(type); }
}
