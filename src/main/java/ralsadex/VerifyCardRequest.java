/*
 * Builds an XML doDeal command from card and deal fields, posts it as a form over OkHttp, and
 * parses the XML reply into a CardVerifyResult. The nested Builder copies its values into a new
 * instance and creates the HTTP client. verify checks that a session id is set and then calls
 * sendVerifyRequest. That method serializes the XML into requestXml, wraps it with the session id
 * in a form body, runs the call synchronously, and turns each kind of failure into a
 * CardVerifyException with its own errorCode. The reply's brand is chosen after parsing, according
 * to the version field.
 */
package ralsadex;

import android.util.Xml;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.repo.CardVerifyException;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.FormBody;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class VerifyCardRequest {

    /**
     * requestId and uniqueId are both set once in the constructor from the same random value, so
     * the requestId and uniqueid elements carry identical text.
     */
    private final String requestId;
    private final String uniqueId;
    private String sessionId;
    private String terminalNumber;
    private String cardNo;
    private String cvv;
    private String user;
    private String dealerNumber;
    private String cardExpiration;
    private String id;
    private String language;
    private String transactionCode;
    private String version;
    private String validation;
    private Double total;
    private String mpiValidation;
    private boolean magnetic;
    private String mid;
    private String cardId;
    private String successUrl;
    private String errorUrl;
    private String cancelUrl;
    private String cardType;
    private PaymentPageConfig paymentPageConfig;
    /**
     * Holds the serialized request. buildRequestXml fills it and buildHttpRequest reads it, so the
     * XML must be built before the HTTP request; sendVerifyRequest keeps that order.
     */
    private String requestXml;
    /**
     * Assigned only by createHttpClient, which Builder.build calls; sendVerifyRequest relies on it
     * being set.
     */
    private OkHttpClient httpClient;
    private String url;

    public VerifyCardRequest() {
        // Only the low 64 bits of a random UUID are kept. Long.toHexString prints them as unsigned
        // lowercase hex with no leading zeros, at most 16 characters; a value of 255 would give
        // "ff".
        long uid = UUID.randomUUID().getLeastSignificantBits();
        requestId = Long.toHexString(uid);
        uniqueId = Long.toHexString(uid);
    }

    /**
     * Serializes the whole paymentPageConfig with Gson and writes the JSON as escaped text inside
     * ppsJSONConfig, nested in paymentPageData.
     */
    private void writePaymentPageData(XmlSerializer xml) throws IOException {
        xml.startTag("", "paymentPageData");
        xml.startTag("", "ppsJSONConfig");
        xml.text(new Gson().toJson(paymentPageConfig));
        xml.endTag("", "ppsJSONConfig");
        xml.endTag("", "paymentPageData");
    }

    /**
     * Fails with a CardVerifyException when either the session id or the built XML is absent,
     * before any network work. The XML goes in the int_in form field next to sessionId, posted to
     * url.
     */
    private Request buildHttpRequest() throws CardVerifyException {
        if (sessionId == null)
            throw new CardVerifyException("missing sessionId");
        if (requestXml == null)
            throw new CardVerifyException("missing mpi");

        FormBody body = new FormBody.Builder()
                .add("sessionId", sessionId)
                .add("int_in", requestXml)
                .build();

        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Each redirect URL is optional and written only when non-null, always in the order success,
     * error, cancel.
     */
    private void writeRedirectUrls(XmlSerializer xml) throws IOException {
        if (successUrl != null) {
            xml.startTag("", "successUrl");
            xml.text(successUrl);
            xml.endTag("", "successUrl");
        }
        if (errorUrl != null) {
            xml.startTag("", "errorUrl");
            xml.text(errorUrl);
            xml.endTag("", "errorUrl");
        }
        if (cancelUrl != null) {
            xml.startTag("", "cancelUrl");
            xml.text(cancelUrl);
            xml.endTag("", "cancelUrl");
        }
    }

    /**
     * Writes the doDeal element's children in a fixed order. terminalNumber, transactionCode,
     * transactionType, total, creditType, validation and currency are always present; the rest
     * appear only when their field is set.
     */
    private void writeDoDeal(XmlSerializer xml) throws IOException {
        xml.startTag("", "doDeal");
        xml.startTag("", "terminalNumber");
        xml.text(terminalNumber);
        xml.endTag("", "terminalNumber");

        if (cardId != null) {
            xml.startTag("", "cardId");
            xml.text(cardId);
            xml.endTag("", "cardId");
        }

        xml.startTag("", "transactionCode");
        // An explicit transactionCode wins; otherwise the magnetic flag picks between the two
        // built-in codes.
        if (transactionCode != null)
            xml.text(transactionCode);
        else
            xml.text(magnetic ? "Magnetic" : "Phone");
        xml.endTag("", "transactionCode");

        xml.startTag("", "transactionType");
        xml.text("Debit");
        xml.endTag("", "transactionType");

        xml.startTag("", "total");
        // Converts the amount to hundredths and rounds. For example, 19.99 * 100 is
        // 1998.9999999999998 as a double, and Math.round gives 1999. With no total, the fixed text
        // "50" is sent.
        if (total != null)
            xml.text(Long.toString(Math.round(total * 100L)));
        else
            xml.text("50");
        xml.endTag("", "total");

        xml.startTag("", "creditType");
        xml.text("RegularCredit");
        xml.endTag("", "creditType");

        if (cardNo != null) {
            xml.startTag("", "cardNo");
            xml.text(cardNo);
            xml.endTag("", "cardNo");
        }

        if (cvv != null) {
            xml.startTag("", "cvv");
            xml.text(cvv);
            xml.endTag("", "cvv");
        }

        if (dealerNumber != null) {
            xml.startTag("", "dealerNumber");
            xml.text(dealerNumber);
            xml.endTag("", "dealerNumber");
        }

        if (cardExpiration != null) {
            xml.startTag("", "cardExpiration");
            xml.text(cardExpiration);
            xml.endTag("", "cardExpiration");
        }

        // Falls back to "Verify" when no validation mode was given.
        xml.startTag("", "validation");
        if (validation != null)
            xml.text(validation);
        else
            xml.text("Verify");
        xml.endTag("", "validation");

        xml.startTag("", "currency");
        xml.text("ILS");
        xml.endTag("", "currency");

        // An empty or null user is left out. Otherwise only the first 19 characters are sent, so a
        // 25-character name is cut to 19.
        if (user != null && user.length() > 0) {
            xml.startTag("", "user");
            xml.text(user.substring(0, Math.min(19, user.length())));
            xml.endTag("", "user");
        }

        if (id != null) {
            xml.startTag("", "id");
            xml.text(id);
            xml.endTag("", "id");
        }

        if (cardType != null) {
            xml.startTag("", "cardType");
            xml.text(cardType);
            xml.endTag("", "cardType");
        }

        if (mid != null) {
            xml.startTag("", "mid");
            xml.text(mid);
            xml.endTag("", "mid");
        }

        // uniqueId is final and always assigned in the constructor, so this element is always
        // written.
        if (uniqueId != null) {
            xml.startTag("", "uniqueid");
            xml.text(uniqueId);
            xml.endTag("", "uniqueid");
        }

        if (mpiValidation != null) {
            xml.startTag("", "mpiValidation");
            xml.text(mpiValidation);
            xml.endTag("", "mpiValidation");
        }

        // Redirect URLs and the optional payment page data come after all the deal fields, just
        // before doDeal closes.
        writeRedirectUrls(xml);

        if (paymentPageConfig != null) {
            writePaymentPageData(xml);
        }

        xml.endTag("", "doDeal");
    }

    /**
     * BASIC logging records request and response lines. The read timeout is raised to 60 seconds,
     * while the other timeouts keep OkHttp's defaults.
     */
    private void createHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Builds the full document: ashrait wrapping request, which holds the command name, requestId,
     * version, language, mayBeDuplicate fixed at 0, and then doDeal. endDocument closes the open
     * tags and flushes, so the StringWriter holds the complete text when it is stored.
     */
    public void buildRequestXml() throws IOException {
        XmlSerializer xml = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xml.setOutput(writer);
        xml.startTag("", "ashrait");
        xml.startTag("", "request");
        xml.startTag("", "command");
        xml.text("doDeal");
        xml.endTag("", "command");

        xml.startTag("", "requestId");
        xml.text(requestId);
        xml.endTag("", "requestId");

        xml.startTag("", "version");
        xml.text(version);
        xml.endTag("", "version");

        xml.startTag("", "language");
        xml.text(language);
        xml.endTag("", "language");

        xml.startTag("", "mayBeDuplicate");
        xml.text("0");
        xml.endTag("", "mayBeDuplicate");

        writeDoDeal(xml);

        xml.endTag("", "request");
        xml.endTag("", "ashrait");

        xml.endDocument();
        requestXml = writer.toString();
    }

    /**
     * The session id is the only thing checked here. Without it the caller gets a plain
     * RuntimeException rather than a CardVerifyException.
     */
    public CardVerifyResult verify()
            throws Exception
    {
        if (sessionId != null)
            return sendVerifyRequest();
        throw new RuntimeException("credential not set");
    }

    /**
     * The XML is rebuilt on every call, so it reflects the current field values, while requestId
     * stays the same across calls because the constructor fixes it. errorCode 2 marks a
     * serialization failure, 1 an I/O failure, and 3 a malformed reply.
     */
    public CardVerifyResult sendVerifyRequest() throws Exception {
        try {
            buildRequestXml();
        } catch (IOException e2) {
            CardVerifyException ex = new CardVerifyException(e2);
            ex.errorCode = 2;
            throw ex;
        }
        DebugLog.info("VerifyCardRequest", "ralsaDexService request: " + requestId);

        // A missing sessionId or XML found by buildHttpRequest is thrown outside the try below, so
        // that exception gets no errorCode.
        okhttp3.Call call = httpClient.newCall(buildHttpRequest());

        try {
            // execute blocks the calling thread until the reply arrives or the 60-second read
            // timeout expires.
            Response resp = call.execute();
            // A non-2xx status or a missing body becomes a CardVerifyException with no cause and
            // no errorCode set here.
            if (!resp.isSuccessful() || resp.body() == null)
                throw new CardVerifyException();

            CardVerifyResult result = parseResponse(resp.body().charStream());
            // Only a parsed result code of 0 counts as success. Any other code is thrown inside
            // the exception together with the parsed result, so callers can still read its
            // messages.
            if (result == null) {
                throw new CardVerifyException();
            } else if (result.result != 0) {
                throw new CardVerifyException(result);
            }

            return result;
        } catch (IOException e) {
            // This catch also covers I/O errors raised while the parser reads the body stream.
            CardVerifyException ex = new CardVerifyException(e);
            ex.errorCode = 1;
            throw ex;
        } catch (XmlPullParserException e) {
            CardVerifyException ex = new CardVerifyException(e);
            ex.errorCode = 3;
            throw ex;
        }
    }

    /**
     * Matches tags by name only, ignoring nesting. temp holds the name of the most recently opened
     * element, so text counts only when it directly follows an opening tag. A matching name
     * anywhere in the reply is taken, and a later occurrence overwrites an earlier one.
     */
    public CardVerifyResult parseResponse(Reader xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(xml);
        int eventType = parser.getEventType();

        String temp = "";
        String cardBrand = null;
        String cardAcquirer = null;
        CardVerifyResult result = new CardVerifyResult();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                temp =  parser.getName();
                break;
                case XmlPullParser.END_TAG:
                // Clearing the name on each closing tag keeps whitespace between siblings from
                // being stored, for example the newline after </cardId>.
                temp = "";
                break;
                case XmlPullParser.TEXT:
                    String text = parser.getText();
                    if ("result".equals(temp) && text != null) {
                        try {
                            // "000" parses to 0 (success) and "033" to 33. resultText is updated
                            // only when parsing succeeds; non-numeric text sets the code to -1 and
                            // leaves resultText unchanged.
                            result.result = Integer.parseInt(text);
                            result.resultText = text;
                        } catch (NumberFormatException e) {
                            result.result = -1;
                        }
                    }

                    if ("cardId".equals(temp)) {
                        result.cardId = text;
                    }

                    if ("cardMask".equals(temp)) {
                        result.cardMask = text;
                    }

                    // cardBrand and cardAcquirer are kept in locals because the brand field is
                    // decided only after the whole reply is read.
                    if ("cardBrand".equals(temp)) {
                        cardBrand = text;
                    }

                    if ("cardAcquirer".equals(temp)) {
                        cardAcquirer = text;
                    }

                    if ("userMessage".equals(temp)) {
                        result.userMessage = text;
                    }

                    if ("extendedUserMessage".equals(temp)) {
                        result.extendedUserMessage = text;
                    }

                    if ("tranId".equals(temp)) {
                        result.tranId = text;
                    }

                    if ("cardType".equals(temp)) {
                        result.cardType = text;
                    }

                    if ("creditCompany".equals(temp)) {
                        result.creditCompany = text;
                    }

                    if ("mpiHostedPageUrl".equals(temp)) {
                        result.mpiHostedPageUrl = text;
                    }
                break;
            }
            // A malformed reply raises XmlPullParserException from next, and sendVerifyRequest
            // reports it with errorCode 3.
            eventType = parser.next();
        }

        // For version 1001, unknown brands are reported by their acquirer
        if("1001".equals(version)) {
            // Under version "1001", cardBrand is kept only when it is one of the three listed
            // names. Any other value, including null, falls back to cardAcquirer, which may itself
            // be null. Every other version uses cardBrand directly.
            if ("Isracard".equals(cardBrand) || "Mastercard".equals(cardBrand) || "Visa".equals(cardBrand)) {
                result.brand = cardBrand;
            } else {
                result.brand = cardAcquirer;
            }
        } else {
            result.brand = cardBrand;
        }

        return result;
    }

    /**
     * Collects request values through chainable setters that return this. Each build call yields a
     * separate request with its own random requestId and its own HTTP client.
     */
    public static class Builder {
        private String cardNo;
        private String cvv;
        private String user;
        private String dealerNumber;
        private String id;
        private String language;
        private String terminalNumber;
        private String cardExpiration;
        private String version;
        private String mpiValidation;
        private String cardId;
        private String cardType;
        private String sessionId;
        private String url;
        private String transactionCode;
        private String validation;
        private String mid;
        private boolean magnetic;
        private Double total;
        private String successUrl;
        private String errorUrl;
        private String cancelUrl;
        private PaymentPageConfig paymentPageConfig;

        public Builder setMagnetic(boolean value) {
            magnetic = value;
            return this;
        }

        /**
         * No values are checked here. A missing session id shows up only when verify is called,
         * and a missing URL only when the HTTP request is built.
         */
        public VerifyCardRequest build() {
            VerifyCardRequest request = new VerifyCardRequest();
            request.terminalNumber = terminalNumber;
            request.sessionId = sessionId;
            request.cardNo = cardNo;
            request.cvv = cvv;
            request.cardExpiration = cardExpiration;
            request.language = language;
            request.magnetic = magnetic;
            request.url = url;
            request.user = user;
            request.dealerNumber = dealerNumber;
            request.version = version;
            request.id = id;
            request.validation = validation;
            request.total = total;
            request.cardType = cardType;
            request.cardId = cardId;
            request.mid = mid;
            request.mpiValidation = mpiValidation;
            request.successUrl = successUrl;
            request.errorUrl = errorUrl;
            request.cancelUrl = cancelUrl;
            request.paymentPageConfig = paymentPageConfig;
            request.transactionCode = transactionCode;
            // The client is created last, after all fields are copied. This is the only path in
            // the class that sets httpClient.
            request.createHttpClient();
            return request;
        }

        public Builder setCardId(String value) {
            cardId = value;
            return this;
        }

        public Builder setId(String value) {
            id = value;
            return this;
        }

        public Builder setCardNo(String value) {
            cardNo = value;
            return this;
        }

        public Builder setUrl(String value) {
            url = value;
            return this;
        }

        public Builder setCvv(String value) {
            cvv = value;
            return this;
        }

        public Builder setDealerNumber(String value) {
            dealerNumber = value;
            return this;
        }

        public Builder setCardExpiration(String value) {
            cardExpiration = value;
            return this;
        }

        public Builder setUser(String value) {
            user = value;
            return this;
        }

        public Builder setLanguage(String value) {
            language = value;
            return this;
        }

        /**
         * verify refuses to send anything unless this value is non-null.
         */
        public Builder setSessionId(String value) {
            sessionId = value;
            return this;
        }

        public Builder setTerminalNumber(String value) {
            terminalNumber = value;
            return this;
        }

        /**
         * Written into the request XML, and also selects the brand rule in parseResponse, where
         * "1001" is handled specially.
         */
        public Builder setVersion(String value) {
            version = value;
            return this;
        }
    }
}
