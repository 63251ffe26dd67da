/*
 * Label that wraps its text to the width it is given and adjusts its height to fit. The outer
 * composite forwards text, image, focus and alignment calls to an inner composite, which holds a
 * SWT.WRAP label placed by a custom layout. When the outer composite is resized, the inner one
 * sets its GridData width hint to the outer client width and recomputes the wrapped height. If the
 * height changed, it resizes the outer composite and lays out that composite's parent again. main
 * shows the effect in a 200 by 50 shell.
 */
package com.ibm.etools.subuilder.view;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class MultiLineLabel extends Composite {

	public static final String copyright = "(c) Copyright IBM Corporation 2002.";

	MyMultiLineLabel mylabel;
	
	public MultiLineLabel(Composite parent, int bits){
		super(parent, bits);
		GridLayout lay = new GridLayout();
		lay.marginHeight = 0;
		lay.marginWidth = 0;
		this.setLayout(lay);
		
		// This composite is passed as both owner and parent, so the resize listener and doresize
		// work on it and on its GridLayout.
		mylabel = new MyMultiLineLabel(this,this,SWT.NULL);
		// Goes through the overridden setLayoutData, which keeps this GridData so doresize can
		// change its width hint.
		mylabel.setLayoutData(new GridData(GridData.FILL_BOTH));
	}
	
	public void setText(String text) {
		mylabel.setText(text);		
	}
	
	public String getText() {
		return mylabel.getText();
	}
	
	public void setImage(Image image) {
		mylabel.setImage(image);		
	}
	
	public Image getImage() {
		return mylabel.getImage();
	}	

	public boolean setFocus() {
		return mylabel.setFocus();
	}
	
	public int getAlignment() {
		return mylabel.getAlignment();
	}	
	
public static class MyMultiLineLabel extends Composite {

	public static final String copyright = "(c) Copyright IBM Corporation 2002.";

	private Composite parent;
	private GridData gridData;
	private GridLayout gridLayout;
	private Label lbl;

	public MyMultiLineLabel(MultiLineLabel owner,Composite parent, int style) {
		super(parent, style);
		this.parent = parent;

		setLayout(new MultiLineLabelLayout());

		lbl = new Label(this,SWT.WRAP);

		// Listens on the parent rather than on itself, so each width change of the outer composite
		// rewraps the label.
		parent.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				doresize();
			}
		});
	}

	public void setText(String text) {
		lbl.setText(text);
	}

	public String getText() {
		return lbl.getText();
	}

	public void setImage(Image image) {
		lbl.setImage(image);
	}

	public Image getImage() {
		return lbl.getImage();
	}

	public boolean setFocus() {
		return lbl.setFocus();
	}

	public int getAlignment() {
		return lbl.getAlignment();
	}

	public void setLayoutData(Object data) {
		if (data instanceof GridData) {
			// Only a GridData is kept; with any other layout data, doresize does nothing.
			this.gridData = (GridData) data;
		}
		super.setLayoutData(data);
	}

	final void doresize() {
		Layout parentLayout = parent.getLayout();
		if (parentLayout instanceof GridLayout) {
			this.gridLayout = (GridLayout) parentLayout;
		}

		// check if all needed things are not null
		if (gridLayout != null && gridData != null) {
			Rectangle rect = parent.getClientArea();
			// Fixing the width hint makes the GridLayout ask this composite for its height at
			// exactly that width, which is what makes the label wrap.
			gridData.widthHint = rect.width;

			Point size = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT);

			// Example: if the text now wraps to three lines instead of two, the preferred height
			// differs from the client height, so the parent is resized and its own parent is laid
			// out again so that neighbours move.
			if (size.y != rect.height) {
				parent.setSize(parent.getSize().x, size.y);
				parent.getParent().layout(true);
			}
		}
	}

	private class MultiLineLabelLayout extends Layout {

		public static final String copyright =
			"(c) Copyright IBM Corporation 2002.";

		/**
		 * Cached label size, reused until a caller asks for the cache to be flushed.
		 */
		private Point lExtent;

		protected Point computeSize(
			Composite composite,
			int wHint,
			int hHint,
			boolean flushCache) {

			// Assumes the label is the first child, as the constructor creates it.
			Control[] arr = composite.getChildren();

			if (flushCache || lExtent == null) {
				// The label wraps at the composite's current width; before the composite has one,
				// at the width hint.
				int width = composite.getSize().x;
				lExtent = arr[0].computeSize(width > 0 ? width : wHint, SWT.DEFAULT, false);
			}

			return lExtent;
		}

		protected void layout(Composite composite, boolean flushCache) {

			Control[] arr = composite.getChildren();

			if (flushCache || lExtent == null) {
				// Measured again at the composite's actual width so the bounds match the wrapped
				// text.
				lExtent = arr[0].computeSize(composite.getSize().x, SWT.DEFAULT, false);
			}

			// The label is given its measured size from the top-left corner rather than the
			// composite's full area.
			arr[0].setBounds(0, 0, lExtent.x, lExtent.y);
		}

	}
}

	public static void main(String args[]) {
		final Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new GridLayout());
		shell.setSize(200, 50);

		MultiLineLabel label = new MultiLineLabel(shell, SWT.WRAP);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.BEGINNING;
		label.setLayoutData(gridData);
		label.setText("a a a a a very ver y very very very very very very very very loooooooooooooong text");

		shell.open();

		// Standard SWT event loop: it dispatches events until the shell is closed, then the
		// display is freed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		display.dispose();
	}
}
