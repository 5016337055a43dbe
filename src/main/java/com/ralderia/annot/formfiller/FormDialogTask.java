/*
 * Builds and shows a FormDialog on the reader's activity from values in params, choosing which of
 * its four buttons are visible from the integer type value. Before showing, it clears the owner's
 * ready flag; DialogDismissListener sets it back when the dialog is dismissed. Every button gets a
 * click listener whether visible or not, and the show and dismiss listeners are attached after
 * show() has already been called.
 */
package com.ralderia.annot.formfiller;

import android.view.View;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.pad.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.FormDialog;

/**
 * Shows the form's message dialog, with the buttons chosen by the dialog type.
 */
class FormDialogTask implements Runnable
{
    final FormFiller owner;
    final AppParams params;
    final AppParams extraParams;

    FormDialogTask(FormFiller owner, AppParams params, AppParams extraParams)
    {
        this.owner = owner;
        this.params = params;
        this.extraParams = extraParams;
    }

    @Override
    public void run()
    {
        String title = (String) params.getValue(30);
        String content = (String) params.getValue(29);
        // The type value is cast to Integer and unboxed, so params must hold an Integer under that
        // key.
        int type = ((Integer) params.getValue(41)).intValue();

        final FormDialog dialog = new FormDialog(owner.reader.getController().getActivity());
        TextView tvContent = dialog.getMessageView();
        tvContent.setText(content);
        dialog.setTitle(title);
        owner.ready = false;
        dialog.show();

        // For example, type 1 shows the first two buttons and hides the last two; a value outside
        // 0 to 4 goes to default, which shows only the first button.
        switch (type)
        {
            case 0:
                dialog.getFirstButton().setVisibility(View.VISIBLE);
                dialog.getSecondButton().setVisibility(View.GONE);
                dialog.getThirdButton().setVisibility(View.GONE);
                dialog.getFourthButton().setVisibility(View.GONE);
                break;
            case 1:
                dialog.getFirstButton().setVisibility(View.VISIBLE);
                dialog.getSecondButton().setVisibility(View.VISIBLE);
                dialog.getThirdButton().setVisibility(View.GONE);
                dialog.getFourthButton().setVisibility(View.GONE);
                break;
            case 2:
                dialog.getFirstButton().setVisibility(View.GONE);
                dialog.getSecondButton().setVisibility(View.GONE);
                dialog.getThirdButton().setVisibility(View.VISIBLE);
                dialog.getFourthButton().setVisibility(View.VISIBLE);
                break;
            case 3:
                dialog.getFirstButton().setVisibility(View.GONE);
                dialog.getSecondButton().setVisibility(View.VISIBLE);
                dialog.getThirdButton().setVisibility(View.VISIBLE);
                dialog.getFourthButton().setVisibility(View.VISIBLE);
                break;
            case 4:
                dialog.getFirstButton().setVisibility(View.VISIBLE);
                dialog.getSecondButton().setVisibility(View.GONE);
                dialog.getThirdButton().setVisibility(View.GONE);
                dialog.getFourthButton().setVisibility(View.GONE);
                // Type 4 also relabels the first button with the ok string from resources.
                dialog.getFirstButton().setText(owner.context.getResources().getString(R.string.fx_string_ok));
            default:
                dialog.getFirstButton().setVisibility(View.VISIBLE);
                dialog.getSecondButton().setVisibility(View.GONE);
                dialog.getThirdButton().setVisibility(View.GONE);
                dialog.getFourthButton().setVisibility(View.GONE);
                break;
        }

        dialog.getFirstButton().setOnClickListener(new FormDialogOkListener(this, dialog));
        dialog.getSecondButton().setOnClickListener(new FormDialogCancelListener(this, dialog));
        dialog.getThirdButton().setOnClickListener(new FormDialogSecondListener(this, dialog));
        dialog.getFourthButton().setOnClickListener(new FormDialogThirdListener(this, dialog));
        dialog.setOnShowListener(new FormDialogShowListener(this));

        dialog.setOnDismissListener(new DialogDismissListener(this));

        // The owner's scroll state is reset last, after the dialog is up and wired.
        owner.resetScroll();
    }
}
