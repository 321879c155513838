/*
 * Looks up display names for profile ids in string resources named "profile_<id>", and collects
 * every id from 0 to 63 that has such a resource.
 */
package co.evmetec.sdk.repo;

import android.content.Context;

import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;

import java.util.ArrayList;
import java.util.List;

public class MivaraProfileNames {
    public static String getProfileName(Context context, int i) {
        int stringResourceId = RepoUtils.getStringResourceId(context, "profile_" + i);
        // A zero resource id is treated as missing; for example, profile 7 with no "profile_7"
        // resource returns null.
        if (stringResourceId != 0) {
            return context.getResources().getString(stringResourceId);
        }
        return null;
    }

    public static List<HOMivaraProfileNameV1> getProfileNames(Context context) {
        ArrayList arrayList = new ArrayList();
        // Scans ids 0 through 63 inclusive and skips ids without a name, so the list may be empty
        // and list positions need not equal profile ids.
        for (int i = 0; i < 64; i++) {
            String profileName = getProfileName(context, i);
            if (profileName != null) {
                arrayList.add(new HOMivaraProfileNameV1(i, profileName));
            }
        }
        return arrayList;
    }
}
