/*
 * Holds one static crash-reporting implementation shared process-wide. Callers install their own
 * with init, and getInstance falls back to a do-nothing implementation otherwise.
 */
package co.evmetec.sdk.ui.common;

import androidx.annotation.Keep;

/**
 * Class to be set in order to use crashing
 */
@Keep
public class HOCrashManager {

    /**
     * Creates the no-op implementation on first use when init has not supplied one. It then stays
     * in place until init replaces it.
     */
    public static HOCrashInterface getInstance(){
        if(sHoCrashInterface == null){
            sHoCrashInterface = new HOCrashInterface() {
                @Override
                public void setUserIdentifier(String id) {}

                @Override
                public void log(int type, String tag, String message) { }

                @Override
                public void logException(Throwable throwable) {

                }
            };
        }
        return sHoCrashInterface;
    }
    private static HOCrashInterface sHoCrashInterface;
    /**
     * Passing null makes the next getInstance call install the no-op implementation again.
     */
    public static void init(HOCrashInterface hoCrashInterface){
        sHoCrashInterface = hoCrashInterface;
    }

    @Keep
    public interface HOCrashInterface {
        void setUserIdentifier(String id);
        void log(int type, String tag, String message);
        void logException(Throwable throwable);
    }


}
