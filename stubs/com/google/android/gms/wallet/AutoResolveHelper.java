// Stand-in for Google Pay (com.google.android.gms.wallet, not served): the called members only. resolveTask hands
// the task's outcome to the activity's onActivityResult (RESULT_OK with the PaymentData, or RESULT_ERROR with a Status).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.lang.reflect.Method;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private static final String EXTRA_STATUS_CODE = "com.google.android.gms.common.api.AutoResolveHelper.status";

    private AutoResolveHelper() {
    }

    /**
     * Unlike Google Play services, which starts the resolution UI, such as the payment sheet, for
     * a resolvable failure, this stub never shows UI: the finished task goes straight to the
     * activity's onActivityResult, posted to the main thread.
     */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(done -> {
            Intent data = new Intent();
            int resultCode;
            if (done.isSuccessful() && done.getResult() instanceof PaymentData) {
                data.putExtra(PaymentData.EXTRA, ((PaymentData) done.getResult()).toJson());
                resultCode = Activity.RESULT_OK;
            } else {
                Exception e = done.getException();
                int code = e instanceof ApiException ? ((ApiException) e).getStatusCode() : PaymentsClient.STATUS_REFUSED;
                data.putExtra(EXTRA_STATUS_CODE, code);
                resultCode = RESULT_ERROR;
            }
            new Handler(Looper.getMainLooper()).post(() -> deliver(activity, requestCode, resultCode, data));
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATUS_CODE)) {
            return null;
        }
        return new Status(data.getIntExtra(EXTRA_STATUS_CODE, PaymentsClient.STATUS_REFUSED));
    }

    private static void deliver(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
