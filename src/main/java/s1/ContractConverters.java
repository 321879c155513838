/*
 * Room type converters that store integer lists, string lists and string-to-string maps in single
 * text columns as JSON, and read them back through one shared Gson instance. Each reader and
 * writer form a matching pair: Room chooses the pair by the field type, calls the to-method when
 * writing a row and the from-method when reading one.
 */
package s1;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/** Room type converters of the contract tables: lists and maps are kept as JSON text. */
public class ContractConverters {
    /**
     * Gson instances are thread-safe, so this one static instance can serve conversions on any
     * database thread.
     */
    private static final Gson gson = new Gson();

    @TypeConverter
    public static ArrayList<Integer> fromDbString(String value) {
        // A null column gives a null list, because Gson returns null for null JSON; the text [3,7]
        // gives a list holding 3 and 7.
        return gson.fromJson(value, new TypeToken<ArrayList<Integer>>() {}.getType());
    }

    @TypeConverter
    public static String toDbString(ArrayList<Integer> list) {
        // A null list becomes SQL NULL rather than the text "null" that Gson would write, and the
        // matching reader turns that back into null.
        return list == null ? null : gson.toJson(list);
    }

    @TypeConverter
    public static ArrayList<String> stringListFromDbString(String value) {
        return gson.fromJson(value, new TypeToken<ArrayList<String>>() {}.getType());
    }

    @TypeConverter
    public static String stringListToDbString(ArrayList<String> list) {
        return list == null ? null : gson.toJson(list);
    }

    @TypeConverter
    public static HashMap<String, String> mapFromDbString(String value) {
        return gson.fromJson(value, new TypeToken<HashMap<String, String>>() {}.getType());
    }

    @TypeConverter
    public static String mapToDbString(HashMap<String, String> map) {
        return map == null ? null : gson.toJson(map);
    }
}
