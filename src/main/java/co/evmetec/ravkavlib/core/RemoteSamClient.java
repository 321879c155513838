/*
 * Calls a remote SAM SOAP web service over HTTP with ksoap2. Each public method builds a
 * SoapObject of named, typed properties for one service method and hands it to invoke. invoke
 * posts it to the RemoteSam.asmx endpoint under baseUrl, times the call and logs it. A reply
 * becomes a RemoteSamWsResult with isSuccess true and the response text, while every failure is
 * logged and rethrown as RemoteSamWsException, so a returned result never reports failure.
 */
package co.evmetec.ravkavlib.core;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import common.Logger;

public class RemoteSamClient {

    /**
     * XML namespace for each request object, and callSoap builds the SOAP action from the same
     * literal plus the method name.
     */
    private static String namespace = "http://tempuri.org/";
    /**
     * Service root without a trailing slash, since invoke appends the endpoint path with its own
     * leading slash.
     */
    private final String baseUrl;

    public RemoteSamClient(String baseUrl){
        this.baseUrl = baseUrl;
    }

    private RemoteSamWsResult invoke(SoapObject request, String methodName) throws RemoteSamWsException {

        String url = this.baseUrl + "/RemoteSam.asmx";
        long startTime = System.currentTimeMillis();

        // The request carries the auth token, so only the method name is logged
        Logger.info("RKService","--> " + url + " " + methodName);
        // Starts as failed, and only a completed call sets it true before returning it.
        RemoteSamWsResult result = new RemoteSamWsResult();
        result.isSuccess = false;

        try {
            String wsResult = callSoap(request, methodName, url);
            // The time covers the whole SOAP round trip, including envelope building and response
            // parsing.
            long requestTime = System.currentTimeMillis() - startTime;
            result.isSuccess = true;
            result.response = wsResult;

            Logger.info("RKService","<-- " + url + " " + result.toString() + "(" + requestTime + "ms)");
            return result;

        } catch (HttpResponseException e) {
            logError("HttpResponseException", e);
            throw new RemoteSamWsException(e);

        } catch (SoapFault e) {
            logError("SoapFault", e);
            throw new RemoteSamWsException(e);

        } catch (IOException e) {
            logError("IOException", e);
            throw new RemoteSamWsException(e);

        } catch (XmlPullParserException e){
            logError("XmlPullParserException",e);
            throw new RemoteSamWsException(e);

        } catch (Exception e){
            logError("XmlPullParserException",e);
            throw new RemoteSamWsException(e);
        }
    }

    /**
     * Sends a SOAP 1.1 envelope with the ksoap2 .NET flag set and returns the string form of the
     * response.
     */
    private static String callSoap(SoapObject request, String methodName, String url) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        soapEnvelope.dotNet = true;
        soapEnvelope.implicitTypes = false;
        soapEnvelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
        String SOAP_ACTION = "http://tempuri.org/" + methodName;

        androidHttpTransport.call(SOAP_ACTION, soapEnvelope);

        // The cast expects a single primitive result, and any other reply type throws
        // ClassCastException, which invoke wraps like other failures.
        SoapPrimitive response = (SoapPrimitive) soapEnvelope.getResponse();
        return response.toString();
    }

    private void logError(String logTag, Exception e){
        Logger.error("RKService", "-- " + logTag + " " + e.getMessage());
    }

    /**
     * Builds the OpenTransactionEvmetec request, sending StepNo, TransCode, token, operatorId,
     * server, smartCardNumber and cardDumpData as named properties in this order.
     */
    public RemoteSamWsResult openTransaction(int stepNo, int transCode, String token, int operatorId, long smartCardNumber, String cardDumpData, String server) throws RemoteSamWsException {
        String methodName = "OpenTransactionEvmetec";
        SoapObject request = new SoapObject(namespace, methodName);

        PropertyInfo prop = new PropertyInfo();
        prop.setName("StepNo");
        prop.setValue(stepNo);
        prop.setType(Integer.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("TransCode");
        prop.setValue(transCode);
        prop.setType(Integer.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("token");
        prop.setValue(token);
        prop.setType(String.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("operatorId");
        prop.setValue(31);
        prop.setType(Integer.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("server");
        prop.setValue(server);
        prop.setType(String.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("smartCardNumber");
        prop.setValue(smartCardNumber);
        prop.setType(Long.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("cardDumpData");
        prop.setValue(cardDumpData);
        prop.setType(String.class);
        request.addProperty(prop);

        return invoke(request, methodName);
    }

    /**
     * The parameters match the ROW attributes XmlApduParser reads (inApduPtr, inApduLength,
     * FDate), so a ParseResult's apduPointer, apduLength and fDate fit these arguments by type.
     */
    public RemoteSamWsResult runTransaction(int stepNo, String inApduPtr, int inApduLength, String fdate, long smartCardNumber) throws RemoteSamWsException {
        String methodName = "RunTransaction";
        SoapObject request = new SoapObject(namespace, methodName);

        PropertyInfo prop = new PropertyInfo();
        prop.setName("StepNo");
        prop.setValue(stepNo);
        prop.setType(Integer.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("inApduLength");
        prop.setValue(inApduLength);
        prop.setType(Integer.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("inApduPtr");
        prop.setValue(inApduPtr);
        prop.setType(String.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("FDate");
        prop.setValue(fdate);
        prop.setType(String.class);
        request.addProperty(prop);

        prop = new PropertyInfo();
        prop.setName("smartCardNumber");
        prop.setValue(smartCardNumber);
        prop.setType(Long.class);
        request.addProperty(prop);

        return invoke(request, methodName);
    }
}
