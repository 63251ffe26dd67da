/* Stand-in for the host's model persistence: writes the top objects of a resource as XML and reads them back.
 * An object is an element named by its class, with its id and attributes; each reference is a child element
 * named by the feature, holding the contained (or not yet saved, non-document) object or an _href
 * "#id" / "uri#id" to an object of this or another file. */
package com.ibm.etools.emf.ref.impl;

import com.ibm.etools.emf.ecore.impl.EClassImpl;
import com.ibm.etools.emf.ecore.impl.EFeatureImpl;
import com.ibm.etools.emf.ref.RefRegister;
import com.ibm.etools.emf.resource.Resource;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLStore {
	private final Set written = Collections.newSetFromMap(new IdentityHashMap());
	private Resource resource;
	private Document doc;

	public static byte[] write(Resource resource, Collection roots) throws Exception {
		XMLStore w = new XMLStore();
		w.resource = resource;
		w.doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element top = w.doc.createElement("xmi");
		w.doc.appendChild(top);
		List tops = new ArrayList();
		for (Object o : roots)
			if (o instanceof RefObjectImpl && ((RefObjectImpl) o).container == null) {
				tops.add(o);
				w.collect((RefObjectImpl) o);
			}
		for (Object o : tops)
			top.appendChild(w.element((RefObjectImpl) o));
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.transform(new DOMSource(w.doc), new StreamResult(out));
		return out.toByteArray();
	}

	private void collect(RefObjectImpl o) {
		written.add(o);
		for (EFeatureImpl f : o.eClassImpl().getFeatures())
			if (f.containment)
				for (Object c : values(o, f))
					collect((RefObjectImpl) c);
	}

	private static List values(RefObjectImpl o, EFeatureImpl f) {
		Object v = o.refValue(f.getName());
		return f.many ? new ArrayList((List) v) : v == null ? Collections.EMPTY_LIST : Collections.singletonList(v);
	}

	private Element element(RefObjectImpl o) {
		Element e = doc.createElement(o.eClassImpl().getName());
		e.setAttribute("_id", o.refId());
		for (EFeatureImpl f : o.eClassImpl().getFeatures()) {
			if (!f.isReference()) {
				if (f.type != 'O' && o.refIsSet(f.getName()) && o.refValue(f.getName()) != null)
					e.setAttribute(f.getName(), o.refValue(f.getName()).toString());
				continue;
			}
			for (Object v : values(o, f)) {
				if (!(v instanceof RefObjectImpl))
					continue;
				RefObjectImpl x = (RefObjectImpl) v;
				Element fe = doc.createElement(f.getName());
				if (f.containment) {
					fe.appendChild(element(x));
				} else if (f.opposite != null && x.eClassImpl().hasFeature(f.opposite)
					&& x.eClassImpl().feature(f.opposite).containment) {
					continue; // the container, restored from the nesting
				} else if (written.contains(x)) {
					fe.setAttribute("_href", "#" + x.refId());
				} else if (x.refResource() != null && x.refResource() != resource) {
					fe.setAttribute("_href", x.refResource().getURI() + "#" + x.refId());
				} else if (x.refResource() == null && !x.refIsDocumentRoot()) {
					collect(x);
					fe.appendChild(element(x));
				} else {
					continue; // a document not saved yet
				}
				e.appendChild(fe);
			}
		}
		return e;
	}

	/**
	 * Reads the objects of a file: the top ones go to tops, ids receives every object by id.
	 * resolver gives the object of another file by (uri, id), or null.
	 */
	public static void read(InputStream in, List tops, Map ids, BiFunction resolver) throws Exception {
		RefRegister.loadKnown();
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		Map pending = new HashMap();
		RefObjectImpl.loading(true);
		try {
			for (Element e : children(d.getDocumentElement())) {
				RefObjectImpl o = create(e, ids, pending);
				if (o != null)
					tops.add(o);
			}
			for (Object entry : pending.entrySet()) {
				RefObjectImpl o = (RefObjectImpl) ((Map.Entry) entry).getKey();
				for (Element fe : children((Element) ((Map.Entry) entry).getValue())) {
					EFeatureImpl f = feature(o, fe.getTagName());
					if (f == null || !f.isReference() || f.containment)
						continue;
					Object x = null;
					String href = fe.getAttribute("_href");
					if (href.startsWith("#"))
						x = ids.get(href.substring(1));
					else if (href.length() > 0)
						x = resolver.apply(href.substring(0, href.indexOf('#')), href.substring(href.indexOf('#') + 1));
					else if (!children(fe).isEmpty())
						x = ids.get(children(fe).get(0).getAttribute("_id"));
					if (x == null)
						continue;
					if (f.many)
						((List) o.refValue(f.getName())).add(x);
					else
						o.refSetValue(f.getName(), x);
				}
			}
		} finally {
			RefObjectImpl.loading(false);
		}
	}

	private static RefObjectImpl create(Element e, Map ids, Map pending) {
		EClassImpl c = EClassImpl.forName(e.getTagName());
		if (c == null)
			return null;
		RefObjectImpl o = (RefObjectImpl) c.create();
		o.setRefId(e.getAttribute("_id"));
		ids.put(o.refId(), o);
		pending.put(o, e);
		for (EFeatureImpl f : c.getFeatures())
			if (!f.isReference() && f.type != 'O' && e.hasAttribute(f.getName())) {
				String s = e.getAttribute(f.getName());
				o.refSetValue(f.getName(), f.type == 'B' ? Boolean.valueOf(s) : f.type == 'I' ? (Object) Integer.valueOf(s) : s);
			}
		for (Element fe : children(e)) {
			EFeatureImpl f = feature(o, fe.getTagName());
			for (Element ce : children(fe)) {
				RefObjectImpl x = create(ce, ids, pending);
				if (x != null && f != null && f.containment) {
					if (f.many)
						((List) o.refValue(f.getName())).add(x);
					else
						o.refSetValue(f.getName(), x);
				}
			}
		}
		return o;
	}

	private static EFeatureImpl feature(RefObjectImpl o, String name) {
		return o.eClassImpl().hasFeature(name) ? o.eClassImpl().feature(name) : null;
	}

	private static List<Element> children(Element e) {
		List<Element> l = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				l.add((Element) n);
		return l;
	}
}
