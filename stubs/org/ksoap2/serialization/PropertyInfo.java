/*
 * Stand-in for org.ksoap2.serialization.PropertyInfo (ksoap2-android, not served by any registry):
 * a named, typed parameter of a SOAP call.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
