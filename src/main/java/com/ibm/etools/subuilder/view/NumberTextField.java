/*
 * Wraps one SWT Text in a composite and keeps the number last parsed from it in the field that
 * matches the type chosen at construction (int, long, short or byte). The widget registers itself
 * as key listener on its own Text, and both key callbacks re-parse the whole text, so the getter
 * for the chosen type reflects the text after each keystroke. A failed parse resets both the text
 * and the value to 0. setIntValue writes the int field and the text directly, and main opens a
 * small demo window.
 */
package com.ibm.etools.subuilder.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NumberTextField extends Composite implements KeyListener
{
    public static final String copyright = "(c) Copyright Example Vendor 2002.";
    

	/**
	 * Type codes compared with == in keyPressed; a code that matches none of the four leaves every
	 * value at 0 and the text unchecked.
	 */
	public static int TYPE_INT = 0;
    public static int TYPE_LONG = 1;
    public static int TYPE_BYTE = 2;
    public static int TYPE_SHORT = 3;

    private Text txt;
    
    private int type;
    /**
     * Key handling updates only the field for the configured type; the other three keep their last
     * assigned value, initially 0.
     */
    private int intValue = 0;
    private long longValue = 0;
    private short shortValue = 0;
    private byte byteValue = 0;

    
    public NumberTextField(Composite parent, int style, int type)
    {
        // The composite itself gets no style; the caller's style goes to the inner Text instead.
        super(parent, SWT.NONE);
        this.type = type;
        // FillLayout stretches the single Text over the whole composite.
        this.setLayout(new FillLayout());
        txt = new Text(this, style);
        txt.addKeyListener(this);
    }
    
    public void setEnabled(boolean en)
    {
        // The inner Text is disabled explicitly so its own enabled state matches the composite's.
        txt.setEnabled(en);
        super.setEnabled(en);
    }

    public int getIntValue()
    {
        return intValue;
    }
    
    public long getLongValue()
    {
        return longValue;
    }
    public short getShortValue()
    {
        return shortValue;
    }
    public byte getByteValue()
    {
        return byteValue;
    }
    
    public void setIntValue(int number)
    {
        // The field is assigned directly because setText fires no key event, so keyPressed would
        // not re-parse the new text.
        intValue = number;       
		txt.setText(Integer.toString(number));
} 
    
    /**
     * Re-parses the whole current text on every key press, and again when the key is released,
     * once the typed character is in the text. Any text the matching parse method
     * rejects (empty, a lone sign, or out of range, such as 128 for TYPE_BYTE) sets the value to 0
     * and the text to "0".
     */
    public void keyPressed(KeyEvent e)
    {
        if(e.getSource().equals(txt))     
        {
            // Parse the text as it is being entered.
            // Invalid input resets the box to 0.
            Text t = (Text)e.getSource();
            
            if (type == TYPE_INT)
            {

                try {
                    intValue = Integer.parseInt(t.getText());
                } catch (NumberFormatException ex) {
                    intValue = 0;
                    t.setText("0");
                    // Selecting the "0" lets the next typed character replace it: after clearing
                    // "12" with backspace the release resets the text to a selected "0", and
                    // typing 5 then gives "5" rather than "05".
                    t.setSelection(0, 1);
                }
            }
            
            else if (type == TYPE_LONG)
            {
                try {
                    longValue = Long.parseLong(t.getText());
                } catch (NumberFormatException ex){
                    longValue = 0;
                    t.setText("0");
                    t.setSelection(0, 1);
                }
            }
            
            else if (type == TYPE_SHORT)
            {
                try {
                    shortValue = Short.parseShort(t.getText());
                } catch (NumberFormatException ex) {
                    shortValue = 0;
                    t.setText("0");
                    t.setSelection(0, 1);
                }
            }
            
            else if (type == TYPE_BYTE)
            {
                try {
                    byteValue = Byte.parseByte(t.getText());
                } catch (NumberFormatException ex){
                    byteValue = 0;
                    t.setText("0");
                    t.setSelection(0, 1);
                }
            }
        }
    }
    
    public Text getText()
    {
        return txt;
    }
    
    public void keyReleased(KeyEvent e){
        // The release event arrives after the character is in the text, so this second parse sees
        // the edited value.
        keyPressed(e);
    }

    /**
     * Standalone demo that opens a shell holding one int field and runs the event loop until the
     * shell is closed.
     */
    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setLayout(new FillLayout());
 
        NumberTextField ntf = new NumberTextField(shell, SWT.BORDER, NumberTextField.TYPE_INT);
        Text t = ntf.getText();
        // An extra listener on the same Text that runs alongside the field's own handler and does
        // nothing.
        t.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                
            }
        });

        shell.pack();
        shell.open();

        while (!shell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }
        display.dispose();
    }

}
