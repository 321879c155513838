package settings;

/** How the bottom tabs (co.garrelor) draw their icons. */
public final class IconSettings {

    private IconSettings() {
    }

    /** true: the menu icons keep their own colours; false: the bottom bar tints them */
    public static boolean useOriginalIconColors() {
        return false;
    }
}
