package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class AwsProfileUploadLinksDocsResponseBody extends ResponseBodyV1<AwsProfileUploadLinksDocsResponseBody.Body> {
    @Keep
    public static class Body {
        @c_2("urls")
        public Urls urls;
    }
    @Keep
    public static class Urls {
        @c_2("idDoc")
        public UrlExt idDoc;
    }
    @Keep
    public static class UrlExt {
        @c_2("jpg")
        public String jpeg;

        @c_2("pdf")
        public String pdf;
    }
}
