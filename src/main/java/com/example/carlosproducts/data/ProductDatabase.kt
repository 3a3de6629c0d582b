/*
 * Defines the app's Room database over eight entity tables, reached through seven DAOs, and keeps
 * one lazily built instance in the companion. getDatabase builds that instance under a lock and
 * attaches a creation callback. When the database file is first created, the callback launches
 * fillInDb in the caller's scope to run a bundled SQL script against the new tables. Callers must
 * handle a null return, because a failed build is logged and not rethrown.
 */
package com.example.carlosproducts.data

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.carlosproducts.data.customer.Customer
import com.example.carlosproducts.data.customer.CustomerDao
import com.example.carlosproducts.data.customerprice.CustomerPrice
import com.example.carlosproducts.data.customerprice.CustomerPriceDao
import com.example.carlosproducts.data.favourites.Favourites
import com.example.carlosproducts.data.favourites.FavouritesDao
import com.example.carlosproducts.data.order.Order
import com.example.carlosproducts.data.order.OrderDao
import com.example.carlosproducts.data.orderline.OrderLine
import com.example.carlosproducts.data.orderline.OrderLineDao
import com.example.carlosproducts.data.product.Product
import com.example.carlosproducts.data.product.ProductConverters
import com.example.carlosproducts.data.product.ProductDao
import com.example.carlosproducts.data.promotion.PromotionCombo
import com.example.carlosproducts.data.promotion.PromotionComboDao
import com.example.carlosproducts.data.promotion.PromotionComboProduct
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Version 1 with exportSchema off means no schema JSON is written for migration checks.
 */
@Database(entities = [Product::class, Order::class, OrderLine::class,
    Favourites::class, Customer::class, CustomerPrice::class, PromotionCombo::class,
    PromotionComboProduct::class],
    version = 1, exportSchema = false)
@TypeConverters(ProductConverters::class)
abstract class ProductDatabase: RoomDatabase() {

    abstract fun productDao(): ProductDao
    abstract fun orderDao(): OrderDao
    abstract fun orderLineDao(): OrderLineDao
    abstract fun customerDao(): CustomerDao
    abstract fun promotionComboDao(): PromotionComboDao
    abstract fun customerPriceDao(): CustomerPriceDao
    abstract fun favouritesDao(): FavouritesDao

    companion object {

        const val DATABASE_NAME = "cmmobile_database"

        // Volatile ensures the immediate visibility of the variable to all the threads.
        @Volatile
        private var INSTANCE: ProductDatabase? = null
        /**
         * Returns the cached instance when set, otherwise builds one inside synchronized(this).
         * The scope passed to the call that builds the instance is the one later used for seeding.
         */
        fun getDatabase(context: Context, scope: CoroutineScope): ProductDatabase? {
            // 1. Check if the instance has already been created.
            return INSTANCE ?: synchronized(this) {
                // 2. If not, then create the database and assign it to INSTANCE.
                try {
                    val dbInstance = Room.databaseBuilder<ProductDatabase>(
                        context.applicationContext,
                        ProductDatabase::class.java, DATABASE_NAME
                    ).fallbackToDestructiveMigration()
                        .addCallback(object : Callback() {
                            // Runs when the database file is first created on open; build() alone
                            // does not open it.
                            override fun onCreate(db: SupportSQLiteDatabase) {
                                super.onCreate(db)
                                // SQLite honours an encoding change only before the database has
                                // content, so this runs at creation.
                                db.execSQL("PRAGMA encoding='UTF-8';")

                                // Seeding is launched asynchronously so onCreate returns at once;
                                // reads right after opening may see empty tables until it
                                // finishes.
                                scope.launch(Dispatchers.IO) {
                                    try {
                                        fillInDb(context.applicationContext, db)
                                    } catch (e: Exception) {
                                        // Any exception is logged and swallowed; statements
                                        // already executed stay applied, leaving a partly filled
                                        // database.
                                        Log.e(
                                            "DatabaseHelper",
                                            "Database initialization failed: ${e.message}",
                                            e
                                        )
                                    }
                                }
                            }
                        }).build()
                    // Assigned only after build succeeds, so a failed attempt leaves INSTANCE null
                    // and the next call tries again.
                    INSTANCE = dbInstance
                    dbInstance
                } catch (e: Exception) {
                    Log.e("DatabaseHelper", "Error creating database: ${e.message}", e)
                    null
                }
            }
        }

        /**
         * Reads assets/initial_data.sql and runs it statement by statement on the raw handle given
         * to onCreate.
         */
        suspend fun fillInDb(context: Context, db: SupportSQLiteDatabase) {
            try {
                val inputStream = context.assets.open("initial_data.sql")
                val reader = BufferedReader(InputStreamReader(inputStream))

                // Read the full SQL string and split into individual statements
                // by the semicolon (;) character.
                val initialSql = reader.use { it.readText() }
                // Each semicolon ends a statement, so the script must not contain one inside a
                // string literal or trigger body.
                val statements = initialSql.split(";")

                // Execute each statement
                for (statement in statements) {
                    val trimmedStatement = statement.trim()
                    // Skips blank pieces: "INSERT a; INSERT b;" splits into three pieces, and the
                    // last one is empty.
                    if (trimmedStatement.isNotEmpty()) {
                        db.execSQL(trimmedStatement)    // Execute the raw SQL string
                    }
                }
            } catch (e: IOException) {
                // Only IOException, such as a missing asset, is caught here; SQL errors propagate
                // to the catch in the launched block.
                Log.e("DatabaseHelper", "Error filling in the database: ${e.message}", e)
            }
        }
    }
}
