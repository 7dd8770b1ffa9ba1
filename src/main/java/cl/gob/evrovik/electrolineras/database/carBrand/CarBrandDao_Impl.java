/*
 * Stores and reads car brands, each a name and a url, in the carBrand table of a Room database. A
 * list is inserted in one transaction, the whole table can be cleared, and reads are deferred into
 * an RxJava Single that queries only when subscribed. All three operations use the RoomDatabase
 * passed to the constructor, and the insert adapter and delete statement built there are reused by
 * every later call.
 */
package cl.gob.evrovik.electrolineras.database.carBrand;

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

@SuppressWarnings("unchecked")
public class CarBrandDao_Impl implements CarBrandDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCarBrandModel;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public CarBrandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter binds name to placeholder 1 and url to placeholder 2, and a null field is bound
    // as SQL NULL.
    this.__insertionAdapterOfCarBrandModel = new EntityInsertionAdapter<CarBrandModel>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a row that breaks a table constraint throws. Inside insertAll the
        // transaction then ends without being marked successful, so no row of that list is kept.
        return "INSERT OR ABORT INTO `carBrand`(`name`,`url`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarBrandModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
      }
    };
    // This delete statement is shared: acquire hands out a compiled statement and release returns
    // it, so nukeTable releases it in finally.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM carBrand";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CarBrandModel> carBrandModels) {
    // One transaction makes the list all-or-nothing, since endTransaction commits only after
    // setTransactionSuccessful. An empty list commits with no rows written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCarBrandModel.insert(carBrandModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The statement is acquired before the transaction starts. The finally block ends the
    // transaction first and then returns the statement, even when the delete throws.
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

  @Override
  public Single<List<CarBrandModel>> fetchAll() {
    final String _sql = "SELECT * FROM carBrand";
    // No arguments are bound, and the query does not run here. It runs inside call on each
    // subscription, and the cursor is closed in finally even if a column lookup throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<CarBrandModel>>() {
      @Override
      public List<CarBrandModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are resolved by name once, before the loop. An empty table makes the
          // loop skip and the Single emit an empty list.
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final List<CarBrandModel> _result = new ArrayList<CarBrandModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CarBrandModel _item;
            _item = new CarBrandModel();
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            _result.add(_item);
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
