/*
 * Mutable holder for a profile's id, name, description, note and optional count; the constructors
 * fill the id, then the name, then the description, leaving the rest null.
 */
package co.evmetec.sdk.repo;

public class ProfileInfo {
    /**
     * Boxed, so it stays null unless assigned, unlike profileId, which defaults to 0.
     */
    public Integer count;
    public String profileDescription;
    public String profileName;
    public String profileNote;
    public int profileId;

    public ProfileInfo() {
    }

    public ProfileInfo(int i, String str) {
        this.profileId = i;
        this.profileName = str;
    }

    public ProfileInfo(int i) {
        this.profileId = i;
    }

    public ProfileInfo(int i, String str, String str2) {
        this.profileId = i;
        this.profileName = str;
        this.profileDescription = str2;
    }
}
