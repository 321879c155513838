/*
 * Stand-in for org.ksoap2.serialization.SoapPrimitive (ksoap2-android, not served by any registry):
 * the text of a simple result element.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    /**
     * Takes only the text, unlike ksoap2, whose constructor takes namespace, name and value.
     */
    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
