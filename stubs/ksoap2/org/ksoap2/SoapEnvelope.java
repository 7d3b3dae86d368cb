/*
 * Stand-in for the ksoap2 library, which no package registry here serves: only the members
 * that this program calls, written for it. See README.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
