package com.ralderia.view.dialog.file;

import android.content.Context;
import android.view.View;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.view.dialog.AnnotInputDialog;

import java.io.File;

/**
 * Asks for the name to save a document under, in the folder of the current file. OK hands the
 * full path (".pdf" added when missing) to the callback; cancel tells the callback so.
 */
public class SaveAsDialog {
    private final AnnotInputDialog dialog;

    public SaveAsDialog(Context context, String filePath, String fileName, final SaveAsCallback callback) {
        final File folder = filePath == null ? null : new File(filePath).getAbsoluteFile().getParentFile();
        this.dialog = new AnnotInputDialog(context);
        this.dialog.setTitle(R.string.fx_string_saveas);
        this.dialog.getMessageView().setVisibility(View.GONE);
        this.dialog.getInputEditText().setText(fileName);
        this.dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = dialog.getInputEditText().getText().toString().trim();
                if (name.length() == 0)
                    return;
                if (!name.toLowerCase().endsWith(".pdf"))
                    name += ".pdf";
                dialog.dismiss();
                callback.onSave(new File(folder, name).getPath());
            }
        });
        this.dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onCancel();
            }
        });
    }

    public void show() {
        this.dialog.show();
    }
}
