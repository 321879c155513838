/*
 * Describes one document by id, MIME type, dimensions and size, and resolves its URL from either a
 * local path or remote links. Whichever of the two was set last decides which one getUrl returns.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.NonNull;

import co.evmetec.sdk.network.v1.responses.AwsProfileUploadLinksDocsResponseBody;

public class DocumentLink {
    public final int id;
    @NonNull
    public final String mimeType;
    public final int width;
    public final int height;
    public final int size;
    AwsProfileUploadLinksDocsResponseBody.UrlExt urlExt;
    private String localUrl;
    public int retries;
    public boolean uploaded;

    public DocumentLink(int id, @NonNull String mimeType, int width, int height, int size) {
        this.id = id;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        this.retries = 0;
    }

    /**
     * Remote links take precedence when present. For example, a mimeType of "application/pdf"
     * returns the pdf link, and any type without "pdf" in it returns the jpeg link.
     */
    public String getUrl() {
        if (urlExt == null) {
            return localUrl;
        } else {
            if (mimeType.contains("pdf"))
                return urlExt.pdf;
            return urlExt.jpeg;
        }
    }

    public void setLocalUrl(String url) {
        // Clearing the remote links makes getUrl fall back to this local value.
        urlExt = null;
        localUrl = url;
    }
}
