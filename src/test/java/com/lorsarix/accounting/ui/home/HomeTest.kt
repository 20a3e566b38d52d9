package com.lorsarix.accounting.ui.home

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.lorsarix.accounting.AppTest
import com.lorsarix.accounting.tx
import com.lorsarix.accounting.txList
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 6: the month overview on Home. */
@Config(qualifiers = "w360dp-h1600dp")
class HomeTest : AppTest() {
    @Test
    fun showsTheMonthSummaryAndFiveMostRecentEntries() {
        val month = YearMonth.now()
        server.on("GET", "/api/reports/summary", """{"from":"${month.atDay(1)}","to":"${month.atEndOfMonth()}",""" +
            """"income":3000,"expense":1200.00,"net":1800,"prevIncome":0,"prevExpense":900,"totalAssets":25000.5,"accountCount":2,"transactionCount":6}""")
        val days = (1..3).map { d -> "2026-01-0${4 - d}" to (1..2).map { i -> tx(d * 2 + i, "2026-01-0${4 - d}", "Expense", "10${d * 2 + i - 2}") } }
        server.on("GET", "/api/transactions", txList("2026-01-01", "2026-01-31", "0", "0", days))
        launchSignedIn()
        waitFor("總資產 25,000.5")
        (listOf("+3,000", "−1,200", "1,800", "支出較上月多 300") + (1..5).map { "−10$it" })
            .forEach { compose.onNodeWithText(it).assertExists() }
        compose.onAllNodesWithText("−106").assertCountEquals(0)
        for (path in listOf("/api/reports/summary", "/api/transactions")) {
            val url = server.received("GET", path).single().requestUrl!!
            assertEquals("${month.atDay(1)}/${month.atEndOfMonth()}", "${url.queryParameter("from")}/${url.queryParameter("to")}")
        }
    }

    @Test
    fun failedSummaryShowsItsMessage() {
        // /api/transactions is left unanswered (404): the summary's own message is the one shown.
        server.on("GET", "/api/reports/summary", """{"title":"錯誤","detail":"報表暫時無法使用","status":500}""", 500)
        launchSignedIn()
        waitFor("報表暫時無法使用")
    }
}
