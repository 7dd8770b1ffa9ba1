/*
 * Maps ChargingStationCharger objects to and from the chargingStationCharger table, where each row
 * carries the station_id of the station it belongs to. insertAll writes a batch inside one
 * transaction, and nukeTable deletes every row. fetchForStation returns, as an RxJava Single, the
 * chargers whose station_id equals its argument. That query is prepared and its argument bound
 * when fetchForStation is called, but the table is read only on subscription.
 */
package cl.gob.evrovik.electrolineras.database.chargingStationCharger;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for charger rows. Unchecked warnings are suppressed because the insertion adapter field
 * is raw-typed.
 */
@SuppressWarnings("unchecked")
public class ChargingStationChargerDao_Impl implements ChargingStationChargerDao {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT for a charger plus its binding rules, shared by every insertAll call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfChargingStationCharger;

    private final SharedSQLiteStatement __preparedStmtOfNukeTable;

    public ChargingStationChargerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChargingStationCharger = new EntityInsertionAdapter<ChargingStationCharger>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a duplicate _id fail the statement rather than overwrite the row.
                // The column order sets the bind indexes 1 to 8.
                return "INSERT OR ABORT INTO `chargingStationCharger`(`_id`,`available`,`cable`,`in_use`,`connector_type`,`connector_name`,`connector_public_id`,`station_id`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChargingStationCharger value) {
                stmt.bindLong(1, value.get_id());
                // available, cable and in_use are stored as 1 or 0 because SQLite has no boolean
                // type.
                final int _tmp;
                _tmp = value.getAvailable() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getCable() ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.getInUse() ? 1 : 0;
                stmt.bindLong(4, _tmp_2);
                // Null connector strings become SQL NULL, so bindString only ever receives a
                // value.
                if (value.getConnectorType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getConnectorType());
                }
                if (value.getConnectorName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getConnectorName());
                }
                if (value.getConnectorPublicId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getConnectorPublicId());
                }
                // station_id is the column that fetchForStation filters on.
                stmt.bindLong(8, value.getStationId());
            }
        };
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM chargingStationCharger";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<ChargingStationCharger> list) {
        // One transaction covers the whole list. A constraint failure on any charger rolls back
        // the chargers inserted before it, and the exception reaches the caller.
        __db.beginTransaction();
        try {
            __insertionAdapterOfChargingStationCharger.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void nukeTable() {
        // Released after endTransaction in finally, so the shared statement returns to the pool
        // even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfNukeTable.release(_stmt);
        }
    }

    /**
     * Prepares the filtered query now and returns a cold Single that runs it on each subscription.
     */
    @Override
    public Single<List<ChargingStationCharger>> fetchForStation(int stationId) {
        final String _sql = "SELECT * FROM chargingStationCharger WHERE station_id=?";
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The argument is bound right away, so fetchForStation(7) queries station_id=7 however
        // late the Single is subscribed. A station with no chargers yields an empty list.
        _statement.bindLong(_argIndex, stationId);
        return Single.fromCallable(new Callable<List<ChargingStationCharger>>() {
            public List<ChargingStationCharger> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Indexes are resolved by column name, so the mapping does not depend on the
                    // order SELECT * returns. A missing column throws IllegalArgumentException.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                    final int _cursorIndexOfAvailable = _cursor.getColumnIndexOrThrow("available");
                    final int _cursorIndexOfCable = _cursor.getColumnIndexOrThrow("cable");
                    final int _cursorIndexOfInUse = _cursor.getColumnIndexOrThrow("in_use");
                    final int _cursorIndexOfConnectorType = _cursor.getColumnIndexOrThrow("connector_type");
                    final int _cursorIndexOfConnectorName = _cursor.getColumnIndexOrThrow("connector_name");
                    final int _cursorIndexOfConnectorPublicId = _cursor.getColumnIndexOrThrow("connector_public_id");
                    final int _cursorIndexOfStationId = _cursor.getColumnIndexOrThrow("station_id");
                    final List<ChargingStationCharger> _result = new ArrayList<ChargingStationCharger>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ChargingStationCharger _item;
                        _item = new ChargingStationCharger();
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfId);
                        _item.set_id(_tmp);
                        final boolean _tmp_1;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfAvailable);
                        // Any non-zero stored value reads back as true, mirroring the 1/0 that
                        // bind writes.
                        _tmp_1 = _tmp_2 != 0;
                        _item.setAvailable(_tmp_1);
                        final boolean _tmp_3;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfCable);
                        _tmp_3 = _tmp_4 != 0;
                        _item.setCable(_tmp_3);
                        final boolean _tmp_5;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfInUse);
                        _tmp_5 = _tmp_6 != 0;
                        _item.setInUse(_tmp_5);
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfConnectorType);
                        _item.setConnectorType(_tmp_7);
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfConnectorName);
                        _item.setConnectorName(_tmp_8);
                        final String _tmp_9;
                        _tmp_9 = _cursor.getString(_cursorIndexOfConnectorPublicId);
                        _item.setConnectorPublicId(_tmp_9);
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfStationId);
                        _item.setStationId(_tmp_10);
                        _result.add(_item);
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is freed even if mapping a row throws.
                    _cursor.close();
                }
            }

            // Returns the pooled query when this callable is garbage-collected, since repeated
            // subscriptions keep reusing it until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
