package co.evmetec.sdk.hravkav;

import results.OperationResult;

/**
 * Listener for operation results.
 */
public interface ResultListener {

    /**
     * @param result the operation result
     */
    void onResult(final OperationResult result);

}
