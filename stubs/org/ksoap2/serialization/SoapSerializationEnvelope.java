/*
 * Stand-in for org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2-android, not served by any
 * registry): writes a SOAP 1.1 envelope around a SoapObject and reads the answer's result (a
 * SoapPrimitive) or fault, with kxml2.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** .NET style: the parameters are qualified by the call's namespace */
    public boolean dotNet;
    /** true: no xsi:type on the parameters */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** the result of the call, or the fault the service answered */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    public void write(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", XSD);
        writer.setPrefix("v", ENV);
        writer.startTag(ENV, "Envelope");
        writer.startTag(ENV, "Body");
        if (dotNet) {
            writer.setPrefix("", request.namespace);
        }
        writer.startTag(request.namespace, request.name);
        String parameterNamespace = dotNet ? request.namespace : "";
        for (PropertyInfo property : request.properties) {
            writer.startTag(parameterNamespace, property.name);
            if (!implicitTypes) {
                writer.attribute(XSI, "type", "d:" + xsdType(property.type));
            }
            writer.text(String.valueOf(property.value));
            writer.endTag(parameterNamespace, property.name);
        }
        writer.endTag(request.namespace, request.name);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
    }

    private static String xsdType(Object type) {
        if (type == Integer.class) {
            return "int";
        } else if (type == Long.class) {
            return "long";
        } else if (type == Boolean.class) {
            return "boolean";
        }
        return "string";
    }

    /** reads the answer: the text of the response element's first child, or a fault */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        // Any Header before the Body is skipped and discarded, whereas ksoap2 reads header
        // elements into headerIn.
        while (!(parser.next() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP body");
            }
        }
        parser.nextTag();
        if ("Fault".equals(parser.getName())) {
            String code = null;
            String text = null;
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String value = parser.nextText();
                if ("faultcode".equals(name)) {
                    code = value;
                } else if ("faultstring".equals(name)) {
                    text = value;
                }
            }
            bodyIn = new SoapFault(code, text);
            return;
        }
        // Unlike ksoap2, which can also map a structured answer to a SoapObject, this stub only
        // yields a SoapPrimitive holding the text of the response element's first child, or null
        // when that element is empty; a first child that has child elements of its own makes
        // nextText throw.
        bodyIn = parser.nextTag() == XmlPullParser.START_TAG ? new SoapPrimitive(parser.nextText()) : null;
    }
}
