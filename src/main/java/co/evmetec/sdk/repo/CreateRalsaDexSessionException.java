/*
 * A checked exception that carries neither a message nor a cause.
 */
package co.evmetec.sdk.repo;

public class CreateRalsaDexSessionException extends Exception {
    public CreateRalsaDexSessionException() {
    }
}
