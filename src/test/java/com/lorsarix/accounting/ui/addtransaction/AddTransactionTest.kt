package com.lorsarix.accounting.ui.addtransaction

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.lorsarix.accounting.ACCOUNTS
import com.lorsarix.accounting.AppTest
import com.lorsarix.accounting.CATEGORIES
import com.lorsarix.accounting.data.api.AccountDto
import com.lorsarix.accounting.data.api.CategoryKind
import com.lorsarix.accounting.data.api.SaveTransactionRequest
import com.lorsarix.accounting.data.api.TransactionKind.Expense
import com.lorsarix.accounting.data.api.TransactionKind.Income
import com.lorsarix.accounting.data.api.TransactionKind.Transfer
import com.lorsarix.accounting.tx
import com.lorsarix.accounting.txList
import java.math.BigDecimal
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

/** Jobs 7-9: add, edit and delete a transaction, and the rules of the save request. */
class AddTransactionTest : AppTest() {
    private val today = LocalDate.now().toString()
    private val saved = tx(5, today, "Expense", "80")

    @Before
    fun answers() {
        server.on("GET", "/api/accounts", ACCOUNTS)
        server.on("GET", "/api/categories", CATEGORIES)
        server.on("GET", "/api/reports/summary", """{"from":"$today","to":"$today","income":0,"expense":80,"net":-80,""" +
            """"prevIncome":0,"prevExpense":0,"totalAssets":25000,"accountCount":2,"transactionCount":1}""")
        server.on("GET", "/api/transactions", txList(today, today, "0", "80", listOf(today to listOf(saved))))
        server.on("POST", "/api/transactions", saved)
        server.on("PUT", "/api/transactions/5", saved)
        server.on("DELETE", "/api/transactions/5", status = 204)
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    private fun pick(field: String, option: String) {
        tap(field)
        compose.onNodeWithText(option).performClick()
    }

    private fun sent(method: String, path: String, n: Int = 0) = server.received(method, path)[n].body.readUtf8()

    @Test
    fun addsAnExpenseAndATransfer() {
        launchSignedIn()
        compose.onNodeWithText("＋ 新增交易").performClick()
        waitFor("現金")
        compose.onNodeWithText("金額").performTextInput("12.50")
        pick("分類", "餐飲 / 午餐")
        compose.onNodeWithText("備註（選填）").performTextInput("午餐")
        tap("儲存")
        waitFor("已儲存 1 筆")

        tap("轉帳")
        pick("轉入帳戶", "銀行帳戶")
        compose.onNodeWithText("金額").performTextInput("300")
        tap("儲存")
        waitFor("已儲存 2 筆")
        assertEquals("""{"date":"$today","kind":"Expense","amount":12.50,"accountId":1,"categoryId":2,"note":"午餐"}""",
            sent("POST", "/api/transactions"))
        assertEquals("""{"date":"$today","kind":"Transfer","amount":300,"accountId":1,"counterAccountId":2}""",
            sent("POST", "/api/transactions", 1))
    }

    private fun openSaved() {
        launchSignedIn()
        waitFor("總資產 25,000")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("餐飲"))
        compose.onNodeWithText("餐飲").performClick()
        waitFor("編輯交易")
        waitFor("現金")
    }

    @Test
    fun editSavesTheNewAmountAndClosesToHome() {
        openSaved()
        compose.onNodeWithText("80").performTextReplacement("95")
        tap("儲存")
        waitFor("你好，小明")
        assertEquals("""{"date":"$today","kind":"Expense","amount":95,"accountId":1,"categoryId":1}""",
            sent("PUT", "/api/transactions/5"))
        // The same transaction opens again, and stays open.
        compose.onNodeWithText("餐飲").performClick()
        waitFor("編輯交易")
        compose.waitForIdle()
        compose.onNodeWithText("編輯交易").assertExists()
    }

    @Test
    fun deleteAfterConfirmingClosesToHome() {
        openSaved()
        compose.onNodeWithContentDescription("刪除").performClick()
        waitFor("刪除交易")
        compose.onNodeWithText("確定").performClick()
        waitFor("你好，小明")
        assertEquals(1, server.received("DELETE", "/api/transactions/5").size)
    }

    @Test
    fun saveRequestRules() {
        val ok = AddTransactionUiState(
            amountText = " 12.50 ", note = "  ", accountId = 1, categoryId = 1, isLoadingCatalog = false,
            accounts = listOf(AccountDto(1, "現金", BigDecimal.ZERO), AccountDto(2, "銀行帳戶", BigDecimal.ZERO)),
            categories = listOf(CategoryOption(1, "餐飲", CategoryKind.Expense), CategoryOption(6, "薪資", CategoryKind.Income)),
        )
        assertEquals(SaveTransactionRequest(ok.date, Expense, BigDecimal("12.50"), 1, null, 1, null), ok.toSaveTransactionRequestOrNull())
        assertNull(ok.copy(kind = Income).toSaveTransactionRequestOrNull())
        assertNull(ok.copy(kind = Transfer, counterAccountId = 1).toSaveTransactionRequestOrNull())
        assertNull(ok.copy(accountId = 9).toSaveTransactionRequestOrNull())
    }
}
