/*
 * Reads predefined contracts from the predefined_contract table; nothing in this class writes.
 * Each row maps to a new PredefinedContractEntity. id, name and comment are copied across, while
 * the operators and reform_areas columns hold strings that ContractConverters.fromDbString turns
 * into entity fields. The two observe methods wrap their queries in LiveData that Room reruns
 * after each change to the table. findPredefinedContract runs the single-row lookup once on the
 * calling thread. All three methods repeat the same row mapping, so a new column has to be added
 * to each of them.
 */
package app.contracts.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import s1.ContractConverters;
import co.evmetec.sdk.database.entity.PredefinedContractEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PredefinedContractDaoImpl extends PredefinedContractDao {
    // Database that every query runs against, including the callables created for LiveData.
    private final RoomDatabase db;

    public PredefinedContractDaoImpl(@androidx.annotation.NonNull RoomDatabase database) {
        this.db = database;
    }

    // Returns an empty list, the value callers of this method receive here.
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public LiveData<List<PredefinedContractEntity>> observePredefinedContracts() {
        final String _sql = "SELECT * FROM predefined_contract";
        // The query has no parameters, so it is acquired with zero bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observers get a fresh list after each change to predefined_contract. An empty table
        // gives an empty list, not null.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"predefined_contract"}, false, new Callable<List<PredefinedContractEntity>>() {
            @Override
            public List<PredefinedContractEntity> call() throws Exception {
                // db here is the outer class's field, reached from inside the anonymous Callable.
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    // Indexes are resolved by column name, which is why the reform_areas column
                    // can feed the reformAreas field.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
                    final int _cursorIndexOfOperators = CursorUtil.getColumnIndexOrThrow(_cursor, "operators");
                    final int _cursorIndexOfReformAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "reform_areas");
                    // Pre-sized to the row count so adding rows never grows the list.
                    final List<PredefinedContractEntity> _result = new ArrayList<PredefinedContractEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PredefinedContractEntity _item;
                        _item = new PredefinedContractEntity();
                        // id is read with getInt and no null check; name and comment keep SQL NULL
                        // as Java null.
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _item.name = null;
                        } else {
                            _item.name = _cursor.getString(_cursorIndexOfName);
                        }
                        if (_cursor.isNull(_cursorIndexOfComment)) {
                            _item.comment = null;
                        } else {
                            _item.comment = _cursor.getString(_cursorIndexOfComment);
                        }
                        final String _tmp;
                        // A NULL column is passed to the converter as a null string rather than
                        // skipped, so the converter decides what operators becomes in that case.
                        if (_cursor.isNull(_cursorIndexOfOperators)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfOperators);
                        }
                        _item.operators = ContractConverters.fromDbString(_tmp);
                        final String _tmp_1;
                        // Same null-then-convert step for reform_areas, held in a separate local
                        // because _tmp is final and already assigned.
                        if (_cursor.isNull(_cursorIndexOfReformAreas)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfReformAreas);
                        }
                        _item.reformAreas = ContractConverters.fromDbString(_tmp_1);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is released only when the callable is finalized, because every
                // rerun reuses it.
                _statement.release();
            }
        });
    }

    @Override
    public PredefinedContractEntity findPredefinedContract(int id) {
        // Same query text as observePredefinedContract, but run once instead of observed.
        final String _sql = "SELECT * FROM predefined_contract WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The int id widens to long for bindLong; a primitive id has no null case.
        _statement.bindLong(1, id);
        // Checked after binding and before the cursor opens, so misuse throws before any query
        // runs.
        db.assertNotSuspendingTransaction();
        final PredefinedContractEntity _result;
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfOperators = CursorUtil.getColumnIndexOrThrow(_cursor, "operators");
            final int _cursorIndexOfReformAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "reform_areas");
            // Only the first row is mapped. With no match the result is null.
            if (_cursor.moveToFirst()) {
                _result = new PredefinedContractEntity();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _result.name = null;
                } else {
                    _result.name = _cursor.getString(_cursorIndexOfName);
                }
                if (_cursor.isNull(_cursorIndexOfComment)) {
                    _result.comment = null;
                } else {
                    _result.comment = _cursor.getString(_cursorIndexOfComment);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfOperators)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfOperators);
                }
                // The converter runs on every mapped row, even when the column was NULL.
                _result.operators = ContractConverters.fromDbString(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfReformAreas)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfReformAreas);
                }
                _result.reformAreas = ContractConverters.fromDbString(_tmp_1);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor and the query are freed in finally, so an exception during mapping still
            // releases both.
            _statement.release();
        }
    }

    @Override
    public LiveData<PredefinedContractEntity> observePredefinedContract(int id) {
        final String _sql = "SELECT * FROM predefined_contract WHERE id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // The id is fixed for the life of the returned LiveData; observing another id needs
        // another call.
        _statement.bindLong(1, id);
        // Invalidation works per table, so a change to any predefined contract, not only this id,
        // reruns the query.
        return db.getInvalidationTracker().createLiveData(new String[]{"predefined_contract"}, false, new Callable<PredefinedContractEntity>() {
            @Override
            public PredefinedContractEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
                    final int _cursorIndexOfOperators = CursorUtil.getColumnIndexOrThrow(_cursor, "operators");
                    final int _cursorIndexOfReformAreas = CursorUtil.getColumnIndexOrThrow(_cursor, "reform_areas");
                    final PredefinedContractEntity _result;
                    // If the row is deleted later, the rerun finds no first row and observers
                    // receive null.
                    if (_cursor.moveToFirst()) {
                        _result = new PredefinedContractEntity();
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _result.name = null;
                        } else {
                            _result.name = _cursor.getString(_cursorIndexOfName);
                        }
                        if (_cursor.isNull(_cursorIndexOfComment)) {
                            _result.comment = null;
                        } else {
                            _result.comment = _cursor.getString(_cursorIndexOfComment);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfOperators)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfOperators);
                        }
                        // Converted the same way as in the list and one-off reads, so all three
                        // return matching entities for the same row.
                        _result.operators = ContractConverters.fromDbString(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfReformAreas)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfReformAreas);
                        }
                        _result.reformAreas = ContractConverters.fromDbString(_tmp_1);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only at finalization, because each invalidation reruns the same bound
                // query.
                _statement.release();
            }
        });
    }
}
