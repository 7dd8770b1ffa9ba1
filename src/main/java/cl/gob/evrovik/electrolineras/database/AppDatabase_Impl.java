/*
 * Implements the app's Room database over four tables: chargingStation, chargingStationCharger,
 * carBrand and carModel. createOpenHelper wraps a RoomOpenHelper delegate, which creates, drops
 * and validates the schema, in a SupportSQLiteOpenHelper from the configured factory. When the
 * database opens, the delegate stores the handle in mDatabase and starts the invalidation tracker,
 * which watches the same four tables. clearAllTables empties every table in one transaction, then
 * checkpoints the write-ahead log and vacuums. Each DAO accessor creates its implementation on
 * first use and caches it in a volatile field, so all callers share one instance per DAO.
 */
package cl.gob.evrovik.electrolineras.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import cl.gob.evrovik.electrolineras.database.carBrand.CarBrandDao;
import cl.gob.evrovik.electrolineras.database.carBrand.CarBrandDao_Impl;
import cl.gob.evrovik.electrolineras.database.carModel.CarModelDao;
import cl.gob.evrovik.electrolineras.database.carModel.CarModelDao_Impl;
import cl.gob.evrovik.electrolineras.database.chargingStation.ChargingStationDao;
import cl.gob.evrovik.electrolineras.database.chargingStation.ChargingStationDao_Impl;
import cl.gob.evrovik.electrolineras.database.chargingStationCharger.ChargingStationChargerDao;
import cl.gob.evrovik.electrolineras.database.chargingStationCharger.ChargingStationChargerDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The four DAO fields and the delegate's schema strings must stay in step with the abstract
 * AppDatabase and its entities, because validateMigration and the invalidation tracker name the
 * same tables.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Each field stays null until its accessor's first call; volatile lets the accessors' unlocked
     * first read see a fully built DAO that another thread published under the lock.
     */
    private volatile CarBrandDao _carBrandDao;
    private volatile CarModelDao _carModelDao;
    private volatile ChargingStationChargerDao _chargingStationChargerDao;
    private volatile ChargingStationDao _chargingStationDao;

    /**
     * The returned helper does not open the file here; the delegate's callbacks run later, when
     * Room first asks for a readable or writable database.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version is 3. The first hash must equal the value inserted into room_master_table
        // in createAllTables, because Room compares the stored hash on open.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            // Every CREATE uses IF NOT EXISTS, so running this against a file that already holds
            // some of the tables does not fail on those tables.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // `_id` is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite makes it
                // an alias of the rowid; two inserts with the same `_id` collide on the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chargingStation` (`_id` INTEGER NOT NULL, `company` TEXT NOT NULL, `companyImage` TEXT NOT NULL, `companyInImage` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `address` TEXT NOT NULL, `charging_points` INTEGER NOT NULL, `model` TEXT NOT NULL, `potency` REAL NOT NULL, `cost` REAL NOT NULL, `schedule` TEXT NOT NULL, `commune` TEXT NOT NULL, `ac_connection` INTEGER NOT NULL, `dc_connection` INTEGER NOT NULL, `region` TEXT NOT NULL, `chargers` TEXT NOT NULL, `observations` TEXT NOT NULL, PRIMARY KEY(`_id`))");
                // station_id refers to a chargingStation row only by value; no foreign key is
                // declared, which matches the empty foreign-key set checked for this table in
                // validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chargingStationCharger` (`_id` INTEGER NOT NULL, `available` INTEGER NOT NULL, `cable` INTEGER NOT NULL, `in_use` INTEGER NOT NULL, `connector_type` TEXT NOT NULL, `connector_name` TEXT NOT NULL, `connector_public_id` TEXT NOT NULL, `station_id` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // carBrand is keyed by its TEXT name, and carModel.brand_name holds that name as a
                // plain value with no foreign key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `carBrand` (`name` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`name`))");
                // The six ac_/dc_ connector columns are the only nullable columns in the schema.
                // They match the false flags in validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `carModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `traction` TEXT NOT NULL, `acInversor` REAL NOT NULL, `batteryCapacity` REAL NOT NULL, `performance` REAL NOT NULL, `publicId` TEXT NOT NULL, `ac_connector_type` TEXT, `ac_connector_name` TEXT, `ac_connector_public_id` TEXT, `dc_connector_type` TEXT, `dc_connector_name` TEXT, `dc_connector_public_id` TEXT, `brand_name` TEXT NOT NULL)");
                // Room's bookkeeping table holds a single row at id 42. INSERT OR REPLACE
                // overwrites that row rather than adding a second one when this method runs again.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8531bdda60e810493c8c7f1d632d240a\")");
            }

            // Only the four entity tables are dropped; room_master_table survives, and a later
            // createAllTables replaces its one hash row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `chargingStation`");
                _db.execSQL("DROP TABLE IF EXISTS `chargingStationCharger`");
                _db.execSQL("DROP TABLE IF EXISTS `carBrand`");
                _db.execSQL("DROP TABLE IF EXISTS `carModel`");
            }

            // Runs only when the database file is first created, after createAllTables. Registered
            // callbacks are told in list order, and mCallbacks is null when none were added.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // mDatabase and the invalidation tracker are set up before any callback runs, so a
            // callback that queries or observes tables finds both ready.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Builds the expected TableInfo for each table and compares it with the live schema.
            // The first mismatch throws, so later tables go unchecked. Each Column takes the name,
            // type affinity, a not-null flag and the column's position in the primary key, where 0
            // means the column is not part of the key. For example, `_id` with position 1 is the
            // sole key column.
            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // The initial capacity of 19 equals the number of columns put below.
                HashMap<String, TableInfo.Column> _columnsChargingStation = new HashMap<>(19);
                _columnsChargingStation.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsChargingStation.put("company", new TableInfo.Column("company", "TEXT", true, 0));
                _columnsChargingStation.put("companyImage", new TableInfo.Column("companyImage", "TEXT", true, 0));
                _columnsChargingStation.put("companyInImage", new TableInfo.Column("companyInImage", "TEXT", true, 0));
                _columnsChargingStation.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsChargingStation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
                _columnsChargingStation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
                _columnsChargingStation.put("address", new TableInfo.Column("address", "TEXT", true, 0));
                _columnsChargingStation.put("charging_points", new TableInfo.Column("charging_points", "INTEGER", true, 0));
                _columnsChargingStation.put("model", new TableInfo.Column("model", "TEXT", true, 0));
                _columnsChargingStation.put("potency", new TableInfo.Column("potency", "REAL", true, 0));
                _columnsChargingStation.put("cost", new TableInfo.Column("cost", "REAL", true, 0));
                _columnsChargingStation.put("schedule", new TableInfo.Column("schedule", "TEXT", true, 0));
                _columnsChargingStation.put("commune", new TableInfo.Column("commune", "TEXT", true, 0));
                _columnsChargingStation.put("ac_connection", new TableInfo.Column("ac_connection", "INTEGER", true, 0));
                _columnsChargingStation.put("dc_connection", new TableInfo.Column("dc_connection", "INTEGER", true, 0));
                _columnsChargingStation.put("region", new TableInfo.Column("region", "TEXT", true, 0));
                _columnsChargingStation.put("chargers", new TableInfo.Column("chargers", "TEXT", true, 0));
                _columnsChargingStation.put("observations", new TableInfo.Column("observations", "TEXT", true, 0));
                // Empty sets mean the existing table must also have no foreign keys and no
                // indices, or equals fails.
                HashSet<TableInfo.ForeignKey> _foreignKeysChargingStation = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesChargingStation = new HashSet<>(0);
                TableInfo _infoChargingStation = new TableInfo("chargingStation", _columnsChargingStation, _foreignKeysChargingStation, _indicesChargingStation);
                // TableInfo.read inspects the open database. The equals check then covers the
                // table name, the columns, the foreign keys and the indices, so a renamed or
                // retyped column, or a changed nullability, throws here.
                TableInfo _existingChargingStation = TableInfo.read(_db, "chargingStation");
                if (!_infoChargingStation.equals(_existingChargingStation)) {
                    throw new IllegalStateException("Migration didn't properly handle chargingStation(cl.gob.evrovik.electrolineras.database.chargingStation.ChargingStation).\n Expected:\n" + _infoChargingStation + "\n Found:\n" + _existingChargingStation);
                }
                // Eight columns, matching the chargingStationCharger CREATE statement; `_id` is
                // again the only key column.
                HashMap<String, TableInfo.Column> _columnsChargingStationCharger = new HashMap<>(8);
                _columnsChargingStationCharger.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
                _columnsChargingStationCharger.put("available", new TableInfo.Column("available", "INTEGER", true, 0));
                _columnsChargingStationCharger.put("cable", new TableInfo.Column("cable", "INTEGER", true, 0));
                _columnsChargingStationCharger.put("in_use", new TableInfo.Column("in_use", "INTEGER", true, 0));
                _columnsChargingStationCharger.put("connector_type", new TableInfo.Column("connector_type", "TEXT", true, 0));
                _columnsChargingStationCharger.put("connector_name", new TableInfo.Column("connector_name", "TEXT", true, 0));
                _columnsChargingStationCharger.put("connector_public_id", new TableInfo.Column("connector_public_id", "TEXT", true, 0));
                _columnsChargingStationCharger.put("station_id", new TableInfo.Column("station_id", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysChargingStationCharger = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesChargingStationCharger = new HashSet<>(0);
                TableInfo _infoChargingStationCharger = new TableInfo("chargingStationCharger", _columnsChargingStationCharger, _foreignKeysChargingStationCharger, _indicesChargingStationCharger);
                TableInfo _existingChargingStationCharger = TableInfo.read(_db, "chargingStationCharger");
                if (!_infoChargingStationCharger.equals(_existingChargingStationCharger)) {
                    throw new IllegalStateException("Migration didn't properly handle chargingStationCharger(cl.gob.evrovik.electrolineras.database.chargingStationCharger.ChargingStationCharger).\n Expected:\n" + _infoChargingStationCharger + "\n Found:\n" + _existingChargingStationCharger);
                }
                // Two columns; name carries key position 1, so a table keyed on url instead would
                // fail the comparison.
                HashMap<String, TableInfo.Column> _columnsCarBrand = new HashMap<>(2);
                _columnsCarBrand.put("name", new TableInfo.Column("name", "TEXT", true, 1));
                _columnsCarBrand.put("url", new TableInfo.Column("url", "TEXT", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysCarBrand = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCarBrand = new HashSet<>(0);
                TableInfo _infoCarBrand = new TableInfo("carBrand", _columnsCarBrand, _foreignKeysCarBrand, _indicesCarBrand);
                TableInfo _existingCarBrand = TableInfo.read(_db, "carBrand");
                if (!_infoCarBrand.equals(_existingCarBrand)) {
                    throw new IllegalStateException("Migration didn't properly handle carBrand(cl.gob.evrovik.electrolineras.database.carBrand.CarBrandModel).\n Expected:\n" + _infoCarBrand + "\n Found:\n" + _existingCarBrand);
                }
                // Fifteen columns. The key column id is compared only by name, type, not-null flag
                // and key position, as the Column arguments show.
                HashMap<String, TableInfo.Column> _columnsCarModel = new HashMap<>(15);
                _columnsCarModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsCarModel.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsCarModel.put("url", new TableInfo.Column("url", "TEXT", true, 0));
                _columnsCarModel.put("traction", new TableInfo.Column("traction", "TEXT", true, 0));
                _columnsCarModel.put("acInversor", new TableInfo.Column("acInversor", "REAL", true, 0));
                _columnsCarModel.put("batteryCapacity", new TableInfo.Column("batteryCapacity", "REAL", true, 0));
                _columnsCarModel.put("performance", new TableInfo.Column("performance", "REAL", true, 0));
                _columnsCarModel.put("publicId", new TableInfo.Column("publicId", "TEXT", true, 0));
                // false marks these six connector columns as nullable; the live table must agree,
                // or the comparison below throws.
                _columnsCarModel.put("ac_connector_type", new TableInfo.Column("ac_connector_type", "TEXT", false, 0));
                _columnsCarModel.put("ac_connector_name", new TableInfo.Column("ac_connector_name", "TEXT", false, 0));
                _columnsCarModel.put("ac_connector_public_id", new TableInfo.Column("ac_connector_public_id", "TEXT", false, 0));
                _columnsCarModel.put("dc_connector_type", new TableInfo.Column("dc_connector_type", "TEXT", false, 0));
                _columnsCarModel.put("dc_connector_name", new TableInfo.Column("dc_connector_name", "TEXT", false, 0));
                _columnsCarModel.put("dc_connector_public_id", new TableInfo.Column("dc_connector_public_id", "TEXT", false, 0));
                _columnsCarModel.put("brand_name", new TableInfo.Column("brand_name", "TEXT", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysCarModel = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCarModel = new HashSet<>(0);
                TableInfo _infoCarModel = new TableInfo("carModel", _columnsCarModel, _foreignKeysCarModel, _indicesCarModel);
                // If a migration left carModel missing, the read returns info with no columns,
                // which differs from the expected info and so ends in the exception below.
                TableInfo _existingCarModel = TableInfo.read(_db, "carModel");
                if (!_infoCarModel.equals(_existingCarModel)) {
                    throw new IllegalStateException("Migration didn't properly handle carModel(cl.gob.evrovik.electrolineras.database.carModel.DataCarModel).\n Expected:\n" + _infoCarModel + "\n Found:\n" + _existingCarModel);
                }
            }
        }, "8531bdda60e810493c8c7f1d632d240a", "81fc72bda9f870ee65f70614db57fc6f");
        // The RoomOpenHelper is installed as the SQLite callback, so the file's create, upgrade
        // and open events reach the delegate above. The database name comes from the
        // configuration, which may carry none.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        // The factory is whatever the Room builder configured; this class depends only on the
        // SupportSQLiteOpenHelper interface it returns.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * The table names passed here must match the CREATE statements exactly, or writes to a table
     * will not notify that table's observers.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "chargingStation", "chargingStationCharger", "carBrand", "carModel");
    }

    /**
     * Fails fast when called on the main thread, as assertNotMainThread enforces. All four DELETEs
     * share one transaction, so an exception part way through rolls them all back and leaves every
     * table as it was.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `chargingStation`");
            _db.execSQL("DELETE FROM `chargingStationCharger`");
            _db.execSQL("DELETE FROM `carBrand`");
            _db.execSQL("DELETE FROM `carModel`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally always releases it; without
            // setTransactionSuccessful, endTransaction rolls back instead of committing.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds
            // an outer transaction open on this database.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked creation: the common path returns the cached DAO without locking. The lock is
     * the database object itself, shared by all four accessors, so creating one DAO briefly blocks
     * creation of the others.
     */
    @Override
    public ChargingStationDao chargingStationDao() {
        if (this._chargingStationDao != null) {
            return this._chargingStationDao;
        }
        synchronized (this) {
            if (this._chargingStationDao == null) {
                this._chargingStationDao = new ChargingStationDao_Impl(this);
            }
            // Returned while holding the lock, so the value is the one seen under the lock.
            return this._chargingStationDao;
        }
    }

    /**
     * Same pattern as chargingStationDao; the instance is built once and reused for the life of
     * this database object.
     */
    @Override
    public ChargingStationChargerDao chargingStationChargerDao() {
        if (this._chargingStationChargerDao != null) {
            return this._chargingStationChargerDao;
        }
        synchronized (this) {
            if (this._chargingStationChargerDao == null) {
                this._chargingStationChargerDao = new ChargingStationChargerDao_Impl(this);
            }
            return this._chargingStationChargerDao;
        }
    }

    /**
     * Same lazy pattern. The method name carBrandsDao comes from AppDatabase and differs from the
     * field name.
     */
    @Override
    public CarBrandDao carBrandsDao() {
        if (this._carBrandDao != null) {
            return this._carBrandDao;
        }
        synchronized (this) {
            if (this._carBrandDao == null) {
                this._carBrandDao = new CarBrandDao_Impl(this);
            }
            return this._carBrandDao;
        }
    }

    /**
     * Same lazy pattern. The first call on any thread constructs CarModelDao_Impl bound to this
     * database, and every later call returns that one cached object.
     */
    @Override
    public CarModelDao carModelsDao() {
        if (this._carModelDao != null) {
            return this._carModelDao;
        }
        synchronized (this) {
            if (this._carModelDao == null) {
                this._carModelDao = new CarModelDao_Impl(this);
            }
            return this._carModelDao;
        }
    }
}
