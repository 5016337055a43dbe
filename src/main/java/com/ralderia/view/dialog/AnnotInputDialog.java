/*
 * Builds, in code, a titled dialog with a message line, a one-line input and Cancel/OK buttons,
 * and hands those views out so callers can fill them, hide them and attach click listeners.
 * Everything is created in the constructor; show and dismiss only pass through to the inner
 * Dialog. The many getters and setters after getCancelButton are alternate names that lead to the
 * same title, message, input and button views. A caller that hides a view through one name
 * therefore hides it for every other name too.
 */
package com.ralderia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small OK/Cancel dialog: a title, a message line, an optional one-line input field and the two
 * buttons. The buttons do nothing by themselves; callers set their click listeners and dismiss the
 * dialog there. Callers hide the message or the input when they do not need it.
 */
public class AnnotInputDialog
{
	private final Context context;
	private final Dialog dialog;
	private final TextView titleView;
	private final TextView messageView;
	private final EditText inputView;
	private final Button okButton;
	private final Button cancelButton;

	public AnnotInputDialog(Context context)
	{
		this.context = context;
		// 16 dp converted to pixels: at density 2.0 this is 32 px, and the bottom padding and the
		// message's top gap use half of it, 16 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding / 2);

		titleView = new TextView(context);
		// The size is in scaled pixels (sp), TextView's default unit.
		titleView.setTextSize(20);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setPadding(0, padding / 2, 0, 0);
		root.addView(messageView);

		inputView = new EditText(context);
		inputView.setSingleLine(true);
		root.addView(inputView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new Button(context);
		cancelButton.setText(android.R.string.cancel);
		okButton = new Button(context);
		okButton.setText(android.R.string.ok);
		// Width 0 with weight 1 gives Cancel and OK equal halves of the row, with Cancel on the
		// left.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		buttons.addView(cancelButton, buttonParams);
		// OK gets its own copy of the layout parameters instead of sharing Cancel's object.
		buttons.addView(okButton, new LinearLayout.LayoutParams(buttonParams));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		// This must come before setContentView; the dialog then shows only the built layout, whose
		// first line is titleView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
	}

	public Dialog getDialog()
	{
		return dialog;
	}

	public void setTitle(String title)
	{
		titleView.setText(title);
	}

	public void setTitle(int titleRes)
	{
		// The string resource is resolved through the context given to the constructor.
		setTitle(context.getString(titleRes));
	}

	public TextView getMessageView()
	{
		return messageView;
	}

	public EditText getInputEditText()
	{
		return inputView;
	}

	public Button getOkButton()
	{
		return okButton;
	}

	public Button getCancelButton()
	{
		return cancelButton;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener)
	{
		dialog.setOnCancelListener(listener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener)
	{
		dialog.setOnDismissListener(listener);
	}

	public void show()
	{
		dialog.show();
	}

	public void dismiss()
	{
		dialog.dismiss();
	}

	public Dialog getView()
	{
		return getDialog();
	}

	public void setTitleText(int titleRes)
	{
		setTitle(titleRes);
	}

	public void setDialogTitle(int titleRes)
	{
		setTitle(titleRes);
	}

	public void setTitleRes(int titleRes)
	{
		setTitle(titleRes);
	}

	/**
	 * getPromptView, getPromptText, getContentView, getContentText and getDescriptionView all
	 * return the message line.
	 */
	public TextView getPromptView()
	{
		return getMessageView();
	}

	public TextView getPromptText()
	{
		return getMessageView();
	}

	public TextView getContentView()
	{
		return getMessageView();
	}

	public TextView getContentText()
	{
		return getMessageView();
	}

	public TextView getDescriptionView()
	{
		return getMessageView();
	}

	/**
	 * The line under the title: a rename dialog hides it and keeps only its title and input.
	 */
	public TextView getTitleView()
	{
		// This returns the message line, the same view as getMessageView, not titleView; hiding it
		// leaves the title visible.
		return getMessageView();
	}

	/**
	 * getInputView, getEditText, getEditView and getInputField all return the one input field.
	 */
	public EditText getInputView()
	{
		return getInputEditText();
	}

	public EditText getEditText()
	{
		return getInputEditText();
	}

	public EditText getEditView()
	{
		return getInputEditText();
	}

	public EditText getInputField()
	{
		return getInputEditText();
	}

	/**
	 * Message-only dialogs hide the input under these names.
	 */
	public EditText getDetailView()
	{
		// getSubtitleView, getTipView and getExtraView below return this same input field as well.
		return getInputEditText();
	}

	public EditText getSubtitleView()
	{
		return getInputEditText();
	}

	public EditText getTipView()
	{
		return getInputEditText();
	}

	public EditText getExtraView()
	{
		return getInputEditText();
	}

	/**
	 * getConfirmButton and getPositiveButton return OK; getNegativeButton returns Cancel.
	 */
	public Button getConfirmButton()
	{
		return getOkButton();
	}

	public Button getPositiveButton()
	{
		return getOkButton();
	}

	public Button getNegativeButton()
	{
		return getCancelButton();
	}

	public void setDismissCallback(DialogInterface.OnDismissListener listener)
	{
		setOnDismissListener(listener);
	}

	/**
	 * showDialog, dismissDialog and closeDialog pass straight through to show and dismiss.
	 */
	public void showDialog()
	{
		show();
	}

	public void dismissDialog()
	{
		dismiss();
	}

	public void closeDialog()
	{
		dismiss();
	}
}
