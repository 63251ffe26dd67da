package com.ibm.etools.subuilder.adapter;

import com.ibm.etools.emf.edit.provider.ChangeNotifier;
import com.ibm.etools.emf.edit.provider.IChangeNotifier;
import com.ibm.etools.emf.edit.provider.INotifyChangedListener;
import com.ibm.etools.emf.notify.Adapter;
import com.ibm.etools.emf.notify.Notifier;
import com.ibm.etools.rlogic.util.RLogicAdapterFactory;

/**
 * Adapter factory for notification on Routine Logic stored procedures and UDFs
 */
public class SUBuilderAdapterFactory
	extends RLogicAdapterFactory
	implements IChangeNotifier {

	public static final String copyright = 
		"(c) " + "Copyright IBM Corporation 2002."; //$NON-NLS-1$ //$NON-NLS-2$;

	/**
	 * Listener handling is delegated entirely to this notifier.
	 */
	protected IChangeNotifier changeNotifier = new ChangeNotifier();
	/**
	 * Each adapter is created on first request and then shared by every adapted object, so any
	 * state it holds is shared too.
	 */
	protected SUBuilderRLSPAdapter subuilderSPAdapter;
	protected SUBuilderRLUDFAdapter subuilderUDFAdapter;

	/**
	 * Returns true if this factory is to be used to adapt the given object.
	 */
	public boolean isFactoryForType(Object type) {
		return super.isFactoryForType(type);
	}
	/**
	 * Returns null when this factory does not handle the type, or when the type is a Class the
	 * adapter is not an instance of.
	 */
	public Object adapt(Object object, Object type) {
		if (isFactoryForType(type)) {

			Object adapter = super.adapt(object, type);
			if (!(type instanceof Class) || ((Class) type).isInstance(adapter)) {
				return adapter;
			}
		}

		return null;
	}
	/**
	 * The requested type is ignored, and this factory itself is passed on as the type.
	 */
	public Adapter adapt(Notifier someObject, Object type) {
		return super.adapt(someObject, this);
	}
	/**
	 * Creates and returns a StoredProcedure adapter for the routine logic storedprocedure
	 */
	public Adapter createRLStoredProcedureAdapter() {
		// The same instance is returned for every stored procedure.
		if (subuilderSPAdapter == null) {
			subuilderSPAdapter = new SUBuilderRLSPAdapter();
		}
		return subuilderSPAdapter;
	}
	/**
	 * Creates and returns a UDF adapter for the routine logic UDF
	 */
	public Adapter createRLUDFAdapter() {
		// The same instance is returned for every UDF.
		if (subuilderUDFAdapter == null) {
			subuilderUDFAdapter = new SUBuilderRLUDFAdapter();
		}
		return subuilderUDFAdapter;
	}
	/**
	 * Add a listener that will be notified when instances of this class changes.
	 */
	public void addListener(
		INotifyChangedListener notifyChangedListener) {

		changeNotifier.addListener(notifyChangedListener);
	}
	/**
	 * Remove a listener that was previously added using addListener.
	 */
	public void removeListener(
		INotifyChangedListener notifyChangedListener) {

		changeNotifier.removeListener(notifyChangedListener);
	}
	/**
	 * Fire notification method.
	 */
	public void fireNotifyChanged(
		java.lang.Object notifier,
		int eventType,
		java.lang.Object feature,
		java.lang.Object oldValue,
		java.lang.Object newValue,
		int index) {

		changeNotifier.fireNotifyChanged(
			notifier,
			eventType,
			feature,
			oldValue,
			newValue,
			index);
	}
}
