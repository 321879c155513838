/*
 * Implements ReformAreaDao with no query methods of its own; it reports only an empty list of
 * required type converters.
 */
package app.contracts.dao;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReformAreaDaoImpl implements ReformAreaDao {

  @androidx.annotation.NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
