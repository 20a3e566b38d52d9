package com.lorsarix.accounting.ui.accounts

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lorsarix.accounting.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Jobs 11 and 12: account balances from Home, and back. */
@Config(qualifiers = "w360dp-h1600dp")
class AccountsTest : AppTest() {
    @Test
    fun listsAccountsInSortOrderWithTotalAndBackReturnsHome() {
        server.on("GET", "/api/accounts", """[{"id":2,"name":"銀行帳戶","balance":20000,"sortOrder":2},""" +
            """{"id":1,"name":"現金","balance":5000.50,"sortOrder":1},{"id":3,"name":"信用卡","balance":-1200,"sortOrder":0}]""")
        val scenario = launchSignedIn()
        compose.onNodeWithText("資產總覽").performClick()
        waitFor("23,800.5")
        val names = listOf("銀行帳戶", "現金", "信用卡")
        assertEquals(listOf("信用卡", "現金", "銀行帳戶"), names.sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y })
        listOf("20,000", "5,000.5", "-1,200").forEach { compose.onNodeWithText(it).assertExists() }

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("資產總覽")
        server.on("GET", "/api/accounts", "[]")
        compose.onNodeWithText("資產總覽").performClick()
        waitFor("還沒有帳戶")
        compose.onNodeWithText("0").assertExists()
    }
}
