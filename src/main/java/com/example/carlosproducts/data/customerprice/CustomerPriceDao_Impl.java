/*
 * Reads and writes customer special prices in the customer_prices table through Room. Writes run
 * as suspend calls inside a transaction, so a failed write leaves the table unchanged. Reads
 * either return one result from a suspend call or, in getPricesByCustomer, a Flow that re-runs its
 * query whenever the table changes. Prices are stored as text and dates as long timestamps, both
 * converted by one shared ProductConverters instance. Row reads keep only rows whose state is
 * ACTIVE or NULL, while getPricesCount counts every row.
 */
package com.example.carlosproducts.data.customerprice;

import android.database.Cursor;
import android.icu.math.BigDecimal;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.carlosproducts.data.product.ProductConverters;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class CustomerPriceDao_Impl implements CustomerPriceDao {
  /**
   * Every query, transaction and coroutine call in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for each batch insert.
   */
  private final EntityInsertionAdapter<CustomerPrice> __insertionAdapterOfCustomerPrice;

  /**
   * Compiled lazily and shared. Each use must pair acquire with release so the statement can be
   * handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSpecialPrice;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared by insert binding and cursor reading, so stored and read values go through the same
   * conversions.
   */
  private final ProductConverters __productConverters = new ProductConverters();

  public CustomerPriceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerPrice = new EntityInsertionAdapter<CustomerPrice>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) binds NULL instead of an id of 0. OR REPLACE deletes any row that conflicts
        // on a unique or primary key and writes the new one.
        return "INSERT OR REPLACE INTO `customer_prices` (`id`,`customerNumber`,`productCode`,`specialPrice`,`state`,`lastUpdateDate`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final CustomerPrice entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCustomerNumber());
        statement.bindLong(3, entity.getProductCode());
        // The price is converted to a String. If the converter returns null, column 4 gets SQL
        // NULL instead of a string.
        final String _tmp = __productConverters.fromBigDecimal(entity.getSpecialPrice());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        statement.bindString(5, entity.getState());
        // The date becomes a Long timestamp, and NULL is bound when the converter yields null.
        final Long _tmp_1 = __productConverters.dateToTimestamp(entity.getLastUpdateDate());
        if (_tmp_1 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_1);
        }
      }
    };
    // Deletes by the pair of customer number and product code. The state column is not checked, so
    // rows of any state are removed.
    this.__preparedStmtOfDeleteSpecialPrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customer_prices WHERE customerNumber = ? AND productCode = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customer_prices";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdateAll(final List<CustomerPrice> prices,
      final Continuation<? super Unit> $completion) {
    // The true flag tells Room that this call needs a transaction. The callable runs as part of a
    // suspend call and returns Unit when done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All rows go in one transaction. If any insert throws, endTransaction runs before
        // setTransactionSuccessful was reached and the whole batch is rolled back. An empty list
        // commits a transaction that changes nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCustomerPrice.insert(prices);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteSpecialPrice(final int customerNumber, final int productCode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound outside the transaction. The outer finally
        // releases it even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpecialPrice.acquire();
        int _argIndex = 1;
        // Argument 1 is customerNumber and argument 2 is productCode, matching the placeholder
        // order in the DELETE query.
        _stmt.bindLong(_argIndex, customerNumber);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, productCode);
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows is discarded, so deleting a pair with no rows is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteSpecialPrice.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, transaction and release pattern as deleteSpecialPrice, but with no
        // arguments to bind.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<CustomerPrice>> getPricesByCustomer(final int customerNumber) {
    // Rows with state NULL count as active here, so a row saved without a state still shows up.
    final String _sql = "SELECT * FROM customer_prices WHERE customerNumber = ? AND (state = 'ACTIVE' OR state IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerNumber);
    // Room observes customer_prices and re-runs the callable after any write to that table,
    // including this class's inserts and deletes, then emits a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"customer_prices"}, new Callable<List<CustomerPrice>>() {
      @Override
      public List<CustomerPrice> call() throws Exception {
        // The column indexes are looked up by name on each run and fail fast if a column is
        // missing.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfSpecialPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "specialPrice");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          // Sized by the row count to avoid regrowing. A customer with no active rows gets an
          // empty list, not null.
          final List<CustomerPrice> _result = new ArrayList<CustomerPrice>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomerPrice _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final BigDecimal _tmpSpecialPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSpecialPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSpecialPrice);
            }
            // A NULL price, or one the converter maps to null, throws and fails this emission of
            // the Flow.
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpSpecialPrice = _tmp_1;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            // The same rule applies to the date. A missing or unconvertible timestamp throws
            // instead of producing an item with a null date.
            final LocalDateTime _tmp_3 = __productConverters.fromTimestamp(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_3;
            }
            _item = new CustomerPrice(_tmpId,_tmpCustomerNumber,_tmpProductCode,_tmpSpecialPrice,_tmpState,_tmpLastUpdateDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query runs again for every emission, so the statement cannot be released after one
      // call. It is released only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getSpecialPrice(final int customerNumber, final int productCode,
      final Continuation<? super CustomerPrice> $completion) {
    // There is no ORDER BY, so if several active rows share the same customer and product, SQLite
    // decides which one is returned.
    final String _sql = "SELECT * FROM customer_prices WHERE customerNumber = ? AND productCode = ? AND (state = 'ACTIVE' OR state IS NULL) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerNumber);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productCode);
    // Passed to Room so that cancelling the calling coroutine can abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<CustomerPrice>() {
      @Override
      public CustomerPrice call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfSpecialPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "specialPrice");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final CustomerPrice _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final BigDecimal _tmpSpecialPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSpecialPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSpecialPrice);
            }
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpSpecialPrice = _tmp_1;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmp_3 = __productConverters.fromTimestamp(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_3;
            }
            _result = new CustomerPrice(_tmpId,_tmpCustomerNumber,_tmpProductCode,_tmpSpecialPrice,_tmpState,_tmpLastUpdateDate);
          } else {
            // No matching active row gives null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This is a one-shot query, so the statement is released right after the cursor, unlike
          // the Flow version.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getPricesCount(final Continuation<? super Integer> $completion) {
    // Counts every row whatever its state, unlike the row queries above.
    final String _sql = "SELECT COUNT(*) FROM customer_prices";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // COUNT(*) returns one row even on an empty table, so this fallback only covers an
            // empty cursor.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list. The only converter used, ProductConverters, is created directly in a
   * field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
