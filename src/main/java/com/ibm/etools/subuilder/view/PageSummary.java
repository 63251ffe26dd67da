/*
 * Abstract wizard page that summarises settings in a two-column key/value table, above a parameter
 * table and a button area that subclasses build. createControl takes the key list from createKeys
 * and builds the widgets, and that key Vector becomes the viewer's input. Each time the page
 * becomes visible, updateValues asks getUpdatedValue for every key, stores the answers in the
 * shared values table and refreshes the viewer. The content provider turns each key into a
 * two-element Vector [key, value], and the label provider prints element 0 or 1 as the column
 * text.
 */
package com.ibm.etools.subuilder.view;

import com.ibm.db2.tools.dev.dc.mri.CMResources;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public abstract class PageSummary extends WizardPage {

    public static final String copyright = "(c) Copyright Example Vendor 2002.";

    protected Composite control;
  protected Table paramTable;
  protected Button btnShowSQL;
    protected SummaryTable sumtab ;
  protected Label lblParameters;
    /**
     * Viewer input; it is replaced in createControl before the SummaryTable is built, because the
     * viewer keeps whichever Vector it is given.
     */
    protected Vector keys = new Vector();
    /**
     * Maps each key to its display value and is filled by updateValues; Hashtable rejects null
     * keys and values.
     */
    protected Hashtable values = new Hashtable();

    static class SummaryTable extends TableViewer{
        
        public static final String copyright = "(c) Copyright Example Vendor 2002.";
        
        Table table;
        
        TableColumn [] column ;
        
        String[] columnLabels;
        
        private final PageSummary page;
        
        public SummaryTable(PageSummary page, Composite parent) {
            // The Table is created inside the super call because TableViewer needs it at
            // construction.
            super(new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL));
            this.page = page;
            columnLabels = new String [2];
            columnLabels[0] = CMResources.getString(524);
            columnLabels[1] = CMResources.getString(421);           
            table = this.getTable();
            table.setLinesVisible(true);
            table.setHeaderVisible(true);
            GridData gridData = new GridData();
            gridData.widthHint = 1;
            gridData.heightHint = 1;
            gridData.horizontalAlignment = GridData.FILL;
            gridData.verticalAlignment = GridData.FILL;
            gridData.grabExcessHorizontalSpace = true;
            gridData.grabExcessVerticalSpace = true;
            table.setLayoutData(gridData);
            TableLayout layout = new TableLayout();
            column = new TableColumn[2];
            for (int i = 0; i < 2; i++) {
                // Each column starts 225 pixels wide, and the user may resize it.
                ColumnPixelData cpd = new ColumnPixelData(225, true);
                layout.addColumnData(cpd);
                column[i] = new TableColumn(table, SWT.NONE);
                column[i].setText(columnLabels[i]);
            }
            table.setLayout(layout);
            setColumnProperties(columnLabels);
            this.setLabelProvider(new SummaryTableLabelProvider(page));
            // Inner-class instance bound to the page, so it reads that page's values table.
            setContentProvider(page.new SummaryTableContentProvider());           
            // Rows come from this key Vector, and their values are looked up again on each
            // refresh.
            setInput(page.keys);
        }   
        public int getSelectedRow() {
            return 0;
        }
    }
    
    public PageSummary(String title)
  {
    super(title);
        
  }
    
    public abstract Vector createKeys();

    public abstract Table getParamTable(Composite parent);
      
    protected abstract Object getUpdatedValue(Object key);

    protected abstract Composite createButtom(Composite control);

    public void createControl(Composite parent)
    {
         // After this clear, rows show an empty value column until setVisible first calls
         // updateValues.
         values.clear();
         // Must be assigned before the SummaryTable below, which takes keys as its input.
         keys = createKeys();       

         control = new Composite(parent, SWT.NONE);
         GridLayout layout = new GridLayout();
         control.setLayout(layout);
      GridData mainListGridData = new GridData();
         mainListGridData.widthHint = 1;
      mainListGridData.heightHint = 100;
      mainListGridData.horizontalAlignment = GridData.FILL;
      mainListGridData.verticalAlignment = GridData.FILL;
      mainListGridData.grabExcessHorizontalSpace = true;
      mainListGridData.grabExcessVerticalSpace = true;

         sumtab = new SummaryTable(this, control);
         // Replaces the layout data that SummaryTable set on its table, giving it a 100-pixel
         // height hint.
         sumtab.getTable().setLayoutData(mainListGridData);
      GridData labelGridData = new GridData();
      lblParameters = new Label(control, SWT.LEFT);
      lblParameters.setText(CMResources.getString(450));
      lblParameters.setLayoutData(labelGridData);
      
      GridData mainListGridData1 = new GridData();
      mainListGridData1.widthHint = 1;
      mainListGridData1.heightHint = 100;
      mainListGridData1.horizontalAlignment = GridData.FILL;
      mainListGridData1.verticalAlignment = GridData.FILL;
      mainListGridData1.grabExcessHorizontalSpace = true;
      mainListGridData1.grabExcessVerticalSpace = true;

      paramTable = getParamTable(control);
      paramTable.setLayoutData(mainListGridData1);

      GridData buttonGridData = new GridData();
      buttonGridData.horizontalAlignment = GridData.FILL;
      buttonGridData.verticalAlignment = 8;
      buttonGridData.grabExcessHorizontalSpace = true;

      // The subclass builds the button area inside the page composite.
      Composite buttonComposite = createButtom(control);
      buttonComposite.setLayoutData(buttonGridData);

      setControl(control);
      control.setVisible(true);
         
     }    

  protected void updateValues() {
      Object key = null;
      Object value = null;
       for (int i=0; i<keys.size(); i++) {
        key = keys.elementAt(i);
        value = getUpdatedValue(key);
         // A null value would make Hashtable.put throw NullPointerException, so it is replaced
         // with a single space.
         if (value == null) {
        value = new String(" ");
         }
        values.put(key, value);
       }
  }

  public Control getControl()
  {
    return control;
  }

  class SummaryTableContentProvider implements IStructuredContentProvider {
        
        public static final String copyright = "(c) Copyright Example Vendor 2002.";
        
        public Object[] getElements(Object inputElement)
      {
      // Shadows the keys field and uses the Vector handed to setInput instead.
      Vector keys = (Vector) inputElement;
      Vector result = new Vector();
          for  (int i=0;i<keys.size();i++) {
          Object key = keys.get(i);
          // A key with no entry yields null, which the label provider shows as empty text.
          Object attribute = values.get(key);
          Vector pair = new Vector();
          pair.add(key);
          pair.add(attribute);
          result.add(pair);
      }
        return result.toArray();
      }
           
      public void inputChanged(Viewer v, Object oldInput, Object newInput) {}
      
    public void dispose(){
        }        
    }
  
  static class SummaryTableLabelProvider extends LabelProvider implements ITableLabelProvider{
        
        public static final String copyright = "(c) Copyright Example Vendor 2002.";
        
        private final PageSummary page;
        
        SummaryTableLabelProvider(PageSummary page) {
            this.page = page;
        }
        
        public String getColumnText(Object element, int index) {
            // Column 0 shows the key and column 1 its value, matching the pair order built by the
            // content provider.
            Object cell = ((Vector)element).get(index);
            String text = ""; //$NON-NLS-1$
            if (cell != null)
            text = cell.toString();
            // Covers a toString that returns null.
            if (text==null) text = ""; //$NON-NLS-1$
            return text;
        }
        
        public Image getColumnImage(Object element, int index) {
            return null;
        }                
    };
    
    /**
     * Values are recomputed and the table refreshed before the page is shown, so each time it
     * appears it shows what getUpdatedValue currently returns; sumtab must already exist, so
     * createControl has to run first.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            updateValues();
            sumtab.refresh();
        }           
        super.setVisible(visible);
    }


/**
 * Always reports the page as valid.
 */
public boolean validatePage() {        
      return true;    
    }
    
    
  }
