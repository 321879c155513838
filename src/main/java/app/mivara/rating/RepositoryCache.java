package app.mivara.rating;

import android.content.Context;

import java.util.HashMap;

/**
 * Stops by their code, named by the string resources stop_CODE; looked up once.
 */
public final class RepositoryCache {
    private static final HashMap<String, StationInfo> stations = new HashMap<>();

    private RepositoryCache() {
    }

    /** the stop with this code, null when there is no name for it */
    public static synchronized StationInfo findStation(String code, Context context) {
        if (!stations.containsKey(code)) {
            String name = CardInfoLoader.getStringByName(context, "stop_" + code);
            stations.put(code, name == null ? null : new StationInfo(code, name));
        }
        return stations.get(code);
    }
}
