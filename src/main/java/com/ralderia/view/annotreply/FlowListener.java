package com.ralderia.view.annotreply;

/**
 * Read-only comment dialog of a row: shows the item's contents; nothing is written back.
 */
class FlowListener implements ReplyTextListener
{
    final ReplyHideListener outer;

    FlowListener(final ReplyHideListener outer) {
        this.outer = outer;
    }

    @Override
    public String getInitialText() {
        return outer.item.getContents().toString();
    }

    @Override
    public void onResult(final String text) {
    }
}
