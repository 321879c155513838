/*
 * Mutable state for a purchase: a count, an active flag, a label, a name, a boxed code and a flag,
 * read through getters.
 */
package co.evmetec.sdk.repo;

public class PurchaseState {
    private int count;
    public boolean active;
    private String label;
    private Integer code;
    private String name;
    private boolean labelSet;
    private boolean flag;

    public int getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * This is a boxed Integer, so null is returned until a code has been stored.
     */
    public Integer getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * True only for a non-null label, so calling setLabel(null) leaves this false.
     */
    public boolean hasLabel() {
        return label != null;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setLabel(String label) {
        labelSet = true;
        this.label = label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
