/*
 * Snapshot of a charging status: a token, an int status and an optional result code, with the
 * status constants held as per-instance fields.
 */
package co.evmetec.sdk.repo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class ChargingStatusRepo {
    /**
     * These constants are instance fields set by the constructor, not statics, so read them from
     * an instance when comparing with getStatus(): 1 success, 2 fail, 3 aborted by user, 4
     * charging not allowed.
     */
    public int ABORTED_BY_USER;
    public int CHARGING_NOT_ALLOWED;
    public int FAIL;
    public int STATUS_SUCCESS;
    /**
     * Boxed so it can be null; toString omits it in that case.
     */
    private Integer resultCode;
    private int status;

    private String token;

    public ChargingStatusRepo(String str, int i, Integer num) {
        this.STATUS_SUCCESS = 1;
        this.FAIL = 2;
        this.ABORTED_BY_USER = 3;
        this.CHARGING_NOT_ALLOWED = 4;
        this.token = str;
        this.status = i;
        this.resultCode = num;
    }

    public Integer getResultCode() {
        return this.resultCode;
    }

    public int getStatus() {
        return this.status;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Status 2 with result code 7 gives "status 2resultCode 7" because no separator is added,
     * while a null code gives just "status 2".
     */
    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("status ");
        sb.append(this.status);
        if (this.resultCode != null) {
            sb.append("resultCode ");
            sb.append(this.resultCode);
        }
        return sb.toString();
    }
}
