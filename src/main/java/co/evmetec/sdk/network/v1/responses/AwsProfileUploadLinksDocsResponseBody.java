/*
 * Describes the nested payload for profile document upload links: the body holds urls, which holds
 * an idDoc entry carrying one link string for each file format, jpg and pdf.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class AwsProfileUploadLinksDocsResponseBody extends ResponseBodyV1<AwsProfileUploadLinksDocsResponseBody.Body> {
    @Keep
    public static class Body {
        @SerializedName("urls")
        public Urls urls;
    }
    @Keep
    public static class Urls {
        @SerializedName("idDoc")
        public UrlExt idDoc;
    }
    @Keep
    public static class UrlExt {
        /**
         * The JSON key jpg is read into the field named jpeg.
         */
        @SerializedName("jpg")
        public String jpeg;

        @SerializedName("pdf")
        public String pdf;
    }
}
