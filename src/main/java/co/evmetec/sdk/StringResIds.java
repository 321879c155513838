/*
 * Fixed int identifiers named after strings; callers use these names, not the numbers.
 */
package co.evmetec.sdk;

public final class StringResIds {
    public static final int horksdk_countries = 2131951618;
    public static final int rk_confirm = 2131951619;
    public static final int rk_error_bip = 2131951620;
    public static final int rksdk_success_read_payment = 2131951621;
}
