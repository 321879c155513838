/*
 * Opens a card transaction against a remote SAM through the ravkavlib OpenTransaction, retrying up
 * to a given number of attempts. Remote SAM service failures are logged, reported to the host app
 * and retried, while a storage failure ends the loop at once. If no attempt succeeds, or
 * CalypsoApp then records a result of 0, an OpenTransactionException is thrown; when retry is set,
 * a recorded 36 leads to one more round after a pause.
 */
package co.evmetec.sdk.hravkav;

import androidx.annotation.NonNull;

import co.evmetec.ravkavlib.core.CalypsoApp;
import co.evmetec.ravkavlib.core.RKStorageException;
import co.evmetec.ravkavlib.core.RemoteSamWsException;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.HOReportError;

public class OpenTransaction {
    static DataRepository getRepository(){
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Default entry point, with the single extra round on result 36 enabled.
     */
    public static void openTransaction(int transactionType, @NonNull String samUser, @NonNull String samPassword, int attempts) throws OpenTransactionException{
        openTransactionWithRetry(transactionType, samUser, samPassword, attempts, true);
    }

    public static void openTransactionWithRetry(int transactionType, @NonNull String samUser, @NonNull String samPassword, int attempts, boolean retry) throws OpenTransactionException{
        DebugLog.verbose(OpenTransaction.class.getSimpleName(), "openTransaction:transactionType:" + transactionType);
        boolean result = false;
        int i = 0;
        // Ends on the first success, on a storage exception or after attempts tries; attempts of 0
        // or less means no try and an immediate exception.
        while (!result && i < attempts) {
            try {
                new co.evmetec.ravkavlib.core.OpenTransaction(CalypsoApp.getInstance()).openTransaction(samUser, samPassword, transactionType);
                result = true;
            } catch (RemoteSamWsException e) {
                DebugLog.warnWithThrowableOnly(OpenTransaction.class.getSimpleName(), e);
                getRepository().reportErrorToHostApp(new HOReportError("error open transaction in symcotec", e));
            } catch (RKStorageException e) {
                DebugLog.warnWithThrowableOnly(OpenTransaction.class.getSimpleName(), e);
                break;
            }
            i ++;
        }
        if (!result) {
            throw new OpenTransactionException("OpenTransactionException");
        }
        Integer result2 = CalypsoApp.getInstance().getOpenTransactionInPtrResult();
        if (result2 != null) {
            DebugLog.debug(OpenTransaction.class.getSimpleName(), "openTransaction:result:" + result2);
            if (result2 == 0) {
                throw new OpenTransactionException("result 0 -timeout");
            }
            // result 36: wait and try once more
            if (retry && result2 == 36) {
                // An interrupt during the three-second pause is only logged, and the second round
                // still runs.
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e2) {
                    DebugLog.verboseWithThrowable(OpenTransaction.class.getSimpleName(), "InterruptedException", e2);
                }
                // retry is false here, so this round cannot recurse again; its exceptions
                // propagate to the caller.
                openTransactionWithRetry(transactionType, samUser, samPassword, attempts, false);

            }
        }
    }

    public static class OpenTransactionException extends Exception{
        public OpenTransactionException() {}
        public OpenTransactionException(String message) {
            super(message);
        }
    }
}
