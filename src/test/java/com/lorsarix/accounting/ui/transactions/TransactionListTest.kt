package com.lorsarix.accounting.ui.transactions

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lorsarix.accounting.AppTest
import com.lorsarix.accounting.tx
import com.lorsarix.accounting.txList
import java.time.YearMonth
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test

/** Jobs 10 and 12: browse the list by month, open an entry, go back. */
class TransactionListTest : AppTest() {
    private val cur = YearMonth.now()
    private val prev = cur.minusMonths(1)
    private val curDay = cur.atDay(3).toString()
    private val prevDay = prev.atDay(10).toString()
    private val notice = "資料量過大，僅顯示部分交易"

    /** Answers GET /api/transactions for exactly [month]'s range with its list of one entry on [day], [delayMs] late. */
    private fun answer(month: YearMonth, day: String, entry: String, truncated: Boolean = false, delayMs: Long = 0) {
        val body = txList(month.atDay(1).toString(), month.atEndOfMonth().toString(), "1000", "80", listOf(day to listOf(entry)), truncated)
        val base = server.server.dispatcher
        server.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = base.dispatch(request).let {
                if (request.path != "/api/transactions?from=${month.atDay(1)}&to=${month.atEndOfMonth()}") it
                else MockResponse().setBody(body).setHeader("Content-Type", "application/json").setBodyDelay(delayMs, TimeUnit.MILLISECONDS)
            }
        }
    }

    private fun openList() = answer(cur, curDay, tx(1, curDay, "Expense", "80")).let { launchSignedIn() }.also {
        compose.onNodeWithText("交易紀錄").performClick()
        waitFor(curDay)
    }

    @Test
    fun browsesMonthsOpensAnEntryAndGoesBack() {
        answer(prev, prevDay, tx(2, prevDay, "Income", "1000", "薪資"), truncated = true)
        val scenario = openList()
        waitFor("共 1 筆")
        waitFor("920")
        compose.onAllNodesWithText(notice).assertCountEquals(0)

        compose.onNodeWithContentDescription("上個月").performClick()
        waitFor(prevDay)
        waitFor("${prev.year} 年 ${prev.monthValue} 月")
        waitFor(notice)
        compose.onAllNodesWithText(curDay).assertCountEquals(0)

        compose.onNodeWithText("薪資").performClick()
        waitFor("編輯交易")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("交易明細")
        waitFor(prevDay)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("你好，小明")
    }

    @Test
    fun lateAnswerForAMonthAlreadyLeftIsDropped() {
        answer(prev, prevDay, tx(2, prevDay, "Income", "1000", "薪資"), delayMs = 1_000)
        openList()
        compose.onNodeWithContentDescription("上個月").performClick()
        compose.onNodeWithContentDescription("下個月").performClick()
        waitFor(curDay)
        Thread.sleep(1_500)
        compose.waitForIdle()
        compose.onAllNodesWithText(prevDay).assertCountEquals(0)
    }
}
