/*
 * Stand-in for the ksoap2 library (see SoapEnvelope): the request body and the parsed reply.
 */
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {

	public boolean dotNet;
	public Object bodyOut;
	/** Set by HttpTransportSE.call: the first child of the ...Response element. */
	public Object bodyIn;

	public SoapSerializationEnvelope(int version) {
	}

	/**
	 * A SoapObject whose properties are rows (SoapObject) or text leaves (String); an empty
	 * result element gives a SoapObject without properties, a missing one null.
	 */
	public Object getResponse() {
		return bodyIn;
	}
}
