/*
 * Maps Order objects to and from rows of the SQLite orders table through Room, and assembles
 * orders together with their rows from order_lines. Writes go through three statements set up once
 * in the constructor: an INSERT OR REPLACE adapter, a delete-by-id adapter and a shared DELETE of
 * the whole table, each run inside its own transaction. Reads come in three forms: Flows that Room
 * re-runs whenever a watched table changes, one suspend call run once, and one blocking call. All
 * of them convert dates and money through the single ProductConverters instance held in a field.
 * The two relation reads collect order ids from the cursor, then fill one line list per order
 * through the private fetch helper, then build their results, all inside one transaction so both
 * tables are read in the same state.
 */
package com.example.carlosproducts.data.order;

import android.database.Cursor;
import android.icu.math.BigDecimal;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.carlosproducts.data.orderline.OrderLine;
import com.example.carlosproducts.data.orderline.OrderLineDao;
import com.example.carlosproducts.data.orderwithorderlines.OrderWithOrderLines;
import com.example.carlosproducts.data.product.ProductConverters;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * OrderDao backed by Room for the orders table, with order lines read from order_lines. Every Order
 * read uses one column mapping, in which a NULL date or money column makes the read throw.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OrderDao_Impl implements OrderDao {
  // The database that every adapter, shared statement, cursor and transaction in this class runs
  // against; the constructor binds all three write helpers to it.
  private final RoomDatabase __db;

  // Writes a whole Order with INSERT OR REPLACE, so saving an Order whose key collides with a
  // stored row replaces that row instead of failing on the conflict.
  private final EntityInsertionAdapter<Order> __insertionAdapterOfOrder;

  // Deletes by the id column only, so the other fields of the Order handed in play no part in
  // choosing the row.
  private final EntityDeletionOrUpdateAdapter<Order> __deletionAdapterOfOrder;

  // One compiled DELETE of the whole table, reused across calls; a caller must acquire it before
  // running it and release it afterwards so the next caller can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllOrders;

  // One converter instance serves every bind and every read in this class: LocalDateTime to and
  // from a Long, and android.icu.math.BigDecimal (not java.math) to and from a String.
  private final ProductConverters __productConverters = new ProductConverters();

  // Sets up the two entity adapters and the shared statement once; each anonymous class only
  // supplies the SQL text and how an Order fills its placeholders, and that stays fixed for the
  // life of this DAO.
  public OrderDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Thirteen placeholders in column order; bind below must fill indexes 1 to 13 in exactly
        // this order, so adding or moving a column means changing both places together.
        return "INSERT OR REPLACE INTO `orders` (`id`,`serverAssignedNumber`,`user`,`customerNumber`,`invoiceCustomerNumber`,`systemEntryDate`,`netTotal`,`taxPayable`,`grossTotal`,`isNew`,`lastUpdateDate`,`state`,`observations`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one Order into the INSERT. Plain strings and ints are bound directly, while dates
      // and money are first converted, with a null conversion result stored as SQL NULL.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Order entity) {
        // id, serverAssignedNumber, user and, later, state are bound with no null check, unlike
        // observations at index 13.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getServerAssignedNumber());
        statement.bindString(3, entity.getUser());
        // Customer numbers are ints widened to long for binding; every read path brings them back
        // with getInt.
        statement.bindLong(4, entity.getCustomerNumber());
        statement.bindLong(5, entity.getInvoiceCustomerNumber());
        // The entry date is stored as the converter's Long; a null from the converter stores SQL
        // NULL, and every Order read in this class throws if converting that column back yields
        // null.
        final Long _tmp = __productConverters.dateToTimestamp(entity.getSystemEntryDate());
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        // Each amount is bound as the converter's text form, so netTotal, taxPayable and
        // grossTotal are written as strings rather than as numeric values.
        final String _tmp_1 = __productConverters.fromBigDecimal(entity.getNetTotal());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_1);
        }
        // Same rule as netTotal: a null text form becomes SQL NULL, which the reads later reject
        // after conversion.
        final String _tmp_2 = __productConverters.fromBigDecimal(entity.getTaxPayable());
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_2);
        }
        final String _tmp_3 = __productConverters.fromBigDecimal(entity.getGrossTotal());
        if (_tmp_3 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_3);
        }
        // The flag is stored as 1 or 0; the reads treat any non-zero stored value as true.
        final int _tmp_4 = entity.isNew() ? 1 : 0;
        statement.bindLong(10, _tmp_4);
        // Same conversion as the entry date, and the same consequence on read if the stored value
        // converts back to null.
        final Long _tmp_5 = __productConverters.dateToTimestamp(entity.getLastUpdateDate());
        if (_tmp_5 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_5);
        }
        statement.bindString(12, entity.getState());
        // observations is the one column whose null is both written as NULL and read back as null
        // without an error.
        if (entity.getObservations() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getObservations());
        }
      }
    };
    // Only the id is bound into the WHERE clause, so an Order built with just the right id deletes
    // the stored row whatever its other fields hold.
    this.__deletionAdapterOfOrder = new EntityDeletionOrUpdateAdapter<Order>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `orders` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Order entity) {
        // Index 1 is the single placeholder in the DELETE above.
        statement.bindString(1, entity.getId());
      }
    };
    // Statement shared by deleteAllOrders; its SQL is fixed, so it is compiled once and handed out
    // through acquire and release.
    this.__preparedStmtOfDeleteAllOrders = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every order of every user is removed. Rows in order_lines are
        // not touched by this statement.
        final String _query = "DELETE FROM orders";
        return _query;
      }
    };
  }

  // Inserts or replaces one order in its own transaction on Room's coroutine executor and
  // completes with the Long row id SQLite gives the written row, which is not the string id bound
  // at index 1.
  @Override
  public Object insertOrReplaceOrder(final Order order, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The explicit transaction brackets the insert: setTransactionSuccessful is reached only
        // if the insert returned, and endTransaction in finally then commits, or rolls back when
        // an exception skipped that call.
        __db.beginTransaction();
        try {
          // With REPLACE a conflicting row is removed and a new one written, so the row id
          // returned can differ from the one the order had before being saved again.
          final Long _result = __insertionAdapterOfOrder.insertAndReturnId(order);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes one order by id in its own transaction and completes with Unit; an id that is not
  // stored simply deletes nothing and raises no error.
  @Override
  public Object deleteOrder(final Order order, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle yields the number of rows deleted, but that count is not passed back to the
          // caller.
          __deletionAdapterOfOrder.handle(order);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the interface's default insertOrderWithLines body inside one suspending Room transaction,
  // so everything that body writes through this DAO and orderLineDao commits together, or rolls
  // back together if it throws.
  @Override
  public Object insertOrderWithLines(final Order order, final List<OrderLine> lines,
      final OrderLineDao orderLineDao, final Continuation<? super Unit> $completion) {
    // Passing this DAO as the receiver makes the default body call back into the methods of this
    // class, and the continuation withTransaction supplies keeps those calls inside the same
    // transaction.
    return RoomDatabaseKt.withTransaction(__db, (continuation) -> OrderDao.DefaultImpls.insertOrderWithLines(OrderDao_Impl.this, order, lines, orderLineDao, continuation), $completion);
  }

  // Empties the orders table in one transaction and completes with Unit; the shared statement is
  // borrowed for the duration of the call.
  @Override
  public Object deleteAllOrders(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired before the transaction begins and released in the outer finally, so the
        // statement is handed back even if beginning the transaction or running the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllOrders.acquire();
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is discarded; callers learn nothing about how many orders
            // existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllOrders.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the first order matching customer number, state and user, or null when none matches, and
  // emits again every time the orders table changes.
  @Override
  public Flow<Order> getOpenOrderByCustomer(final int customerNumber, final String state,
      final String username) {
    // LIMIT 1 without ORDER BY, so when several rows match, which of them is emitted is left to
    // SQLite.
    final String _sql = "SELECT * FROM orders WHERE customerNumber = ? AND state = ? AND user = ? LIMIT 1";
    // The statement is acquired and bound once and kept for the life of the Flow, because Room
    // re-runs the same Callable on each invalidation; it goes back to the pool only in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Placeholders fill left to right: 1 is customerNumber, 2 is state, 3 is username, matching
    // their order in the WHERE clause.
    _statement.bindLong(_argIndex, customerNumber);
    _argIndex = 2;
    _statement.bindString(_argIndex, state);
    _argIndex = 3;
    _statement.bindString(_argIndex, username);
    // false runs each emission as a plain query with no transaction; only orders is watched, so
    // changes to any other table do not trigger a re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"orders"}, new Callable<Order>() {
      @Override
      @Nullable
      public Order call() throws Exception {
        // Every emission opens a fresh cursor and closes it in finally, so no cursor outlives a
        // single run of the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than per row; a column
          // missing from SELECT * throws here before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
          final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
          final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
          final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
          final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          final Order _result;
          // moveToFirst returns false on an empty result, which sends control to the else branch
          // and makes the Flow emit null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpServerAssignedNumber;
            _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final int _tmpInvoiceCustomerNumber;
            _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
            final Long _tmp;
            // getLong cannot express a NULL, so the check turns a NULL column into a null Long
            // before the converter sees it.
            if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
            }
            final LocalDateTime _tmpSystemEntryDate;
            _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
            // A null date throws IllegalStateException inside the Callable, so the collector
            // receives the exception instead of an Order with a missing date.
            if (_tmpSystemEntryDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmp_1;
            // Amounts are read as text and converted; a NULL column is handed to the converter as
            // a null String.
            if (_cursor.isNull(_cursorIndexOfNetTotal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
            }
            final BigDecimal _tmpNetTotal;
            _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
            // The same non-null rule holds for taxPayable and grossTotal below; any one of the
            // three being null fails the whole emission.
            if (_tmpNetTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
            }
            final BigDecimal _tmpTaxPayable;
            _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
            if (_tmpTaxPayable == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
            }
            final BigDecimal _tmpGrossTotal;
            _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
            if (_tmpGrossTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final boolean _tmpIsNew;
            final int _tmp_4;
            // Any non-zero stored value, for example 2, reads as true; only 0 reads as false.
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmpLastUpdateDate;
            _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
            if (_tmpLastUpdateDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmpState;
            // state is read without a NULL check, like the other plain string columns.
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final String _tmpObservations;
            // observations is the only column here where NULL survives as a null field instead of
            // throwing.
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _tmpObservations = null;
            } else {
              _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            }
            // The thirteen constructor arguments follow the table's column order, the same order
            // the insert adapter binds them in.
            _result = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound statement only once the Callable itself is garbage-collected, because
      // until then the Flow may re-run the query at any time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the order stored under this id, or null when there is none or it has been deleted, and
  // re-emits after every change to orders.
  @Override
  public Flow<Order> getOrderById(final String orderId) {
    // Only the first row the cursor returns is mapped, so at most one Order is emitted per run.
    final String _sql = "SELECT * FROM orders WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderId);
    // Only orders is watched, so adding or removing one of the order's lines does not re-emit;
    // getOrderWithLines watches order_lines as well.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"orders"}, new Callable<Order>() {
      @Override
      @Nullable
      public Order call() throws Exception {
        // A new cursor per emission, closed in finally whether mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Name lookups resolve the positions once per run; the row-reading code below then uses
          // only these indexes.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
          final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
          final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
          final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
          final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          final Order _result;
          // An empty cursor makes moveToFirst false and the Flow emits null for this id.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpServerAssignedNumber;
            _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final int _tmpInvoiceCustomerNumber;
            _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
            final Long _tmp;
            // A NULL entry date becomes a null Long here; whether the converter then returns null
            // decides whether the check below throws.
            if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
            }
            final LocalDateTime _tmpSystemEntryDate;
            _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
            // Throwing here ends this emission with an IllegalStateException delivered to the
            // collector.
            if (_tmpSystemEntryDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmp_1;
            // The net total is read as text only when the column is not NULL.
            if (_cursor.isNull(_cursorIndexOfNetTotal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
            }
            final BigDecimal _tmpNetTotal;
            _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
            // A null net total from the converter aborts the read the same way as a null date.
            if (_tmpNetTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
            }
            final BigDecimal _tmpTaxPayable;
            _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
            // The tax amount follows the same read, convert and reject sequence as the net total.
            if (_tmpTaxPayable == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
            }
            final BigDecimal _tmpGrossTotal;
            _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
            // The gross total is the third amount and obeys the same non-null rule.
            if (_tmpGrossTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final boolean _tmpIsNew;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            // Stored 1 becomes true and 0 becomes false, matching how the insert adapter wrote it.
            _tmpIsNew = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmpLastUpdateDate;
            _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
            // The last-update date is required just like the entry date; a null conversion throws.
            if (_tmpLastUpdateDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final String _tmpObservations;
            // A NULL observations column becomes a null field rather than an error.
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _tmpObservations = null;
            } else {
              _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            }
            // Builds the single Order for this emission; without a match this line is not reached.
            _result = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the statement alive for as long as the Flow can still re-run; release happens only
      // at collection of the Callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits this user's orders whose state is neither DRAFT nor COMPLETED, newest first, as a list
  // that is empty rather than null when nothing matches.
  @Override
  public Flow<List<Order>> getAllOrders(final String username) {
    // The two excluded states are literals in the SQL and only the user is bound; rows are ordered
    // by the stored systemEntryDate number, descending.
    final String _sql = "SELECT * FROM orders WHERE state NOT IN ('DRAFT', 'COMPLETED') AND user = ? ORDER BY systemEntryDate DESC";
    // One bind argument, the user name at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, username);
    // false means no transaction per emission; only orders is watched for invalidation.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"orders"}, new Callable<List<Order>>() {
      @Override
      @NonNull
      public List<Order> call() throws Exception {
        // The cursor lives for one emission only and is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
          final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
          final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
          final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
          final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          // Capacity comes from the row count so the list is sized once; an empty result yields an
          // empty list.
          final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
          // Starting before the first row, moveToNext visits every row once, and the list keeps
          // the cursor's order, which here is the ORDER BY.
          while (_cursor.moveToNext()) {
            final Order _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpServerAssignedNumber;
            _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final int _tmpInvoiceCustomerNumber;
            _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
              _tmp = null;
            } else {
              // The long value is read only after the NULL check above has ruled out a missing
              // date.
              _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
            }
            final LocalDateTime _tmpSystemEntryDate;
            _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
            // One row with a null date aborts the whole list, not just that row; the collector
            // gets the exception and no partial list.
            if (_tmpSystemEntryDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNetTotal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
            }
            final BigDecimal _tmpNetTotal;
            _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
            if (_tmpNetTotal == null) {
              // The net total of every row must convert to a non-null value for the list to be
              // emitted.
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
            }
            final BigDecimal _tmpTaxPayable;
            _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
            if (_tmpTaxPayable == null) {
              // Same rule for the tax of each row in the list.
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
            }
            final BigDecimal _tmpGrossTotal;
            _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
            if (_tmpGrossTotal == null) {
              // Same rule for the gross total of each row.
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final boolean _tmpIsNew;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            // Any non-zero integer reads as true for this row.
            _tmpIsNew = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmpLastUpdateDate;
            _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
            if (_tmpLastUpdateDate == null) {
              // A null last-update date on any row also aborts the list.
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final String _tmpObservations;
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              // observations may be null on any row without affecting the others.
              _tmpObservations = null;
            } else {
              _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            }
            // Each row becomes one Order, built with the same column order the insert adapter
            // writes.
            _item = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
            // Appended in cursor order, so the list keeps the newest-first ordering from the SQL.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only when the Callable is collected, since the Flow re-runs this same statement
      // after each change to orders.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the list of this user's orders in exactly the given state, in no set order, re-emitted
  // after every change to orders.
  @Override
  public Flow<List<Order>> getOrdersByState(final String state, final String username) {
    // No ORDER BY, so list order is whatever SQLite returns; the state must match the stored
    // string exactly.
    final String _sql = "SELECT * FROM orders WHERE state = ? AND user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Position 1 takes the state and position 2 the user, in the order they appear in the WHERE
    // clause.
    int _argIndex = 1;
    _statement.bindString(_argIndex, state);
    _argIndex = 2;
    _statement.bindString(_argIndex, username);
    // A plain query per emission, watching only orders.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"orders"}, new Callable<List<Order>>() {
      @Override
      @NonNull
      public List<Order> call() throws Exception {
        // Each emission opens and closes its own cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
          final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
          final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
          final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
          final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          // Starts empty with capacity for every row; no match yields an empty list.
          final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
          // Every matching row is mapped; none are skipped.
          while (_cursor.moveToNext()) {
            final Order _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpServerAssignedNumber;
            _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final int _tmpInvoiceCustomerNumber;
            _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
            }
            final LocalDateTime _tmpSystemEntryDate;
            _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
            // A null entry date on any row makes the whole emission fail.
            if (_tmpSystemEntryDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNetTotal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
            }
            final BigDecimal _tmpNetTotal;
            _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
            // Same non-null rule for each row's net total.
            if (_tmpNetTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
            }
            final BigDecimal _tmpTaxPayable;
            _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
            // Same non-null rule for each row's tax.
            if (_tmpTaxPayable == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
            }
            final BigDecimal _tmpGrossTotal;
            _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
            // Same non-null rule for each row's gross total.
            if (_tmpGrossTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final boolean _tmpIsNew;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            // Non-zero reads as true.
            _tmpIsNew = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmpLastUpdateDate;
            _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
            // A null last-update date on any row also fails the emission.
            if (_tmpLastUpdateDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final String _tmpObservations;
            // observations alone may be null.
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _tmpObservations = null;
            } else {
              _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            }
            _item = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
            // Rows are appended in the order the cursor returns them.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released when the Callable is collected, after which the Flow can no longer re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking, one-shot read returning the same list getOrdersByState emits, for callers that
  // neither suspend nor collect a Flow; it runs on the calling thread.
  @Override
  public List<Order> getOrdersByStatus(final String state, final String username) {
    // Same SQL and bindings as getOrdersByState, so the two always select the same rows.
    final String _sql = "SELECT * FROM orders WHERE state = ? AND user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, state);
    _argIndex = 2;
    _statement.bindString(_argIndex, username);
    // Room's guard against running this blocking query on a thread that is inside a suspending
    // transaction; it throws instead of querying.
    __db.assertNotSuspendingTransaction();
    // The query runs on the caller's thread, and the cursor is read to the end before returning.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
      final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
      final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
      final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
      final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
      final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
      // An empty list, not null, is returned when nothing matches.
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Order _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpServerAssignedNumber;
        _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        final int _tmpCustomerNumber;
        _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
        final int _tmpInvoiceCustomerNumber;
        _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
        }
        final LocalDateTime _tmpSystemEntryDate;
        _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
        if (_tmpSystemEntryDate == null) {
          // A null entry date throws out of this method, and the finally block still closes the
          // cursor and releases the statement.
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfNetTotal)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
        }
        final BigDecimal _tmpNetTotal;
        _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
        if (_tmpNetTotal == null) {
          // Null amounts throw the same way for net total, tax and gross total.
          throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
        }
        final BigDecimal _tmpTaxPayable;
        _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
        if (_tmpTaxPayable == null) {
          throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
        }
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
        }
        final BigDecimal _tmpGrossTotal;
        _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
        if (_tmpGrossTotal == null) {
          throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
        }
        final boolean _tmpIsNew;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
        // Any non-zero stored value reads as true.
        _tmpIsNew = _tmp_4 != 0;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
        }
        final LocalDateTime _tmpLastUpdateDate;
        _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
        if (_tmpLastUpdateDate == null) {
          // A null last-update date also throws straight to the caller.
          throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
        }
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        final String _tmpObservations;
        if (_cursor.isNull(_cursorIndexOfObservations)) {
          _tmpObservations = null;
        } else {
          _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
        }
        _item = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
        // Rows are appended in cursor order; there is no ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after its single use, unlike the Flow queries, which keep their statement
      // until finalize.
      _statement.release();
    }
  }

  // Suspend read, run once, that returns the user's first DRAFT order or null when the user has
  // none.
  @Override
  public Object getDraftOrderSuspend(final String username,
      final Continuation<? super Order> $completion) {
    // DRAFT is a literal in the SQL, so only the user is bound; LIMIT 1 with no ORDER BY leaves
    // the choice among several drafts to SQLite.
    final String _sql = "SELECT * FROM orders WHERE state = 'DRAFT' AND user = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, username);
    // A cancellation signal is created here and handed to CoroutinesRoom.execute together with the
    // Callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the query without a transaction, and the result reaches the caller through the
    // continuation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Order>() {
      @Override
      @Nullable
      public Order call() throws Exception {
        // One cursor for the single run, closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
          final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
          final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
          final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
          final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          final Order _result;
          // An empty result gives null instead of an Order.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpServerAssignedNumber;
            _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final int _tmpInvoiceCustomerNumber;
            _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
            }
            final LocalDateTime _tmpSystemEntryDate;
            _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
            // A null entry date throws out of the suspend call to its caller.
            if (_tmpSystemEntryDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNetTotal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
            }
            final BigDecimal _tmpNetTotal;
            _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
            // Null amounts throw the same way for all three money columns.
            if (_tmpNetTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
            }
            final BigDecimal _tmpTaxPayable;
            _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
            if (_tmpTaxPayable == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
            }
            final BigDecimal _tmpGrossTotal;
            _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
            if (_tmpGrossTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final boolean _tmpIsNew;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            // Non-zero reads as true.
            _tmpIsNew = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmpLastUpdateDate;
            _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
            // A null last-update date throws as well.
            if (_tmpLastUpdateDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final String _tmpObservations;
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _tmpObservations = null;
            } else {
              _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            }
            // Builds the one Order returned to the suspended caller.
            _result = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Both are released in finally because this Callable runs exactly once, so nothing needs
          // the statement afterwards.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Flow form of the draft lookup: emits the user's DRAFT order or null, and again after every
  // change to orders.
  @Override
  public Flow<Order> getDraftOrder(final String username) {
    // This SQL has no LIMIT, but only the row that moveToFirst lands on is mapped, so if the user
    // has several drafts only that first returned row is emitted.
    final String _sql = "SELECT * FROM orders WHERE state = 'DRAFT' AND user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, username);
    // A plain query per emission, watching only orders.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"orders"}, new Callable<Order>() {
      @Override
      @Nullable
      public Order call() throws Exception {
        // A new cursor for each emission, closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
          final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
          final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
          final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
          final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
          final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
          final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
          final Order _result;
          // No draft for this user means moveToFirst fails and null is emitted.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpServerAssignedNumber;
            _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final int _tmpInvoiceCustomerNumber;
            _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
            }
            final LocalDateTime _tmpSystemEntryDate;
            _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
            // A null entry date fails this emission.
            if (_tmpSystemEntryDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfNetTotal)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
            }
            final BigDecimal _tmpNetTotal;
            _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
            // Null amounts fail the emission for each of the three money columns.
            if (_tmpNetTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
            }
            final BigDecimal _tmpTaxPayable;
            _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
            if (_tmpTaxPayable == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
            }
            final BigDecimal _tmpGrossTotal;
            _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
            if (_tmpGrossTotal == null) {
              throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
            }
            final boolean _tmpIsNew;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            // Non-zero reads as true.
            _tmpIsNew = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
            }
            final LocalDateTime _tmpLastUpdateDate;
            _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
            // A null last-update date fails the emission too.
            if (_tmpLastUpdateDate == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
            }
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final String _tmpObservations;
            if (_cursor.isNull(_cursorIndexOfObservations)) {
              _tmpObservations = null;
            } else {
              _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
            }
            // Only the first row becomes an Order; any further rows are never read.
            _result = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays bound until the Callable is collected, because the Flow can re-run it
      // at any time before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the order stored under this id together with its lines, or null when no order matches,
  // and re-emits after changes to orders or order_lines.
  @Override
  public Flow<OrderWithOrderLines> getOrderWithLines(final String orderId) {
    final String _sql = "SELECT * FROM orders WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, orderId);
    // true runs each emission inside a transaction, and watching both tables means adding,
    // changing or removing a line also re-emits.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"order_lines",
        "orders"}, new Callable<OrderWithOrderLines>() {
      @Override
      @Nullable
      public OrderWithOrderLines call() throws Exception {
        // The transaction keeps the orders read and the order_lines read on the same database
        // state, so the lines always belong to the order as it was read.
        __db.beginTransaction();
        try {
          // true permits the helper to return an in-memory copy of the rows, which suits the two
          // passes this method makes over the cursor.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
            final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
            final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
            final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
            final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
            final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
            // Keys are order ids; each gets an empty list before lines are fetched, so an order
            // with no lines ends up with an empty list rather than null.
            final ArrayMap<String, ArrayList<OrderLine>> _collectionOrderLine = new ArrayMap<String, ArrayList<OrderLine>>();
            // First pass: read only the id of each row to build the key set for the line query.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              // containsKey skips repeated ids, so two rows with the same id would share one list.
              if (!_collectionOrderLine.containsKey(_tmpKey)) {
                _collectionOrderLine.put(_tmpKey, new ArrayList<OrderLine>());
              }
            }
            // Resets the cursor to before the first row after the key pass; moveToFirst then reads
            // the order row itself.
            _cursor.moveToPosition(-1);
            // Fills the lists in place; the map keeps the same list objects that the result will
            // carry.
            __fetchRelationshiporderlineAscomExampleCarlosproductsDataOrderlineOrderLine(_collectionOrderLine);
            final OrderWithOrderLines _result;
            // Only the first row is mapped; when no order has this id, null is emitted after the
            // transaction is marked successful.
            if (_cursor.moveToFirst()) {
              final Order _tmpOrder;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpServerAssignedNumber;
              _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
              final String _tmpUser;
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
              final int _tmpCustomerNumber;
              _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
              final int _tmpInvoiceCustomerNumber;
              _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
              }
              final LocalDateTime _tmpSystemEntryDate;
              _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
              // A null entry date throws inside the transaction; endTransaction in finally then
              // rolls it back, which leaves no changes since the transaction only reads.
              if (_tmpSystemEntryDate == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
              }
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfNetTotal)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
              }
              final BigDecimal _tmpNetTotal;
              _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
              // Null amounts abort the emission in the same way.
              if (_tmpNetTotal == null) {
                throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
              }
              final BigDecimal _tmpTaxPayable;
              _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
              if (_tmpTaxPayable == null) {
                throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
              }
              final BigDecimal _tmpGrossTotal;
              _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
              if (_tmpGrossTotal == null) {
                throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
              }
              final boolean _tmpIsNew;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
              // Non-zero reads as true.
              _tmpIsNew = _tmp_4 != 0;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
              }
              final LocalDateTime _tmpLastUpdateDate;
              _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
              // A null last-update date also aborts the emission.
              if (_tmpLastUpdateDate == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpObservations;
              if (_cursor.isNull(_cursorIndexOfObservations)) {
                _tmpObservations = null;
              } else {
                _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
              }
              _tmpOrder = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
              final ArrayList<OrderLine> _tmpLinesCollection;
              final String _tmpKey_1;
              // The id is read again to look up the list the first pass created for this row.
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              // The key was added in the first pass, so this lookup finds that list, which is
              // empty or holds the fetched lines.
              _tmpLinesCollection = _collectionOrderLine.get(_tmpKey_1);
              _result = new OrderWithOrderLines(_tmpOrder,_tmpLinesCollection);
            } else {
              _result = null;
            }
            // Marked successful even when the result is null; the transaction only reads.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // Always ends the transaction, whether mapping succeeded or threw.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Released when the Callable is collected, since each invalidation re-runs this same
        // statement.
        _statement.release();
      }
    });
  }

  // Emits every order of the user, in any state, each with its lines, as a list that is empty
  // rather than null when the user has no orders.
  @Override
  public Flow<List<OrderWithOrderLines>> getAllOrdersWithLines(final String username) {
    // No state filter and no ORDER BY, unlike getAllOrders, so drafts and completed orders are
    // included in SQLite's row order.
    final String _sql = "SELECT * FROM orders WHERE user = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, username);
    // Changes to order_lines as well as orders trigger a new emission of the whole list.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"order_lines",
        "orders"}, new Callable<List<OrderWithOrderLines>>() {
      @Override
      @NonNull
      public List<OrderWithOrderLines> call() throws Exception {
        // One transaction per emission so the orders and their lines come from one database state.
        __db.beginTransaction();
        try {
          // The rows may be copied into memory because the cursor is walked twice below.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerAssignedNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serverAssignedNumber");
            final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
            final int _cursorIndexOfInvoiceCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceCustomerNumber");
            final int _cursorIndexOfSystemEntryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "systemEntryDate");
            final int _cursorIndexOfNetTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "netTotal");
            final int _cursorIndexOfTaxPayable = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPayable");
            final int _cursorIndexOfGrossTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "grossTotal");
            final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
            final int _cursorIndexOfLastUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateDate");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfObservations = CursorUtil.getColumnIndexOrThrow(_cursor, "observations");
            // One entry per distinct order id, each starting as an empty list.
            final ArrayMap<String, ArrayList<OrderLine>> _collectionOrderLine = new ArrayMap<String, ArrayList<OrderLine>>();
            // First pass over all rows, collecting the keys for the line query.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              _tmpKey = _cursor.getString(_cursorIndexOfId);
              if (!_collectionOrderLine.containsKey(_tmpKey)) {
                _collectionOrderLine.put(_tmpKey, new ArrayList<OrderLine>());
              }
            }
            // Without this rewind the second loop would start past the last row and the emitted
            // list would be empty.
            _cursor.moveToPosition(-1);
            // One query, or several chunked ones, for the lines of all collected orders at once,
            // instead of one query per order.
            __fetchRelationshiporderlineAscomExampleCarlosproductsDataOrderlineOrderLine(_collectionOrderLine);
            // Sized by row count; an empty user yields an empty list.
            final List<OrderWithOrderLines> _result = new ArrayList<OrderWithOrderLines>(_cursor.getCount());
            // Second pass builds one result per order row, in cursor order.
            while (_cursor.moveToNext()) {
              final OrderWithOrderLines _item;
              final Order _tmpOrder;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpServerAssignedNumber;
              _tmpServerAssignedNumber = _cursor.getString(_cursorIndexOfServerAssignedNumber);
              final String _tmpUser;
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
              final int _tmpCustomerNumber;
              _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
              final int _tmpInvoiceCustomerNumber;
              _tmpInvoiceCustomerNumber = _cursor.getInt(_cursorIndexOfInvoiceCustomerNumber);
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfSystemEntryDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfSystemEntryDate);
              }
              final LocalDateTime _tmpSystemEntryDate;
              _tmpSystemEntryDate = __productConverters.fromTimestamp(_tmp);
              // A null entry date on any row aborts the whole list and rolls back the read-only
              // transaction.
              if (_tmpSystemEntryDate == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
              }
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfNetTotal)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfNetTotal);
              }
              final BigDecimal _tmpNetTotal;
              _tmpNetTotal = __productConverters.toBigDecimal(_tmp_1);
              // Null amounts on any row abort it the same way.
              if (_tmpNetTotal == null) {
                throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTaxPayable)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTaxPayable);
              }
              final BigDecimal _tmpTaxPayable;
              _tmpTaxPayable = __productConverters.toBigDecimal(_tmp_2);
              if (_tmpTaxPayable == null) {
                throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
              }
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfGrossTotal)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfGrossTotal);
              }
              final BigDecimal _tmpGrossTotal;
              _tmpGrossTotal = __productConverters.toBigDecimal(_tmp_3);
              if (_tmpGrossTotal == null) {
                throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
              }
              final boolean _tmpIsNew;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
              // Non-zero reads as true.
              _tmpIsNew = _tmp_4 != 0;
              final Long _tmp_5;
              if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
              }
              final LocalDateTime _tmpLastUpdateDate;
              _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_5);
              // A null last-update date on any row aborts the list.
              if (_tmpLastUpdateDate == null) {
                throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
              }
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpObservations;
              if (_cursor.isNull(_cursorIndexOfObservations)) {
                _tmpObservations = null;
              } else {
                _tmpObservations = _cursor.getString(_cursorIndexOfObservations);
              }
              _tmpOrder = new Order(_tmpId,_tmpServerAssignedNumber,_tmpUser,_tmpCustomerNumber,_tmpInvoiceCustomerNumber,_tmpSystemEntryDate,_tmpNetTotal,_tmpTaxPayable,_tmpGrossTotal,_tmpIsNew,_tmpLastUpdateDate,_tmpState,_tmpObservations);
              final ArrayList<OrderLine> _tmpLinesCollection;
              final String _tmpKey_1;
              // The row's id selects its list from the map built in the first pass.
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              // Orders that have no lines get the empty list created for them, not null.
              _tmpLinesCollection = _collectionOrderLine.get(_tmpKey_1);
              _item = new OrderWithOrderLines(_tmpOrder,_tmpLinesCollection);
              _result.add(_item);
            }
            // Marked successful only after every row mapped without an exception.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          // Ends the transaction on every path out of the method.
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is collected, keeping the statement available for
        // re-runs until then.
        _statement.release();
      }
    });
  }

  // Reports no converters that must be supplied from outside; the field initializer builds this
  // class's ProductConverters with its no-argument constructor.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills each list in _map with the order_lines rows whose orderId equals that list's key,
  // reading columns by fixed position; both relation reads call it after collecting keys and
  // before building results, inside their own transaction.
  private void __fetchRelationshiporderlineAscomExampleCarlosproductsDataOrderlineOrderLine(
      @NonNull final ArrayMap<String, ArrayList<OrderLine>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns at once, which also avoids building an IN clause with no
    // placeholders.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay below SQLite's bound-variable limit.
    if (_map.size() > 999) {
      // The key set is split into maps of at most 999 keys, for example 2500 keys into 999, 999
      // and 502; each chunk re-enters this method and takes the direct path below, and since the
      // chunks carry the same list objects, the lines land in the caller's lists.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshiporderlineAscomExampleCarlosproductsDataOrderlineOrderLine(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column order in this SELECT fixes the positions 0 to 12 read below, so the two must
    // change together.
    _stringBuilder.append("SELECT `id`,`orderId`,`productId`,`productCode`,`productDescription`,`price`,`cost`,`discount`,`quantity`,`quantityTotal`,`compensation`,`lastUpdateDate`,`state` FROM `order_lines` WHERE `orderId` IN (");
    final int _inputSize = __mapKeySet.size();
    // For three keys this appends ?,?,? so the clause reads IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key and no others; three keys give three arguments.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound from position 1 upward in the key set's iteration order, one per placeholder.
    for (String _item : __mapKeySet) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Runs inside the caller's transaction and reads the result once, row by row.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no orderId column, nothing can be matched to a key and the lists are
      // left as they are.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "orderId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions that mirror the SELECT list above: index 0 is id and index 12 is state.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfOrderId = 1;
      final int _cursorIndexOfProductId = 2;
      final int _cursorIndexOfProductCode = 3;
      final int _cursorIndexOfProductDescription = 4;
      final int _cursorIndexOfPrice = 5;
      final int _cursorIndexOfCost = 6;
      final int _cursorIndexOfDiscount = 7;
      final int _cursorIndexOfQuantity = 8;
      final int _cursorIndexOfQuantityTotal = 9;
      final int _cursorIndexOfCompensation = 10;
      final int _cursorIndexOfLastUpdateDate = 11;
      final int _cursorIndexOfState = 12;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // A row is added only when its orderId is a key of this map; otherwise it is skipped.
        final ArrayList<OrderLine> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final OrderLine _item_1;
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpOrderId;
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
          final int _tmpProductId;
          // Product id and product code are both read as ints.
          _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
          final int _tmpProductCode;
          _tmpProductCode = _cursor.getInt(_cursorIndexOfProductCode);
          final String _tmpProductDescription;
          _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
          final String _tmp;
          // Price, cost, discount and compensation are read as text and converted like the order
          // amounts, with NULL passed on as a null String.
          if (_cursor.isNull(_cursorIndexOfPrice)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfPrice);
          }
          final BigDecimal _tmpPrice;
          _tmpPrice = __productConverters.toBigDecimal(_tmp);
          // A null price from the converter aborts the whole line fetch and with it the emission
          // of the calling Flow.
          if (_tmpPrice == null) {
            throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
          }
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfCost)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfCost);
          }
          final BigDecimal _tmpCost;
          _tmpCost = __productConverters.toBigDecimal(_tmp_1);
          // Same non-null rule for cost.
          if (_tmpCost == null) {
            throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
          }
          final String _tmp_2;
          if (_cursor.isNull(_cursorIndexOfDiscount)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getString(_cursorIndexOfDiscount);
          }
          final BigDecimal _tmpDiscount;
          _tmpDiscount = __productConverters.toBigDecimal(_tmp_2);
          // Same non-null rule for discount.
          if (_tmpDiscount == null) {
            throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
          }
          final int _tmpQuantity;
          _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
          final int _tmpQuantityTotal;
          // Quantities are plain ints and need no conversion.
          _tmpQuantityTotal = _cursor.getInt(_cursorIndexOfQuantityTotal);
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfCompensation)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfCompensation);
          }
          final BigDecimal _tmpCompensation;
          _tmpCompensation = __productConverters.toBigDecimal(_tmp_3);
          // Compensation must also convert to a non-null value.
          if (_tmpCompensation == null) {
            throw new IllegalStateException("Expected NON-NULL 'android.icu.math.BigDecimal', but it was NULL.");
          }
          final Long _tmp_4;
          if (_cursor.isNull(_cursorIndexOfLastUpdateDate)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getLong(_cursorIndexOfLastUpdateDate);
          }
          final LocalDateTime _tmpLastUpdateDate;
          _tmpLastUpdateDate = __productConverters.fromTimestamp(_tmp_4);
          // A null last-update date on a line aborts the fetch as well.
          if (_tmpLastUpdateDate == null) {
            throw new IllegalStateException("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL.");
          }
          final String _tmpState;
          _tmpState = _cursor.getString(_cursorIndexOfState);
          // Line state is read without a NULL check, like the order's state.
          _item_1 = new OrderLine(_tmpId,_tmpOrderId,_tmpProductId,_tmpProductCode,_tmpProductDescription,_tmpPrice,_tmpCost,_tmpDiscount,_tmpQuantity,_tmpQuantityTotal,_tmpCompensation,_tmpLastUpdateDate,_tmpState);
          // Lines are appended in the order SQLite returns them, since the IN query has no ORDER
          // BY.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed in finally, so an exception while mapping a line still frees the cursor.
      _cursor.close();
    }
  }
}
