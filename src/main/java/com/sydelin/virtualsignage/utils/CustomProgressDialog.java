/*
 * Builds a title-less, style-themed progress dialog from a layout and keeps it in a field, so
 * later calls can show, dismiss, relabel or query it. createCustomProgressDialogue must run first.
 * Show and dismiss do nothing and isShowing returns false while no dialog exists, but
 * setTextToDialog needs the text view that creation finds. Each create call replaces the stored
 * dialog and views.
 */
package com.sydelin.virtualsignage.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydelin.virtualsignage.R;

public class CustomProgressDialog
{
	private Dialog dialog;
	private TextView dialogTextView;
	private ProgressBar dialogProgressBar;
	
	public  Dialog createCustomProgressDialogue(Context context, boolean isCancelable)
	{
		dialog = new Dialog(context, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(isCancelable);
		dialog.setContentView(R.layout.custom_progress_tracker);
		dialogTextView = (TextView) dialog.findViewById(R.id.customprogresstitleTextView);
		dialogProgressBar = (ProgressBar) dialog.findViewById(R.id.customprogressbar);				
		return dialog;
	}
	
	public void showDialogue()
	{
		if (dialog != null && !dialog.isShowing()) 
			dialog.show();
	}
	
	public void dismissDialogue()
	{
		if (dialog != null && dialog.isShowing()) 
			dialog.dismiss();
	}
	
	public void setTextToDialog(String message)
	{
		// Concatenating with an empty string turns a null message into the text "null".
		dialogTextView.setText(""+message);
	}
	
	public boolean isShowing()
	{
		return dialog!=null?dialog.isShowing():false;
		
	}	
}
