/*
 * Implements the favourites data-access interface on a Room database. Each write runs through
 * CoroutinesRoom.execute inside an explicit transaction and suspends on the caller's continuation.
 * Reads come back as a Flow that re-runs its query whenever the "favourites" table changes. The
 * insertion adapter and the two delete statements are built once in the constructor and reused by
 * every call. A shared statement must be acquired before each use and released afterwards.
 * insertOrUpdateAll hands off to the interface's default implementation inside withTransaction, so
 * the whole batch commits or rolls back together.
 */
package com.example.carlosproducts.data.favourites;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavouritesDao_Impl implements FavouritesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Favourites> __insertionAdapterOfFavourites;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouritesByCustomerNumber;

  private final SharedSQLiteStatement __preparedStmtOfClearAllFavourites;

  public FavouritesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE turns a conflicting row into a replacement rather than an error. The column order
    // in the SQL fixes the bind indexes below: 1 is the customer number and 2 is the product
    // codes.
    this.__insertionAdapterOfFavourites = new EntityInsertionAdapter<Favourites>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `favourites` (`customerNumber`,`product_codes`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final Favourites entity) {
        statement.bindLong(1, entity.getCustomerNumber());
        statement.bindString(2, entity.getProductCodes());
      }
    };
    this.__preparedStmtOfDeleteFavouritesByCustomerNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favourites WHERE customerNumber = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAllFavourites = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM favourites";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdateFavourites(final Favourites favourites,
      final Continuation<? super Unit> $completion) {
    // The true flag marks this as a transactional write, so Room runs it on its transaction
    // dispatcher instead of the calling thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavourites.insert(favourites);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // If insert throws before setTransactionSuccessful, ending the transaction here rolls
          // back the partial write.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertOrUpdateAll(final List<Favourites> favouritesList,
      final Continuation<? super Unit> $completion) {
    // Every write made by the default implementation runs in this one transaction. A failure
    // partway through the list discards every earlier write in it.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> FavouritesDao.DefaultImpls.insertOrUpdateAll(FavouritesDao_Impl.this, favouritesList, __cont), $completion);
  }

  @Override
  public Object deleteFavouritesByCustomerNumber(final int customerNumber,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is shared between calls. It is bound before the transaction opens and
        // returned to the pool in the outer finally, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouritesByCustomerNumber.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, customerNumber);
        try {
          __db.beginTransaction();
          try {
            // A customer number with no row deletes zero rows and completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFavouritesByCustomerNumber.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAllFavourites(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // This statement takes no parameters, so nothing is bound. Every row in the table is
        // removed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAllFavourites.acquire();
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
          __preparedStmtOfClearAllFavourites.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<Favourites> getFavouritesByCustomerNumber(final int customerNumber) {
    // LIMIT 1 means at most one row is read for a customer, even if the table ever held more than
    // one.
    final String _sql = "SELECT * FROM favourites WHERE customerNumber = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerNumber);
    // The false flag means the query runs outside a transaction. The table list registers with the
    // invalidation tracker, so any write to "favourites", including this class's own writes, makes
    // the flow run the query again and emit a new value.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"favourites"}, new Callable<Favourites>() {
      @Override
      public Favourites call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name. A missing column throws here instead of reading the wrong
          // index.
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customerNumber");
          final int _cursorIndexOfProductCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "product_codes");
          final Favourites _result;
          if (_cursor.moveToFirst()) {
            final int _tmpCustomerNumber;
            _tmpCustomerNumber = _cursor.getInt(_cursorIndexOfCustomerNumber);
            final String _tmpProductCodes;
            _tmpProductCodes = _cursor.getString(_cursorIndexOfProductCodes);
            _result = new Favourites(_tmpCustomerNumber,_tmpProductCodes);
          } else {
            // When no row matches, the flow emits null, so collectors must handle null even though
            // the return type is Flow<Favourites>.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused by every re-run of the flow. It is released only when this
      // callable is finalized, not after each read.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed, because both columns map directly to int and String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
