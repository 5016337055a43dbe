/*
 * Checks each edit of the go-to-page input against the document's page range: it shows the clear
 * button while there is text, parses the number typed before any slash, and on a value that is not
 * a page drops the last typed character and shows a centred toast naming the valid range.
 */
package com.ralderia.read.display;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.util.AppResource;

class GotoPageTextWatcher implements android.text.TextWatcher {
    final ReaderPanel host;

    GotoPageTextWatcher(ReaderPanel host) {
        this.host = host;
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (host.gotoInput.getText() != null) {
            if (host.gotoInput.getText().length() != 0) {
                host.clearButton.setVisibility(android.view.View.VISIBLE);
                Integer pageNumber = null;
                try {
                    // Blank or whitespace-only text leaves pageNumber null, which the range check
                    // below treats as invalid.
                    if (!host.gotoInput.getText().toString().trim().equals("")) {
                        int index = host.gotoInput.getText().toString().indexOf("/");
                        // Text such as "5/20" is read up to the slash, giving 5; without a slash
                        // the whole text is parsed.
                        if (index == -1) {
                            pageNumber = Integer.valueOf(host.gotoInput.getText().toString());
                        } else {
                            pageNumber = Integer.valueOf(host.gotoInput.getText().subSequence(0, index)
                                    .toString());
                        }
                    }
                } catch (Exception error) {
                }
                // Example with 10 pages: typing "1" then "2" gives 12, which is above 10, so the
                // text is cut back to "1"; zero and negative values fail the same way.
                if (pageNumber == null || pageNumber <= 0
                        || pageNumber > host.appInstance.getDocViewer().getDocument().getPageCount()) {

                    host.gotoInput
                            .setText(host.gotoInput
                                    .getText()
                                    .toString()
                                    .substring(0,
                                            host.gotoInput.getText().length() - 1));
                    // Selecting all lets the next keystroke replace the kept text rather than add
                    // to it.
                    host.gotoInput.selectAll();
                    final android.widget.Toast toast = new android.widget.Toast(host.context);

                    // The toast text ends with the valid range, e.g. " (1-10)" for a 10-page
                    // document.
                    int nback = host.appInstance.getDocViewer().getDocument().getPageCount();
                    String sback = AppResource.getString(host.context, "rv_gotopage_error_toast", R.string.rv_gotopage_error_toast)
                            + " (1-" + String.valueOf(nback) + ")";
                    android.view.LayoutInflater inflater = (android.view.LayoutInflater) host.context
                            .getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
                    android.view.View toastView = inflater.inflate(
                            AppResource.getIdentifier(AppResource.R2.layout, "rd_gotopage_tips", R.layout._30500_rd_gotopage_tips), null);
                    android.widget.TextView text = toastView.findViewById(AppResource.getIdentifier(AppResource.R2.id, "rd_gotopage_toast_tv", R.id.rd_gotopage_toast_tv));
                    text.setText(sback);
                    toast.setView(toastView);
                    toast.setDuration(android.widget.Toast.LENGTH_LONG);
                    toast.setGravity(android.view.Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else
                host.clearButton.setVisibility(android.view.View.INVISIBLE);
        } else {
            host.clearButton.setVisibility(android.view.View.INVISIBLE);
        }
    }
}
