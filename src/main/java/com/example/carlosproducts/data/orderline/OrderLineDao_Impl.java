/*
 * Stores order lines in the SQLite table order_lines and reads them back, converting between
 * OrderLine objects and rows. The constructor builds the write helpers: an insert-or-replace
 * adapter, a delete-by-id adapter, an update-by-id adapter, and one shared statement that empties
 * the table. Each write method dispatches through CoroutinesRoom.execute and wraps its helper in
 * begin, mark-successful and end on the RoomDatabase. Each read binds its arguments into a pooled
 * RoomSQLiteQuery once, then either wraps it in a Flow that reruns it on table changes or runs it
 * once as a suspend call. One ProductConverters instance turns the four money fields into text and
 * the date into a long on the way in, and back on the way out, where a null from any of those
 * conversions throws IllegalStateException.
 */
package com.example.carlosproducts.data.orderline;

import android.database.Cursor;
import android.icu.math.BigDecimal;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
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

/**
 * This class is the Room implementation of OrderLineDao for the order_lines table. Every write runs
 * in its own transaction, and every Flow query re-emits when that table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderLineDao_Impl implements OrderLineDao {
  // The database every adapter, shared statement and query in this class is tied to; each write
  // method begins and ends its transaction on it, and each Flow is registered against its
  // order_lines table so writes made here invalidate the running queries.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insertOrderItem and insertOrderItems; it
  // prepares the INSERT OR REPLACE text from createQuery and fills the statement through bind once
  // per OrderLine.
  private final EntityInsertionAdapter<OrderLine> __insertionAdapterOfOrderLine;

  // One converter object shared by both write adapters and every read callback; writes call
  // fromBigDecimal and dateToTimestamp and reads call toBigDecimal and fromTimestamp, so a change
  // to one direction has to be mirrored in the other or stored rows will no longer round-trip.
  private final ProductConverters __productConverters = new ProductConverters();

  // Matches on id alone; every other field of the passed OrderLine is ignored, so an out-of-date
  // copy of a line still deletes the current row with that id.
  private final EntityDeletionOrUpdateAdapter<OrderLine> __deletionAdapterOfOrderLine;

  // Rewrites all thirteen columns of the row whose id matches; updateOrderItem and
  // updateOrderItems both go through this one adapter.
  private final EntityDeletionOrUpdateAdapter<OrderLine> __updateAdapterOfOrderLine;

  // Holds the unfiltered delete used only by deleteAllOrderItems, which acquires it and hands it
  // back around each call so the same prepared statement can be reused by later calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOrderItems;

  // Builds the four write helpers, all tied to the given database; the read methods build their
  // query objects per call instead.
  public OrderLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderLine = new EntityInsertionAdapter<OrderLine>(__db) {
      @Override
      protected String createQuery() {
        // The column list and the thirteen placeholders are in the order bind fills them, so
        // adding or reordering a column means changing this string and every index in bind
        // together. With OR REPLACE, a new row that conflicts on a unique or primary-key
        // constraint makes SQLite remove the conflicting row and store the new one, so inserting a
        // line that is already stored overwrites it instead of raising an error.
        return "INSERT OR REPLACE INTO `order_lines` (`id`,`orderId`,`productId`,`productCode`,`productDescription`,`price`,`cost`,`discount`,`quantity`,`quantityTotal`,`compensation`,`lastUpdateDate`,`state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, OrderLine value) {
        // The four text fields id, orderId, productDescription and state are bound with bindString
        // and no null check, unlike the decimal and date fields, which go through a converter and
        // may bind NULL.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getOrderId());
        // productId and productCode are ints widened to long for binding; every reader takes them
        // back with getInt.
        stmt.bindLong(3, value.getProductId());
        stmt.bindLong(4, value.getProductCode());
        stmt.bindString(5, value.getProductDescription());
        // Money values are stored as text: the converter's string goes into the column, and a null
        // from the converter binds SQL NULL at index 6. A row written with a NULL here makes every
        // reader below throw when it reaches that row, unless toBigDecimal maps a null input to a
        // value.
        final String _tmp = __productConverters.fromBigDecimal(value.getPrice());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = __productConverters.fromBigDecimal(value.getCost());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2 = __productConverters.fromBigDecimal(value.getDiscount());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        // quantity binds at 9 and quantityTotal at 10 exactly as the object holds them; nothing in
        // this adapter checks or derives one from the other.
        stmt.bindLong(9, value.getQuantity());
        stmt.bindLong(10, value.getQuantityTotal());
        final String _tmp_3 = __productConverters.fromBigDecimal(value.getCompensation());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        // The date is turned into a Long by dateToTimestamp and stored in an integer column at
        // index 12; a null result binds NULL, which the readers reject with IllegalStateException
        // unless fromTimestamp maps a null input to a date.
        final Long _tmp_4 = __productConverters.dateToTimestamp(value.getLastUpdateDate());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        // state is the last column at 13; the reads filter on this text, by equality with a bound
        // value, with the literal 'DRAFT', and with a not-equal test on 'BONUS'.
        stmt.bindString(13, value.getState());
      }
    };
    // The delete adapter binds just one value; if no row has the id, the statement removes nothing
    // and no error is raised here.
    this.__deletionAdapterOfOrderLine = new EntityDeletionOrUpdateAdapter<OrderLine>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `order_lines` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, OrderLine value) {
        stmt.bindString(1, value.getId());
      }
    };
    // The update adapter writes every column, so a caller that changes one field must pass a fully
    // filled OrderLine or the other columns are overwritten with whatever the object holds.
    this.__updateAdapterOfOrderLine = new EntityDeletionOrUpdateAdapter<OrderLine>(__db) {
      @Override
      protected String createQuery() {
        // Fourteen placeholders: the thirteen SET values in the same order as the insert, then the
        // id once more for the WHERE clause. OR ABORT makes a constraint failure stop this
        // statement with an error, which the calling write method turns into a rollback by never
        // marking its transaction successful.
        return "UPDATE OR ABORT `order_lines` SET `id` = ?,`orderId` = ?,`productId` = ?,`productCode` = ?,`productDescription` = ?,`price` = ?,`cost` = ?,`discount` = ?,`quantity` = ?,`quantityTotal` = ?,`compensation` = ?,`lastUpdateDate` = ?,`state` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, OrderLine value) {
        // The same id goes to index 1 and index 14, so an update always writes the id back to
        // itself and cannot move a row to another id; for a line with id "L1" the statement runs
        // as SET id = 'L1', ... WHERE id = 'L1'.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getOrderId());
        stmt.bindLong(3, value.getProductId());
        stmt.bindLong(4, value.getProductCode());
        stmt.bindString(5, value.getProductDescription());
        final String _tmp = __productConverters.fromBigDecimal(value.getPrice());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = __productConverters.fromBigDecimal(value.getCost());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2 = __productConverters.fromBigDecimal(value.getDiscount());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        stmt.bindLong(9, value.getQuantity());
        stmt.bindLong(10, value.getQuantityTotal());
        final String _tmp_3 = __productConverters.fromBigDecimal(value.getCompensation());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_3);
        }
        final Long _tmp_4 = __productConverters.dateToTimestamp(value.getLastUpdateDate());
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        stmt.bindString(13, value.getState());
        // The WHERE value; if no row has this id the update changes nothing and the caller gets no
        // error and no signal.
        stmt.bindString(14, value.getId());
      }
    };
    // Shared statements compile once per acquire cycle and are handed back after use, which fits a
    // query with no arguments that is run the same way every time.
    this.__preparedStmtOfDeleteAllOrderItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this empties the order_lines table for every order and every
        // state.
        final String _query = "DELETE FROM order_lines";
        return _query;
      }
    };
  }

  // Inserts one line; because the adapter uses OR REPLACE, calling this with a line that is
  // already stored replaces the stored row instead of failing.
  @Override
  public Object insertOrderItem(final OrderLine orderLine,
      final Continuation<? super Unit> continuation) {
    // The true argument tells Room the callable needs a transaction, so it runs on Room's
    // transaction dispatcher rather than the caller's thread; the suspend call resumes with Unit
    // only after the transaction has ended.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, mark successful, then end in finally: if insert throws, setTransactionSuccessful
        // is skipped, endTransaction rolls the insert back, and the exception is rethrown to the
        // awaiting coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfOrderLine.insert(orderLine);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Batch form of the insert, with the same replace-on-conflict rule applied to each element.
  @Override
  public Object insertOrderItems(final List<OrderLine> orderItems,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in under one transaction, so a failure on any element also undoes
          // the elements inserted before it; an empty list begins and commits a transaction that
          // writes nothing.
          __insertionAdapterOfOrderLine.insert(orderItems);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes the row whose id equals orderItem's id; only the id is read from the object.
  @Override
  public Object deleteOrderItem(final OrderLine orderItem,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id and runs the delete; its count of removed rows is dropped, so
          // callers cannot tell whether a row existed.
          __deletionAdapterOfOrderLine.handle(orderItem);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Updates each line by its id; lines with no stored row are skipped silently by the WHERE clause
  // rather than inserted.
  @Override
  public Object updateOrderItems(final List<OrderLine> orderLines,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per element inside this one transaction, so a
          // constraint failure on a later element also undoes the updates already made to earlier
          // ones.
          __updateAdapterOfOrderLine.handleMultiple(orderLines);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Single-line update; a line that was never inserted is not created here, so new lines have to
  // go through insertOrderItem first.
  @Override
  public Object updateOrderItem(final OrderLine orderItem,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The number of changed rows is discarded, so updating an unknown id completes normally.
          __updateAdapterOfOrderLine.handle(orderItem);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Empties the whole table; any Flow collected on order_lines reruns afterwards and sees empty
  // lists, null single lines, or 0 quantities.
  @Override
  public Object deleteAllOrderItems(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction begins and released in the outer
        // finally, after endTransaction, so it is handed back for reuse whether the delete commits
        // or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOrderItems.acquire();
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns how many rows were deleted, which is dropped; the method
            // resumes with Unit either way.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllOrderItems.release(_stmt);
        }
      }
    }, continuation);
  }

  // Looks up one line by its id and keeps emitting its current state as the table changes.
  @Override
  public Flow<OrderLine> getOrderItemById(final String orderItemId) {
    // The query comes from Room's statement pool and is bound here, when the Flow is built, not
    // when it is collected; every rerun executes this same bound statement with the same id.
    final String _sql = "SELECT * FROM order_lines WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderItemId);
    // The flow re-runs the query on every change to the order_lines table, including changes to
    // unrelated rows, and emits the new result each time.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"order_lines"}, new Callable<OrderLine>() {
      @Override
      public OrderLine call() throws Exception {
        // Each rerun opens a fresh cursor and closes it in finally, so a converter exception
        // partway through a row still closes the cursor before the exception reaches the
        // collector.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before any row is read; the
          // SELECT * result has to contain all thirteen of these names or getColumnIndexOrThrow
          // throws, which ties this code to the table's current shape.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityTotal");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final OrderLine _result;
          // Only the first row is read; when no row has this id, the Flow emits null instead of
          // failing.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final BigDecimal _tmpPrice;
            final String _tmp;
            // The isNull check keeps a NULL column from being read as text; the null is handed to
            // the converter, and the outcome decides whether the row can be built.
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            // A null from the converter throws here and ends the emission, so the OrderLine
            // constructor below is reached only when all four decimals and the date converted to
            // non-null values.
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpPrice = _tmp_1;
            }
            final BigDecimal _tmpCost;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCost);
            }
            final BigDecimal _tmp_3 = __productConverters.toBigDecimal(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCost = _tmp_3;
            }
            final BigDecimal _tmpDiscount;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDiscount);
            }
            final BigDecimal _tmp_5 = __productConverters.toBigDecimal(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpDiscount = _tmp_5;
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQuantityTotal;
            _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
            final BigDecimal _tmpCompensation;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompensation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompensation);
            }
            final BigDecimal _tmp_7 = __productConverters.toBigDecimal(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCompensation = _tmp_7;
            }
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            // The stored integer goes back through fromTimestamp, the inverse of the
            // dateToTimestamp call in the write adapters.
            final LocalDateTime _tmp_9 = __productConverters.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_9;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            // The constructor arguments follow the table's column order, the same order the insert
            // adapter binds them in.
            _result = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when this callable is finalized, because the Flow
      // may call call() again after each table change for as long as it is collected; releasing it
      // inside call() would leave the next rerun without its statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits every line whose state is exactly 'DRAFT', whichever order they belong to.
  @Override
  public Flow<List<OrderLine>> getDraftOrderLines() {
    // The state value is written into the SQL, so there is nothing to bind; SQLite's default text
    // comparison is case-sensitive, so a row stored as 'draft' does not match.
    final String _sql = "SELECT * FROM order_lines WHERE state = 'DRAFT'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"order_lines"}, new Callable<List<OrderLine>>() {
      @Override
      public List<OrderLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityTotal");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          // The list is pre-sized from the cursor's row count; when nothing matches it stays empty
          // and the Flow emits an empty list, never null.
          final List<OrderLine> _result = new ArrayList<OrderLine>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once in the order
          // SQLite returns them, which the query leaves unspecified because it has no ORDER BY.
          while (_cursor.moveToNext()) {
            final OrderLine _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final BigDecimal _tmpPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpPrice = _tmp_1;
            }
            final BigDecimal _tmpCost;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCost);
            }
            final BigDecimal _tmp_3 = __productConverters.toBigDecimal(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCost = _tmp_3;
            }
            final BigDecimal _tmpDiscount;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDiscount);
            }
            final BigDecimal _tmp_5 = __productConverters.toBigDecimal(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpDiscount = _tmp_5;
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQuantityTotal;
            _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
            final BigDecimal _tmpCompensation;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompensation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompensation);
            }
            final BigDecimal _tmp_7 = __productConverters.toBigDecimal(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCompensation = _tmp_7;
            }
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmp_9 = __productConverters.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_9;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
            _result.add(_item);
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

  // Emits all lines of one order; writes to lines of other orders also rerun it, and each rerun
  // emits the full list again.
  @Override
  public Flow<List<OrderLine>> getOrderLinesByOrderId(final String orderid) {
    // Binds the order id as text at the single placeholder; an id that matches no line gives an
    // empty list.
    final String _sql = "SELECT * FROM order_lines WHERE orderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderid);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"order_lines"}, new Callable<List<OrderLine>>() {
      @Override
      public List<OrderLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityTotal");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final List<OrderLine> _result = new ArrayList<OrderLine>(_cursor.getCount());
          // Every row goes through the same conversions as the other readers, so one row with an
          // unconvertible NULL money field or date fails the whole emission, not just that row.
          while (_cursor.moveToNext()) {
            final OrderLine _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final BigDecimal _tmpPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpPrice = _tmp_1;
            }
            final BigDecimal _tmpCost;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCost);
            }
            final BigDecimal _tmp_3 = __productConverters.toBigDecimal(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCost = _tmp_3;
            }
            final BigDecimal _tmpDiscount;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDiscount);
            }
            final BigDecimal _tmp_5 = __productConverters.toBigDecimal(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpDiscount = _tmp_5;
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQuantityTotal;
            _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
            final BigDecimal _tmpCompensation;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompensation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompensation);
            }
            final BigDecimal _tmp_7 = __productConverters.toBigDecimal(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCompensation = _tmp_7;
            }
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmp_9 = __productConverters.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_9;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
            _result.add(_item);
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

  // Lines in one state for one product, across all orders; for example, state "DRAFT" with
  // productId 5 lists every draft line of product 5.
  @Override
  public Flow<List<OrderLine>> getOrderItemsByStateAndProductId(final String state,
      final int productId) {
    // Two placeholders, bound in the order they appear: state as text at 1, then productId at 2.
    final String _sql = "SELECT * FROM order_lines WHERE state = ? and productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, state);
    _argIndex = 2;
    // The int productId is bound as a long, matching how the insert adapter stores the column, so
    // the equality test compares integers.
    _statement.bindLong(_argIndex, productId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"order_lines"}, new Callable<List<OrderLine>>() {
      @Override
      public List<OrderLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityTotal");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          // Sized from the row count and filled in cursor order, as in the other list readers.
          final List<OrderLine> _result = new ArrayList<OrderLine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OrderLine _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final BigDecimal _tmpPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpPrice = _tmp_1;
            }
            final BigDecimal _tmpCost;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCost);
            }
            final BigDecimal _tmp_3 = __productConverters.toBigDecimal(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCost = _tmp_3;
            }
            final BigDecimal _tmpDiscount;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDiscount);
            }
            final BigDecimal _tmp_5 = __productConverters.toBigDecimal(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpDiscount = _tmp_5;
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQuantityTotal;
            _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
            final BigDecimal _tmpCompensation;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompensation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompensation);
            }
            final BigDecimal _tmp_7 = __productConverters.toBigDecimal(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCompensation = _tmp_7;
            }
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmp_9 = __productConverters.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_9;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
            _result.add(_item);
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

  // Single-line form of an order-and-product lookup; unlike the suspend variant below, it neither
  // skips 'BONUS' rows nor limits the query to one row.
  @Override
  public Flow<OrderLine> getOrderLineByOrderIdAndProductId(final String orderId,
      final int productId) {
    // If one order holds several lines for the same product, for instance a normal line and a
    // bonus line, all of them match and only the first one the cursor returns is used.
    final String _sql = "SELECT * FROM order_lines WHERE orderId = ? and productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"order_lines"}, new Callable<OrderLine>() {
      @Override
      public OrderLine call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityTotal");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final OrderLine _result;
          // With no matching row the Flow emits null; later inserts for this order and product
          // rerun the query and emit the new line.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final BigDecimal _tmpPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpPrice = _tmp_1;
            }
            final BigDecimal _tmpCost;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCost);
            }
            final BigDecimal _tmp_3 = __productConverters.toBigDecimal(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCost = _tmp_3;
            }
            final BigDecimal _tmpDiscount;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDiscount);
            }
            final BigDecimal _tmp_5 = __productConverters.toBigDecimal(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpDiscount = _tmp_5;
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQuantityTotal;
            _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
            final BigDecimal _tmpCompensation;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompensation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompensation);
            }
            final BigDecimal _tmp_7 = __productConverters.toBigDecimal(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCompensation = _tmp_7;
            }
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmp_9 = __productConverters.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_9;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _result = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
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
        _statement.release();
      }
    });
  }

  // One-shot suspend lookup rather than a Flow: the caller gets the current line once and is not
  // told of later changes.
  @Override
  public Object getNonBonusOrderLineByOrderIdAndProductIdSuspend(final String orderId,
      final int productId, final Continuation<? super OrderLine> continuation) {
    // Rows whose state is 'BONUS' are excluded and at most one row is returned; with several
    // non-bonus lines for the same order and product, which one comes back is unspecified since
    // there is no ORDER BY.
    final String _sql = "SELECT * FROM order_lines WHERE orderId = ? and productId = ? AND state != 'BONUS' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    // A cancellation signal is created and passed to CoroutinesRoom.execute alongside the
    // callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // False means no transaction is opened; the callable runs once and the suspend call resumes
    // with the built line or with null.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OrderLine>() {
      @Override
      public OrderLine call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityTotal");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final OrderLine _result;
          // moveToFirst is false when nothing matched, which makes the call resume with null;
          // callers have to handle that case.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final BigDecimal _tmpPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpPrice = _tmp_1;
            }
            final BigDecimal _tmpCost;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCost);
            }
            final BigDecimal _tmp_3 = __productConverters.toBigDecimal(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCost = _tmp_3;
            }
            final BigDecimal _tmpDiscount;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDiscount);
            }
            final BigDecimal _tmp_5 = __productConverters.toBigDecimal(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpDiscount = _tmp_5;
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQuantityTotal;
            _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
            final BigDecimal _tmpCompensation;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompensation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompensation);
            }
            final BigDecimal _tmp_7 = __productConverters.toBigDecimal(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCompensation = _tmp_7;
            }
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmp_9 = __productConverters.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_9;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _result = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released in the same finally as the cursor because this query runs
          // exactly once; the Flow readers release theirs in finalize instead, since they rerun.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Emits every row of the table with no filter; the list grows with the table and is rebuilt in
  // full on each change.
  @Override
  public Flow<List<OrderLine>> getAllOrderItems() {
    final String _sql = "SELECT * FROM order_lines";
    // Zero arguments to bind, so the pooled query is acquired with a count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"order_lines"}, new Callable<List<OrderLine>>() {
      @Override
      public List<OrderLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityTotal");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          // An empty table emits an empty list; deleteAllOrderItems produces that state.
          final List<OrderLine> _result = new ArrayList<OrderLine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OrderLine _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final BigDecimal _tmpPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpPrice = _tmp_1;
            }
            final BigDecimal _tmpCost;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCost);
            }
            final BigDecimal _tmp_3 = __productConverters.toBigDecimal(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCost = _tmp_3;
            }
            final BigDecimal _tmpDiscount;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDiscount);
            }
            final BigDecimal _tmp_5 = __productConverters.toBigDecimal(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpDiscount = _tmp_5;
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQuantityTotal;
            _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
            final BigDecimal _tmpCompensation;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompensation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompensation);
            }
            final BigDecimal _tmp_7 = __productConverters.toBigDecimal(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCompensation = _tmp_7;
            }
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmp_9 = __productConverters.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_9;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
            _result.add(_item);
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

  // Same shape as getDraftOrderLines but with the state bound as an argument; passing "DRAFT"
  // returns the same rows that method returns.
  @Override
  public Flow<List<OrderLine>> getOrderItemsByState(final String state) {
    final String _sql = "SELECT * FROM order_lines WHERE state = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The comparison is exact text equality, so the caller's string has to match the stored state
    // character for character.
    _statement.bindString(_argIndex, state);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"order_lines"}, new Callable<List<OrderLine>>() {
      @Override
      public List<OrderLine> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
          final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfQuantityTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "quantityTotal");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final List<OrderLine> _result = new ArrayList<OrderLine>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final OrderLine _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final int _tmpProductCode;
            _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final BigDecimal _tmpPrice;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPrice);
            }
            final BigDecimal _tmp_1 = __productConverters.toBigDecimal(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpPrice = _tmp_1;
            }
            final BigDecimal _tmpCost;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCost)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfCost);
            }
            final BigDecimal _tmp_3 = __productConverters.toBigDecimal(_tmp_2);
            if (_tmp_3 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCost = _tmp_3;
            }
            final BigDecimal _tmpDiscount;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDiscount)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfDiscount);
            }
            final BigDecimal _tmp_5 = __productConverters.toBigDecimal(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpDiscount = _tmp_5;
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final int _tmpQuantityTotal;
            _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
            final BigDecimal _tmpCompensation;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompensation)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompensation);
            }
            final BigDecimal _tmp_7 = __productConverters.toBigDecimal(_tmp_6);
            if (_tmp_7 == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            } else {
              _tmpCompensation = _tmp_7;
            }
            final LocalDateTime _tmpLastUpdateDate;
            final Long _tmp_8;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmp_9 = __productConverters.fromTimestamp(_tmp_8);
            if (_tmp_9 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            } else {
              _tmpLastUpdateDate = _tmp_9;
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
            _result.add(_item);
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

  // Emits only the quantity of one order's line for one product instead of the whole row.
  @Override
  public Flow<Integer> getQuantityById(final String orderId, final int productId) {
    // Only the quantity column is selected, which is why no column indexes are looked up by name;
    // SQLite column names are case-insensitive, so orderid here matches the orderId column.
    final String _sql = "SELECT quantity FROM order_lines WHERE orderid = ? and productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    // Any change to order_lines reruns this query, including changes that leave this quantity the
    // same.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"order_lines"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Index 0 is the single selected column; with several matching lines only the first
            // row's quantity is read.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // No matching line yields 0 instead of null, so a product missing from the order reads
            // the same as a stored line with quantity 0; for example, order "A" with a line for
            // product 5 at quantity 3 emits 3, and after that line is deleted it emits 0.
            _result = 0;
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

  // Returns an empty list: this DAO needs no converters supplied from outside, since it creates
  // its own ProductConverters in a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
