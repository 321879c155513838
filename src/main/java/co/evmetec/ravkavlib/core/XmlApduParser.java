/*
 * Pulls APDU step data out of an XML web-service response. parseRow walks the document with a
 * namespace-aware pull parser, counts start tags named ROW, and returns the attributes of the
 * requested one as a ParseResult. Any parse or number-format failure is rethrown as
 * MivaRaWrapperException.
 */
package co.evmetec.ravkavlib.core;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import common.Logger;

public class XmlApduParser {

    private static void logParseError(String logTag, Exception e) {
        Logger.error("XML Parser", logTag + e.getMessage());
    }

    /**
     * Fills the result only for a ROW tag, and a missing ChannelID or inApduLength attribute makes
     * parseInt throw, which parseRow wraps.
     */
    private void readRow(XmlPullParser parser, ParseResult result) {
        String nameSpace = null;
        if (!parser.getName().contentEquals("ROW")) {
            return;
        }
        result.channelId = Integer.parseInt(parser.getAttributeValue(nameSpace, "ChannelID"));
        result.fDate = parser.getAttributeValue(nameSpace, "FDate");
        result.apduLength = Integer.parseInt(parser.getAttributeValue(nameSpace, "inApduLength"));
        result.apduPointer = parser.getAttributeValue(nameSpace, "inApduPtr");
    }

    @NonNull
    public ParseResult parseRow(String response, int result) throws MivaRaWrapperException {
        int rowCount = 0;
        ParseResult parseResult = new ParseResult();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(response));

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // -2 marks that no ROW was read, and readRow overwrites it only for a ROW
                        // tag, so the check below counts only rows.
                        parseResult.channelId = -2;
                        readRow(parser, parseResult);
                        if (parseResult.channelId != -2)
                            rowCount++;
                        if (rowCount == result)
                            return parseResult;
                        else
                            parseResult.channelId = -2;
                        break;
                }
                eventType = parser.next();
            }
            return parseResult;
        } catch (XmlPullParserException e) {
            logParseError("XmlPullParserException", e);
            throw new MivaRaWrapperException(e);
        } catch (IOException e) {
            throw new MivaRaWrapperException(e);
        } catch (Exception e) {
            throw new MivaRaWrapperException(e);
        }
    }

    public static class ParseResult {
        public int channelId;
        public String fDate;
        public int apduLength;
        public String apduPointer;

        @Override
        public String toString() {
            return "ParseResults{" +
                    "channelId=" + channelId +
                    ", fDate='" + fDate + '\'' +
                    ", inApduLength=" + apduLength +
                    ", inApduPtr='" + apduPointer + '\'' +
                    '}';
        }
    }
}
