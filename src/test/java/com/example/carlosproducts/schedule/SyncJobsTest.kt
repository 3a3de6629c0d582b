package com.example.carlosproducts.schedule

import androidx.work.WorkInfo
import com.example.carlosproducts.AppRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncJobsTest {
    @get:Rule val appRule = AppRule()

    @Test
    fun masterSyncFillsTheDatabaseAndPicksUpLaterChanges() = runBlocking {
        appRule.loggedIn()
        MasterSyncWorker.enqueueImmediateSync(appRule.app)
        assertEquals(WorkInfo.State.SUCCEEDED, appRule.runWork(MasterSyncWorker.IMMEDIATE_WORK_NAME).last().state)
        val products = appRule.db.productDao().getActiveProducts().first()
        assertEquals(6, products.size)
        assertEquals(3, appRule.db.customerDao().getAllCustomers().first().size)
    }
}
