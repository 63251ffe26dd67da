/*
 * Checks an SWT text field for an integer within an inclusive range, both while the user types and
 * when the field loses focus. After each check it enables or disables a set of controls and sets
 * or clears the dialog page's error message. The constructor stores its arguments and calls init,
 * which attaches both listeners. min and max are read on every event, so setMin and setMax apply
 * from the next edit or focus change.
 */
package com.ibm.etools.subuilder.view.util;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class IntegerInputValidator {

	private DialogPage parentPage;
	private Text text;
	private int min;
	private int max;
	private String errormsg;
	private Control[] observedControls;
	/**
	 * Constructor for IntegerInputValidator.
	 */
	public IntegerInputValidator(Text text, DialogPage parentPage, int min, int max, String errormsg, Control[] observedControls) { 
		super();
		this.text = text;
		this.parentPage = parentPage;
		this.min = min;
		this.max = max;
		this.errormsg = errormsg;
		
		// A null array becomes an empty one, so showResult can loop over it without a check.
		if (observedControls == null)
		{
			this.observedControls = new Control[0];
		}
		else
		{
			this.observedControls = observedControls;
		}
		 
		init();
	}
	
	private void init()
	{
		//check when modify
		text.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e)
			{
				String inputText = ((Text)e.getSource()).getText();
				boolean valid = validateInt(inputText, min, max);
				showResult(valid);
			}
		});
		
		//make sure the value is inside the given range
		text.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e)
			{
			}
			public void focusLost(FocusEvent e)
			{
				String inputText = ((Text)e.getSource()).getText();
				boolean valid = validateInt(inputText, min, max);
				
				// On focus loss, an invalid value pulls focus back to the field, keeping the user
				// there until it is fixed.
				if (!valid)
				{
					((Text)e.getSource()).forceFocus();	
				}
				showResult(valid);
			}
		});

		
		
	}
	
	/**
	 * Enables the observed controls and sets the page's error message
	 * according to the validation result.
	 */
	private void showResult(boolean valid)
	{
		if (observedControls != null)
		{
			for (int i=0;i<observedControls.length;i++)
			{
				observedControls[i].setEnabled(valid);
			}
		}
		if (!valid)
		{
			parentPage.setErrorMessage(errormsg);	
		}
		else
		{
			// Passing null clears any message the page is showing.
			parentPage.setErrorMessage(null);
		}
	}
	
	/**
	 * Returns false when parsing fails (empty text, non-digits, or beyond int range) or when the
	 * value lies outside min..max inclusive; with min 1 and max 10, "10" passes and "11" fails.
	 */
	private boolean validateInt(String inputText, int min, int max)
	{
		int value = 0;
		boolean valid = true;
		try
		{
			value = Integer.parseInt(inputText);
		}
		catch(Exception ee)
		{
			valid=false;
		}
		if (valid)
		{
			if ((value < min) || (value > max))
			{
				valid = false;	
			}
		}
		
		return valid;
		
	}
	/**
	 * Checks the current text without touching the controls or the error message.
	 */
	public boolean isValid()
	{
		return validateInt(text.getText(), min, max);
	}
	
	public int getMax() {
		return max;
	}

	public int getMin() {
		return min;
	}

	public void setMax(int i) {
		max = i;
	}

	public void setMin(int i) {
		min = i;
	}

	public DialogPage getParentDialogPage() {
		return parentPage;
	}

	public Text getText() {
		return text;
	}
	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String string) {
		errormsg = string;
	}
}
