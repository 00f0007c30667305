/*
 * Checks that MyApplication has a greenDAO session open once it starts, and that a search history
 * row can be inserted, found by its title and deleted through that session's DAO.
 */
package com.melbelix.fatcoupon

import androidx.test.core.app.ApplicationProvider
import com.melbelix.fatcoupon.greendao.SearchHistoryBeanDao
import com.melbelix.fatcoupon.home.bean.SearchHistoryBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {

    @Test
    fun appStartsWithItsDatabaseAndSearchHistoryRoundTrips() {
        val app = ApplicationProvider.getApplicationContext<MyApplication>()
        val session = app.getDaoSession()
        assertNotNull("greenDAO session opened in onCreate", session)

        val dao = session!!.searchHistoryBeanDao
        val bean = SearchHistoryBean()
        bean.title = "sneakers"
        dao.insert(bean)
        // An exact match on the title finds the inserted row; after deleting it, loading all rows
        // must give none.
        val found = dao.queryBuilder().where(SearchHistoryBeanDao.Properties.Title.eq("sneakers")).list()
        assertEquals(1, found.size)
        dao.delete(found[0])
        assertEquals(0, dao.loadAll().size)
    }
}
