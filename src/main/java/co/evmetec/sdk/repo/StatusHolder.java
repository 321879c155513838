/*
 * Stores an integer status and answers three equality checks on it. The status starts at 0, so all
 * three checks return false until setStatus is called.
 */
package co.evmetec.sdk.repo;

public class StatusHolder {
    private int status;
    public boolean enabled;

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isStatusMinusOne() {
        return status == -1;
    }

    public boolean isStatus51() {
        return 51 == status;
    }

    public boolean isStatus90() {
        return status == 90;
    }
}
