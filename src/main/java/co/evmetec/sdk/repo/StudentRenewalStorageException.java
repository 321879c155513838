/*
 * A checked exception for student renewal storage failures, created with or without a message.
 */
package co.evmetec.sdk.repo;

public class StudentRenewalStorageException extends Exception {
    public StudentRenewalStorageException() {
    }

    public StudentRenewalStorageException(String message) {
        super(message);
    }
}
