/*
 * Maps ChargingStation objects to and from the chargingStation table through a RoomDatabase.
 * Writes go through insertAll and nukeTable, and both run inside a database transaction. insertAll
 * binds each station's fields to a 19-slot INSERT, and nukeTable empties the table. Reads are
 * RxJava Singles: getAll rebuilds every row into a ChargingStation, and count emits the number of
 * rows. Each read prepares its query when the method is called, but the database is only touched
 * when the Single is subscribed.
 */
package cl.gob.evrovik.electrolineras.database.chargingStation;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import cl.gob.evrovik.electrolineras.database.IntListConverter;
import cl.gob.evrovik.electrolineras.database.StringListConverter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the chargingStation table. Unchecked warnings are suppressed because the insertion
 * adapter field is declared with a raw type and is called with a typed list.
 */
@SuppressWarnings("unchecked")
public class ChargingStationDao_Impl implements ChargingStationDao {
    /**
     * Database that every statement, query and transaction in this class runs against. It is
     * passed in by the caller and never replaced.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT for ChargingStation and the rules for binding one object to it. Every
     * insertAll call reuses it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfChargingStation;

    /**
     * Shared DELETE statement: acquire hands out one statement, and release returns it so later
     * nukeTable calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfNukeTable;

    /**
     * Builds the insert and delete helpers once, so each DAO call only has to bind values and
     * execute.
     */
    public ChargingStationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChargingStation = new EntityInsertionAdapter<ChargingStation>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT means a row whose _id already exists makes the statement fail
                // with a constraint error instead of being replaced. The column order here fixes
                // the bind indexes 1 to 19 used in bind.
                return "INSERT OR ABORT INTO `chargingStation`(`_id`,`company`,`companyImage`,`companyInImage`,`name`,`latitude`,`longitude`,`address`,`charging_points`,`model`,`potency`,`cost`,`schedule`,`commune`,`ac_connection`,`dc_connection`,`region`,`chargers`,`observations`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChargingStation value) {
                // Each index must match the column's position in createQuery (_id is 1, company is
                // 2, up to observations at 19). Shifting one column without the others writes
                // values into the wrong columns.
                stmt.bindLong(1, value.get_id());
                // Null strings are written as SQL NULL, so bindString only ever receives a value.
                // Primitive fields such as latitude and cost are bound directly.
                if (value.getCompany() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCompany());
                }
                if (value.getCompany_url_image() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCompany_url_image());
                }
                if (value.getCompany_url_in_image() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCompany_url_in_image());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                stmt.bindDouble(6, value.getLatitude());
                stmt.bindDouble(7, value.getLongitude());
                if (value.getAddress() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAddress());
                }
                stmt.bindLong(9, value.getChargingPoints());
                if (value.getModel() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getModel());
                }
                stmt.bindDouble(11, value.getPotency());
                stmt.bindDouble(12, value.getCost());
                if (value.getSchedule() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSchedule());
                }
                if (value.getCommune() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCommune());
                }
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0. getAll reads
                // any non-zero value back as true.
                _tmp = value.getAcConnection() ? 1 : 0;
                stmt.bindLong(15, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getDcConnection() ? 1 : 0;
                stmt.bindLong(16, _tmp_1);
                if (value.getRegion() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getRegion());
                }
                final String _tmp_2;
                // The integer list is stored as one text column produced by IntListConverter. If
                // the converter yields null, the column is left NULL. getAll reverses this with
                // stringToIntList.
                _tmp_2 = IntListConverter.intListToString(value.getChargers());
                if (_tmp_2 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_2);
                }
                final String _tmp_3;
                // Observations are flattened to one text column in the same way, and read back
                // with stringToStringList.
                _tmp_3 = StringListConverter.stringListToString(value.getObservations());
                if (_tmp_3 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, _tmp_3);
                }
            }
        };
        // DELETE with no WHERE clause removes every row of chargingStation.
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM chargingStation";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<ChargingStation> list) {
        // All inserts share one transaction. Suppose the third of five stations collides with an
        // existing _id: OR ABORT throws, setTransactionSuccessful is skipped, and endTransaction
        // rolls back the first two as well. The exception then reaches the caller.
        __db.beginTransaction();
        try {
            __insertionAdapterOfChargingStation.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void nukeTable() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction. This way it goes back to the shared pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows returned here is ignored, and an already empty table is
            // not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfNukeTable.release(_stmt);
        }
    }

    /**
     * Returns a cold Single: the SQL is prepared now, but the query runs only when subscribed, on
     * the subscribing thread. Each new subscription reruns it and builds a fresh list from the
     * table as it is then.
     */
    @Override
    public Single<List<ChargingStation>> getAll() {
        final String _sql = "SELECT * FROM chargingStation";
        final int _argCount = 0;
        // acquire takes a query object from a shared pool. It is handed back in finalize rather
        // than after each run, because every subscription reuses this same object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        return Single.fromCallable(new Callable<List<ChargingStation>>() {
            public List<ChargingStation> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name rather than fixed positions, so the mapping
                    // holds whatever order SELECT * returns. getColumnIndexOrThrow throws
                    // IllegalArgumentException if a column is missing.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                    final int _cursorIndexOfCompany = _cursor.getColumnIndexOrThrow("company");
                    final int _cursorIndexOfCompanyUrlImage = _cursor.getColumnIndexOrThrow("companyImage");
                    final int _cursorIndexOfCompanyUrlInImage = _cursor.getColumnIndexOrThrow("companyInImage");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
                    final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfChargingPoints = _cursor.getColumnIndexOrThrow("charging_points");
                    final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
                    final int _cursorIndexOfPotency = _cursor.getColumnIndexOrThrow("potency");
                    final int _cursorIndexOfCost = _cursor.getColumnIndexOrThrow("cost");
                    final int _cursorIndexOfSchedule = _cursor.getColumnIndexOrThrow("schedule");
                    final int _cursorIndexOfCommune = _cursor.getColumnIndexOrThrow("commune");
                    final int _cursorIndexOfAcConnection = _cursor.getColumnIndexOrThrow("ac_connection");
                    final int _cursorIndexOfDcConnection = _cursor.getColumnIndexOrThrow("dc_connection");
                    final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
                    final int _cursorIndexOfChargers = _cursor.getColumnIndexOrThrow("chargers");
                    final int _cursorIndexOfObservations = _cursor.getColumnIndexOrThrow("observations");
                    // The list is sized from the row count up front. An empty table gives an empty
                    // list, not an error.
                    final List<ChargingStation> _result = new ArrayList<ChargingStation>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ChargingStation _item;
                        // Every column is copied through a setter, so ChargingStation needs a
                        // no-argument constructor and one setter per column.
                        _item = new ChargingStation();
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfId);
                        _item.set_id(_tmp);
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfCompany);
                        _item.setCompany(_tmp_1);
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCompanyUrlImage);
                        _item.setCompany_url_image(_tmp_2);
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfCompanyUrlInImage);
                        _item.setCompany_url_in_image(_tmp_3);
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmp_4);
                        final double _tmp_5;
                        _tmp_5 = _cursor.getDouble(_cursorIndexOfLatitude);
                        _item.setLatitude(_tmp_5);
                        final double _tmp_6;
                        _tmp_6 = _cursor.getDouble(_cursorIndexOfLongitude);
                        _item.setLongitude(_tmp_6);
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfAddress);
                        _item.setAddress(_tmp_7);
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfChargingPoints);
                        _item.setChargingPoints(_tmp_8);
                        final String _tmp_9;
                        _tmp_9 = _cursor.getString(_cursorIndexOfModel);
                        _item.setModel(_tmp_9);
                        final double _tmp_10;
                        _tmp_10 = _cursor.getDouble(_cursorIndexOfPotency);
                        _item.setPotency(_tmp_10);
                        final double _tmp_11;
                        _tmp_11 = _cursor.getDouble(_cursorIndexOfCost);
                        _item.setCost(_tmp_11);
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfSchedule);
                        _item.setSchedule(_tmp_12);
                        final String _tmp_13;
                        _tmp_13 = _cursor.getString(_cursorIndexOfCommune);
                        _item.setCommune(_tmp_13);
                        final boolean _tmp_14;
                        final int _tmp_15;
                        _tmp_15 = _cursor.getInt(_cursorIndexOfAcConnection);
                        // Reverses the 1/0 encoding from bind: any non-zero integer, not only 1,
                        // becomes true.
                        _tmp_14 = _tmp_15 != 0;
                        _item.setAcConnection(_tmp_14);
                        final boolean _tmp_16;
                        final int _tmp_17;
                        _tmp_17 = _cursor.getInt(_cursorIndexOfDcConnection);
                        _tmp_16 = _tmp_17 != 0;
                        _item.setDcConnection(_tmp_16);
                        final String _tmp_18;
                        _tmp_18 = _cursor.getString(_cursorIndexOfRegion);
                        _item.setRegion(_tmp_18);
                        final List<Integer> _tmp_19;
                        final String _tmp_20;
                        _tmp_20 = _cursor.getString(_cursorIndexOfChargers);
                        // The text column is turned back into a list. A NULL column reaches the
                        // converter as a null string.
                        _tmp_19 = IntListConverter.stringToIntList(_tmp_20);
                        _item.setChargers(_tmp_19);
                        final List<String> _tmp_21;
                        final String _tmp_22;
                        _tmp_22 = _cursor.getString(_cursorIndexOfObservations);
                        _tmp_21 = StringListConverter.stringToStringList(_tmp_22);
                        _item.setObservations(_tmp_21);
                        _result.add(_item);
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column lookup or a converter
                    // throws partway through.
                    _cursor.close();
                }
            }

            // Runs when the callable is garbage-collected, returning the pooled query once no
            // subscription can use it any more.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Also a cold Single. It emits the integer from COUNT(*), which is 0 for an empty table.
     */
    @Override
    public Single<Integer> count() {
        final String _sql = "SELECT COUNT(*) FROM chargingStation";
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        return Single.fromCallable(new Callable<Integer>() {
            public Integer call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    // If no row comes back or the value is NULL, _result stays null and the Single
                    // fails with EmptyResultSetException instead of emitting.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
