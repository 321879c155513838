package co.evmetec.sdk.network;

/** Stored credentials could not be read or written */
public class CredentialException extends Exception {
}
