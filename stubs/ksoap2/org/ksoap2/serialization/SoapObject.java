/*
 * Stand-in for the ksoap2 library (see SoapEnvelope): a SOAP element with named properties,
 * each a nested SoapObject or a text leaf (String).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	/** Throws past the last property. */
	public Object getProperty(int index) {
		return values.get(index);
	}

	/** The first property of that name, or null. */
	public Object getProperty(String name) {
		int i = names.indexOf(name);
		return i < 0 ? null : values.get(i);
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	/** Empty for an object without properties, else name{key=value; ...}. */
	@Override
	public String toString() {
		if (values.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder(name).append('{');
		for (int i = 0; i < values.size(); i++) {
			sb.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}
