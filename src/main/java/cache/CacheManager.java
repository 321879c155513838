package cache;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Downloads kept as JSON files in the app's cache folder (e.g. agencies2.json), each with the time it expires:
 * the first line of the file holds the expiry in ms, the rest the value.
 */
public class CacheManager {
    /**
     * The first get call's context and Gson are kept; later arguments are ignored.
     */
    private static CacheManager instance;

    private final File folder;
    private final Gson gson;

    private CacheManager(Context context, Gson gson) {
        this.folder = context.getCacheDir();
        this.gson = gson;
    }

    public static synchronized CacheManager get(Context context, Gson gson) {
        if (instance == null) {
            // The application context, so the kept instance holds on to no activity.
            instance = new CacheManager(context.getApplicationContext(), gson);
        }
        return instance;
    }

    public synchronized void save(String name, Date expiry, Object value) throws IOException {
        // Replaces any earlier file under the same name.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, name)), StandardCharsets.UTF_8)) {
            // The expiry line must come first: isValid parses it and read skips it.
            writer.write(expiry.getTime() + "\n");
            gson.toJson(value, writer);
        }
    }

    /** the value stored under name, null when there is none or (checkExpiry) it has expired */
    public synchronized Object read(String name, boolean checkExpiry, Class<?> type) {
        if (!isValid(name, checkExpiry)) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(folder, name)), StandardCharsets.UTF_8))) {
            // Skips the expiry line; the JSON starts on the second line.
            reader.readLine();
            return gson.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    /** whether a value is stored under name and (checkExpiry) has not expired */
    public synchronized boolean isValid(String name, boolean checkExpiry) {
        File file = new File(folder, name);
        if (!file.exists()) {
            return false;
        }
        if (!checkExpiry) {
            return true;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            // An empty file or a non-number first line ends in the catch and counts as expired.
            return System.currentTimeMillis() < Long.parseLong(reader.readLine().trim());
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** deletes the files that save wrote */
    public synchronized void clear(Context context) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only .json names are deleted; a value saved under another name stays.
                if (file.isFile() && file.getName().endsWith(".json")) {
                    file.delete();
                }
            }
        }
    }
}
