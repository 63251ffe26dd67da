package com.ibm.etools.subuilder.editor;

import com.ibm.etools.emf.resource.Resource;
import com.ibm.etools.rlogic.RLRoutine;
import com.ibm.etools.rlogic.RLSource;
import com.ibm.etools.rlogic.RLStoredProcedure;
import com.ibm.etools.sqlmodel.SQLModelPlugin;
import com.ibm.etools.subuilder.SUBuilderPlugin;

import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;

/**
 * Reports changes of the Java source files of Java stored procedures: the procedure's DDL is
 * marked changed, so it must be built again before it is run or debugged.
 */
public class JavaSPChangeReporter implements IResourceChangeListener, IResourceDeltaVisitor
{
  public void resourceChanged(IResourceChangeEvent event)
  {
    IResourceDelta delta = event.getDelta();
    try
    {
      if (delta != null)
        delta.accept(this);
    }
    catch (Exception e)
    {
      SUBuilderPlugin.getPlugin().writeLog(IStatus.ERROR, 0, e.getMessage(), e);
    }
  }

  public boolean visit(IResourceDelta delta)
  {
    IResource resource = delta.getResource();
    if (delta.getKind() == IResourceDelta.CHANGED && resource.getType() == IResource.FILE
        && "java".equalsIgnoreCase(resource.getFileExtension())) //$NON-NLS-1$
      reportChange(resource.getLocation().toOSString());
    return true;
  }

  /**
   * Marks the DDL of every loaded Java stored procedure whose source is the given file changed.
   */
  private void reportChange(String location)
  {
    Iterator resources = SQLModelPlugin.getResourceSet().getResources().iterator();
    while (resources.hasNext())
    {
      Iterator it = ((Resource) resources.next()).getExtent().iterator();
      while (it.hasNext())
      {
        Object next = it.next();
        if (next instanceof RLStoredProcedure
            && "Java".equalsIgnoreCase(((RLRoutine) next).getLanguage())) //$NON-NLS-1$
        {
          Iterator sources = ((RLRoutine) next).getSource().iterator();
          while (sources.hasNext())
          {
            RLSource source = (RLSource) sources.next();
            if (source.isSetFileName()
                && new Path(source.getFileName()).toOSString().equals(location))
              ((RLRoutine) next).setDirtyDDL(true);
          }
        }
      }
    }
  }
}
