package com.lorsarix.accounting.data

import androidx.test.core.app.ApplicationProvider
import com.lorsarix.accounting.TestServer
import com.lorsarix.accounting.data.api.SaveTransactionRequest
import com.lorsarix.accounting.data.api.TransactionKind
import com.lorsarix.accounting.data.net.PersistentCookieJar
import com.lorsarix.accounting.tx
import com.lorsarix.accounting.txList
import com.lorsarix.accounting.user
import java.math.BigDecimal
import java.net.ServerSocket
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** apiCall's error mapping, lossless amounts and dates, and the cookie jar, through the repositories. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule val server = TestServer()
    private val auth = AuthRepository()
    private val txs = TransactionRepository()

    @Test
    fun errorsBecomeTheMessageShown() = runBlocking {
        fun me(body: String, status: Int) = server.on("GET", "/api/auth/me", body, status)
        me("""{"title":"請先登入","detail":"尚未登入","status":401}""", 401)
        assertEquals(ApiResult.Failure("尚未登入", 401), auth.me())
        me("""{"title":"請先登入","detail":" ","status":401}""", 401)
        assertEquals(ApiResult.Failure("請先登入", 401), auth.me())
        me("<html>Bad Gateway</html>", 502)
        assertEquals(ApiResult.Failure("伺服器回應錯誤（HTTP 502）", 502), auth.me())
        me("""{"id":1}""", 200)
        assertEquals(ApiResult.Failure("伺服器回應格式無法解析，請稍後再試", null), auth.me())

        val closedPort = ServerSocket(0).use { it.localPort }
        assertTrue(ServiceLocator.settings.updateBaseUrl("http://localhost:$closedPort"))
        assertEquals(ApiResult.Failure("無法連線到伺服器，請確認網路與伺服器位址", null), auth.me())
    }

    @Test
    fun amountsAndDatesKeepEveryDigit() = runBlocking {
        server.on("POST", "/api/transactions", tx(7, "2026-12-03", "Expense", "0.10"))
        val request = SaveTransactionRequest(LocalDate.of(2026, 12, 3), TransactionKind.Expense, BigDecimal("1234.50"), 1, categoryId = 1)
        val saved = (txs.create(request) as ApiResult.Success).data
        val sent = server.received("POST", "/api/transactions").single().body.readUtf8()
        assertTrue(sent, sent.contains("\"amount\":1234.50") && sent.contains("\"date\":\"2026-12-03\""))
        assertEquals(BigDecimal("0.10"), saved.amount)

        val big = "12345678901234567.89"
        server.on("GET", "/api/transactions", txList("2026-12-01", "2026-12-31", big, "0", emptyList()))
        val list = (txs.list(LocalDate.of(2026, 12, 1), LocalDate.of(2026, 12, 31)) as ApiResult.Success).data
        assertEquals(BigDecimal(big), list.summary.income)
    }

    @Test
    fun cookieIsSentKeptAcrossJarsAndRemoved() = runBlocking {
        server.on("POST", "/api/auth/login", user("小明"), cookie = "sid=abc; Path=/")
        server.on("GET", "/api/auth/me", user("小明"), cookie = "sid=abc; Max-Age=0; Path=/")
        auth.login("ming", "pw")
        auth.me()
        auth.me()
        assertEquals(listOf("sid=abc", null), server.received("GET", "/api/auth/me").map { it.getHeader("Cookie") })

        // ServiceLocator keeps the jar (and context) of the sandbox's first test, so storage is checked on fresh jars.
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val url = server.server.url("/")
        fun stored() = PersistentCookieJar(context).loadForRequest(url).map { "${it.name}=${it.value}" }
        val jar = PersistentCookieJar(context)
        jar.saveFromResponse(url, listOf(Cookie.parse(url, "sid=abc; Path=/")!!))
        assertEquals(listOf("sid=abc"), stored())
        jar.clear()
        assertEquals(emptyList<String>(), stored())
    }
}
