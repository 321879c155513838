/*
 * Fixed int identifiers named after fonts; callers refer to the names instead of the numbers. The
 * class is final and holds only constants.
 */
package co.evmetec.sdk;

public final class FontResIds {
    public static final int rksdk_default_bold = 2131296260;
    public static final int rksdk_default_light = 2131296261;
    public static final int rksdk_default_medium = 2131296262;
    public static final int rksdk_default_regular = 2131296263;
    public static final int rubik_bold = 2131296264;
    public static final int rubik_light = 2131296265;
    public static final int rubik_medium = 2131296266;
    public static final int rubik_regular = 2131296267;
}
