/*
 * Stores and queries car models in the carModel table, mapping each DataCarModel to fifteen
 * columns, from id through brand name, including AC and DC connector details. insertAll and
 * nukeTable write inside transactions on the shared RoomDatabase, using an insertion adapter and a
 * delete statement built once in the constructor. fetchForBrand and fetchModel bind their
 * arguments when called but defer the query into an RxJava Single, so the database is read on
 * subscription, on the subscribing thread. fetchForBrand yields a list that may be empty, while
 * fetchModel yields one model or fails with EmptyResultSetException.
 */
package cl.gob.evrovik.electrolineras.database.carModel;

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
public class CarModelDao_Impl implements CarModelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDataCarModel;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public CarModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter binds placeholders in the column order of the INSERT below: id at 1, then name,
    // url, traction, three numbers, public id, six connector fields, and brand name at 15. Adding
    // or moving a column means changing the column list and these indexes together.
    this.__insertionAdapterOfDataCarModel = new EntityInsertionAdapter<DataCarModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a model whose id is 0 is written with a
        // NULL id, while an id of 7 is written as 7. OR ABORT makes a constraint violation throw
        // and abort the statement.
        return "INSERT OR ABORT INTO `carModel`(`id`,`name`,`url`,`traction`,`acInversor`,`batteryCapacity`,`performance`,`publicId`,`ac_connector_type`,`ac_connector_name`,`ac_connector_public_id`,`dc_connector_type`,`dc_connector_name`,`dc_connector_public_id`,`brand_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataCarModel value) {
        // The id is bound with bindLong and no null branch. Each String field below has one, so a
        // null binds SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getTraction() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTraction());
        }
        // These three values go through bindDouble with no null check and come back through
        // getDouble in both fetch methods.
        stmt.bindDouble(5, value.getAcInversorCarModel());
        stmt.bindDouble(6, value.getBatteryCapacity());
        stmt.bindDouble(7, value.getPerformance());
        if (value.getPublicId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPublicId());
        }
        if (value.getAcConnectorType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAcConnectorType());
        }
        if (value.getAcConnectorName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAcConnectorName());
        }
        if (value.getAcConnectorPublicId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAcConnectorPublicId());
        }
        if (value.getDcConnectorType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDcConnectorType());
        }
        if (value.getDcConnectorName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDcConnectorName());
        }
        if (value.getDcConnectorPublicId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDcConnectorPublicId());
        }
        if (value.getBrandName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getBrandName());
        }
      }
    };
    // Like the insert adapter, this delete statement is shared by calls, so nukeTable pairs each
    // acquire with a release.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM carModel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DataCarModel> carModels) {
    // All rows of the list go in one transaction. If any insert throws, endTransaction runs
    // without setTransactionSuccessful and every row of this call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataCarModel.insert(carModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The statement is acquired before the transaction begins. The finally block ends the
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
  public Single<List<DataCarModel>> fetchForBrand(String brandName) {
    final String _sql = "SELECT * FROM carModel WHERE brand_name=?";
    // The acquired query has one argument slot, filled here when fetchForBrand is called rather
    // than when the Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null brand binds NULL, and in SQL brand_name=NULL is never true. So fetchForBrand(null)
    // yields an empty list, not the rows whose brand name is NULL.
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    // Nothing runs until subscription. Each subscription runs the query again with a fresh cursor.
    return Single.fromCallable(new Callable<List<DataCarModel>>() {
      @Override
      public List<DataCarModel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Every column index is resolved by name once, before the loop. A missing column makes
          // getColumnIndexOrThrow throw, the Single delivers that as an error, and the cursor is
          // still closed in finally.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfTraction = _cursor.getColumnIndexOrThrow("traction");
          final int _cursorIndexOfAcInversorCarModel = _cursor.getColumnIndexOrThrow("acInversor");
          final int _cursorIndexOfBatteryCapacity = _cursor.getColumnIndexOrThrow("batteryCapacity");
          final int _cursorIndexOfPerformance = _cursor.getColumnIndexOrThrow("performance");
          final int _cursorIndexOfPublicId = _cursor.getColumnIndexOrThrow("publicId");
          final int _cursorIndexOfAcConnectorType = _cursor.getColumnIndexOrThrow("ac_connector_type");
          final int _cursorIndexOfAcConnectorName = _cursor.getColumnIndexOrThrow("ac_connector_name");
          final int _cursorIndexOfAcConnectorPublicId = _cursor.getColumnIndexOrThrow("ac_connector_public_id");
          final int _cursorIndexOfDcConnectorType = _cursor.getColumnIndexOrThrow("dc_connector_type");
          final int _cursorIndexOfDcConnectorName = _cursor.getColumnIndexOrThrow("dc_connector_name");
          final int _cursorIndexOfDcConnectorPublicId = _cursor.getColumnIndexOrThrow("dc_connector_public_id");
          final int _cursorIndexOfBrandName = _cursor.getColumnIndexOrThrow("brand_name");
          // The list is sized from the row count. With no matching rows the loop never runs and
          // the Single emits an empty list. Three models of one brand give a list of three, in the
          // order the cursor returns them.
          final List<DataCarModel> _result = new ArrayList<DataCarModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DataCarModel _item;
            // Each row becomes a new DataCarModel filled column by column through its setters. A
            // NULL text column becomes a null field.
            _item = new DataCarModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpTraction;
            _tmpTraction = _cursor.getString(_cursorIndexOfTraction);
            _item.setTraction(_tmpTraction);
            final double _tmpAcInversorCarModel;
            // For these three numeric columns, a stored NULL reads back as 0.0 through getDouble.
            _tmpAcInversorCarModel = _cursor.getDouble(_cursorIndexOfAcInversorCarModel);
            _item.setAcInversorCarModel(_tmpAcInversorCarModel);
            final double _tmpBatteryCapacity;
            _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
            _item.setBatteryCapacity(_tmpBatteryCapacity);
            final double _tmpPerformance;
            _tmpPerformance = _cursor.getDouble(_cursorIndexOfPerformance);
            _item.setPerformance(_tmpPerformance);
            final String _tmpPublicId;
            _tmpPublicId = _cursor.getString(_cursorIndexOfPublicId);
            _item.setPublicId(_tmpPublicId);
            final String _tmpAcConnectorType;
            _tmpAcConnectorType = _cursor.getString(_cursorIndexOfAcConnectorType);
            _item.setAcConnectorType(_tmpAcConnectorType);
            final String _tmpAcConnectorName;
            _tmpAcConnectorName = _cursor.getString(_cursorIndexOfAcConnectorName);
            _item.setAcConnectorName(_tmpAcConnectorName);
            final String _tmpAcConnectorPublicId;
            _tmpAcConnectorPublicId = _cursor.getString(_cursorIndexOfAcConnectorPublicId);
            _item.setAcConnectorPublicId(_tmpAcConnectorPublicId);
            final String _tmpDcConnectorType;
            _tmpDcConnectorType = _cursor.getString(_cursorIndexOfDcConnectorType);
            _item.setDcConnectorType(_tmpDcConnectorType);
            final String _tmpDcConnectorName;
            _tmpDcConnectorName = _cursor.getString(_cursorIndexOfDcConnectorName);
            _item.setDcConnectorName(_tmpDcConnectorName);
            final String _tmpDcConnectorPublicId;
            _tmpDcConnectorPublicId = _cursor.getString(_cursorIndexOfDcConnectorPublicId);
            _item.setDcConnectorPublicId(_tmpDcConnectorPublicId);
            final String _tmpBrandName;
            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
            _item.setBrandName(_tmpBrandName);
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

  @Override
  public Single<DataCarModel> fetchModel(String brandName, String name) {
    final String _sql = "SELECT * FROM carModel WHERE brand_name=? AND name=?";
    // There are two argument slots: brand at 1 and name at 2. The same NULL rule applies, so a
    // null for either argument matches no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (brandName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brandName);
    }
    // The index is moved to the second placeholder before binding the name.
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return Single.fromCallable(new Callable<DataCarModel>() {
      @Override
      public DataCarModel call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfTraction = _cursor.getColumnIndexOrThrow("traction");
          final int _cursorIndexOfAcInversorCarModel = _cursor.getColumnIndexOrThrow("acInversor");
          final int _cursorIndexOfBatteryCapacity = _cursor.getColumnIndexOrThrow("batteryCapacity");
          final int _cursorIndexOfPerformance = _cursor.getColumnIndexOrThrow("performance");
          final int _cursorIndexOfPublicId = _cursor.getColumnIndexOrThrow("publicId");
          final int _cursorIndexOfAcConnectorType = _cursor.getColumnIndexOrThrow("ac_connector_type");
          final int _cursorIndexOfAcConnectorName = _cursor.getColumnIndexOrThrow("ac_connector_name");
          final int _cursorIndexOfAcConnectorPublicId = _cursor.getColumnIndexOrThrow("ac_connector_public_id");
          final int _cursorIndexOfDcConnectorType = _cursor.getColumnIndexOrThrow("dc_connector_type");
          final int _cursorIndexOfDcConnectorName = _cursor.getColumnIndexOrThrow("dc_connector_name");
          final int _cursorIndexOfDcConnectorPublicId = _cursor.getColumnIndexOrThrow("dc_connector_public_id");
          final int _cursorIndexOfBrandName = _cursor.getColumnIndexOrThrow("brand_name");
          final DataCarModel _result;
          // Only the first row is read. moveToFirst returns false when nothing matched, and when
          // several rows share the brand and name, the others are ignored.
          if(_cursor.moveToFirst()) {
            _result = new DataCarModel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _result.setUrl(_tmpUrl);
            final String _tmpTraction;
            _tmpTraction = _cursor.getString(_cursorIndexOfTraction);
            _result.setTraction(_tmpTraction);
            final double _tmpAcInversorCarModel;
            _tmpAcInversorCarModel = _cursor.getDouble(_cursorIndexOfAcInversorCarModel);
            _result.setAcInversorCarModel(_tmpAcInversorCarModel);
            final double _tmpBatteryCapacity;
            _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
            _result.setBatteryCapacity(_tmpBatteryCapacity);
            final double _tmpPerformance;
            _tmpPerformance = _cursor.getDouble(_cursorIndexOfPerformance);
            _result.setPerformance(_tmpPerformance);
            final String _tmpPublicId;
            _tmpPublicId = _cursor.getString(_cursorIndexOfPublicId);
            _result.setPublicId(_tmpPublicId);
            final String _tmpAcConnectorType;
            _tmpAcConnectorType = _cursor.getString(_cursorIndexOfAcConnectorType);
            _result.setAcConnectorType(_tmpAcConnectorType);
            final String _tmpAcConnectorName;
            _tmpAcConnectorName = _cursor.getString(_cursorIndexOfAcConnectorName);
            _result.setAcConnectorName(_tmpAcConnectorName);
            final String _tmpAcConnectorPublicId;
            _tmpAcConnectorPublicId = _cursor.getString(_cursorIndexOfAcConnectorPublicId);
            _result.setAcConnectorPublicId(_tmpAcConnectorPublicId);
            final String _tmpDcConnectorType;
            _tmpDcConnectorType = _cursor.getString(_cursorIndexOfDcConnectorType);
            _result.setDcConnectorType(_tmpDcConnectorType);
            final String _tmpDcConnectorName;
            _tmpDcConnectorName = _cursor.getString(_cursorIndexOfDcConnectorName);
            _result.setDcConnectorName(_tmpDcConnectorName);
            final String _tmpDcConnectorPublicId;
            _tmpDcConnectorPublicId = _cursor.getString(_cursorIndexOfDcConnectorPublicId);
            _result.setDcConnectorPublicId(_tmpDcConnectorPublicId);
            final String _tmpBrandName;
            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
            _result.setBrandName(_tmpBrandName);
          } else {
            // With no row, _result stays null and the check below throws EmptyResultSetException.
            // The Single then fails instead of emitting, so a brand and name that match nothing
            // end in onError with the query text in the message.
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor whether the mapping returns or throws.
          _cursor.close();
        }
      }

      // The bound query goes back to Room's pool only when this callable is finalized. Until then
      // it stays bound for repeated subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
