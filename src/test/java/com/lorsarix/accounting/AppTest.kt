package com.lorsarix.accounting

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorsarix.accounting.data.ServiceLocator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A server answering HTTP on this machine: a fixed answer per "METHOD /path", every request
 * recorded. The app is pointed at it through its own setting, with no cookies left from before.
 */
class TestServer : ExternalResource() {
    val server = MockWebServer()
    private val routes = ConcurrentHashMap<String, MockResponse>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    fun on(method: String, path: String, body: String = "", status: Int = 200, cookie: String? = null) {
        val response = MockResponse().setResponseCode(status).setBody(body)
            .setHeader("Content-Type", if (status < 400) "application/json" else "application/problem+json")
        cookie?.let { response.addHeader("Set-Cookie", it) }
        routes["$method $path"] = response
    }

    fun received(method: String, path: String) =
        requests.filter { it.method == method && it.requestUrl!!.encodedPath == path }

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return routes["${request.method} ${request.requestUrl!!.encodedPath}"]
                    ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        ServiceLocator.init(ApplicationProvider.getApplicationContext())
        check(ServiceLocator.settings.updateBaseUrl(server.url("/").toString()))
        ServiceLocator.cookieJar.clear()
    }

    override fun after() = server.shutdown()
}

/** Runs MainActivity, as the app starts, against [server]. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule(order = 0) val server = TestServer()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Starts the app with a session that the server accepts, on Home. */
    fun launchSignedIn(displayName: String = "小明"): ActivityScenario<MainActivity> {
        server.on("GET", "/api/auth/me", user(displayName))
        return launch().also { waitFor("你好，$displayName") }
    }

    fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() ||
            compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty()
    }
}

fun user(displayName: String, username: String = "ming") =
    """{"id":1,"username":"$username","displayName":"$displayName"}"""

/** A transaction as the server sends it: from 現金, a transfer to [counter] when set. */
fun tx(id: Int, date: String, kind: String, amount: String, category: String? = "餐飲", counter: String? = null) =
    """{"id":$id,"date":"$date","kind":"$kind","amount":$amount,"accountId":1,"accountName":"現金",""" +
        (if (counter != null) """"counterAccountId":2,"counterAccountName":"$counter",""" else "") +
        (if (category != null) """"categoryId":${if (kind == "Income") 6 else 1},"categoryName":"$category",""" else "") +
        """"note":null}"""

/** A month's list: [days] maps each date to its transactions' JSON. */
fun txList(from: String, to: String, income: String, expense: String, days: List<Pair<String, List<String>>>, truncated: Boolean = false): String {
    val count = days.sumOf { it.second.size }
    val net = java.math.BigDecimal(income).subtract(java.math.BigDecimal(expense)).toPlainString()
    val dayJson = days.joinToString(",") { (date, items) -> """{"date":"$date","items":[${items.joinToString(",")}]}""" }
    return """{"from":"$from","to":"$to","summary":{"income":$income,"expense":$expense,"net":$net,"count":$count},""" +
        """"days":[$dayJson],"truncated":$truncated}"""
}

const val ACCOUNTS = """[{"id":1,"name":"現金","balance":5000,"sortOrder":1},{"id":2,"name":"銀行帳戶","balance":20000,"sortOrder":2}]"""

const val CATEGORIES = """[{"id":1,"name":"餐飲","kind":"Expense","color":"#E57373","children":[{"id":2,"name":"午餐","kind":"Expense","parentId":1}]},""" +
    """{"id":6,"name":"薪資","kind":"Income","color":"#81C784"}]"""
