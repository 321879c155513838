/*
 * Stand-in for org.ksoap2.SoapEnvelope (ksoap2-android, not served by any registry): the SOAP version
 * constant and the envelope's body as RemoteSamClient uses them.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** the element in the answer's body */
    public Object bodyIn;
    /** the element sent in the request's body */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
