package com.ibm.etools.subuilder.editor;

import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * Editor input of a routine that is not in the project, such as a routine on the server. Its
 * text is the body of the routine's first source.
 */
public class RoutineInput implements IStorageEditorInput
{
  protected RLRoutine routine;
  protected boolean readable;

  /**
   * @param readable false opens the routine read-only
   */
  public RoutineInput(RLRoutine routine, boolean readable)
  {
    this.routine = routine;
    this.readable = readable;
  }

  public RLRoutine getRoutine()
  {
    return routine;
  }

  /**
   * Returns whether the editor may change the routine's text.
   */
  public boolean isReadable()
  {
    return readable;
  }

  public IStorage getStorage()
  {
    return new IStorage()
    {
      public InputStream getContents()
      {
        List sources = routine.getSource();
        String body = sources.isEmpty() ? null : ((RLSource) sources.get(0)).getBody();
        return new ByteArrayInputStream((body == null ? "" : body).getBytes()); //$NON-NLS-1$
      }
      public IPath getFullPath() { return null; }
      public String getName() { return RoutineInput.this.getName(); }
      public boolean isReadOnly() { return !readable; }
      public Object getAdapter(Class adapter) { return null; }
    };
  }

  public boolean exists()
  {
    return false;
  }

  public ImageDescriptor getImageDescriptor()
  {
    return null;
  }

  public String getName()
  {
    return routine.getName();
  }

  public IPersistableElement getPersistable()
  {
    return null;
  }

  public String getToolTipText()
  {
    return routine.getSchema() == null ? getName() : routine.getSchema().getName() + "." + getName(); //$NON-NLS-1$
  }

  public Object getAdapter(Class adapter)
  {
    return null;
  }

  /**
   * Inputs of the same routine are equal, so the page opens one editor for it.
   */
  public boolean equals(Object o)
  {
    return o instanceof RoutineInput && ((RoutineInput) o).routine == routine;
  }

  public int hashCode()
  {
    return routine.hashCode();
  }
}
