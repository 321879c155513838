/*
 * Pairs a document link with an upload flag; both are public and start as null and false.
 */
package co.evmetec.sdk.repo;

public class DocumentHolder {
    public boolean uploaded;
    public DocumentLink link;
}
