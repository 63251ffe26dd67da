/* Stand-in for the host's routine model: makes its objects; each gets the adapters of the adapter factories added to it. */
package com.ibm.etools.rlogic.impl;

import com.ibm.etools.emf.ref.impl.RefFactoryImpl;
import com.ibm.etools.rlogic.*;

public class RLogicFactoryImpl extends RefFactoryImpl implements RLogicFactory {
	public RLStoredProcedure createRLStoredProcedure() { return (RLStoredProcedure) adapt(new RLStoredProcedureImpl()); }
	public RLUDF createRLUDF() { return (RLUDF) adapt(new RLUDFImpl()); }
	public RLMethod createRLMethod() { return (RLMethod) adapt(new RLMethodImpl()); }
	public RLParameter createRLParameter() { return (RLParameter) adapt(new RLParameterImpl()); }
	public RLSource createRLSource() { return (RLSource) adapt(new RLSourceImpl()); }
	public RLExtendedOptions createRLExtendedOptions() { return (RLExtendedOptions) adapt(new RLExtendedOptionsImpl()); }
	public RLExtOpt390 createRLExtOpt390() { return (RLExtOpt390) adapt(new RLExtOpt390Impl()); }
	public RLDBConnection createRLDBConnection() { return (RLDBConnection) adapt(new RLDBConnectionImpl()); }
	public RLFilter createRLFilter() { return (RLFilter) adapt(new RLFilterImpl()); }
	public RLFilterElement createRLFilterElement() { return (RLFilterElement) adapt(new RLFilterElementImpl()); }
}
