package com.lorsarix.accounting.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.lorsarix.accounting.AppTest
import com.lorsarix.accounting.data.ServiceLocator
import com.lorsarix.accounting.user
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Jobs 1-5: start, sign in, register, the server address, sign out. */
class SessionTest : AppTest() {
    private val problem401 = """{"title":"請先登入","detail":"尚未登入","status":401}"""

    @Test
    fun savedSessionRestoresHomeAndRejectedOneShowsLogin() {
        val url = ServiceLocator.settings.baseUrl.toHttpUrl()
        ServiceLocator.cookieJar.saveFromResponse(url, listOf(Cookie.parse(url, "sid=abc; Path=/")!!))
        launchSignedIn("小明").close()
        assertEquals("sid=abc", server.received("GET", "/api/auth/me").single().getHeader("Cookie"))

        server.on("GET", "/api/auth/me", problem401, status = 401)
        launch()
        waitFor("還沒有帳號？註冊")
    }

    @Test
    fun signInShowsServerErrorThenReachesHome() {
        server.on("GET", "/api/auth/me", problem401, status = 401)
        server.on("POST", "/api/auth/login", """{"title":"帳號或密碼錯誤","detail":"請確認帳號與密碼","status":401}""", status = 401)
        launch()
        waitFor("帳號")
        compose.onNodeWithText("帳號").performTextInput(" ming ")
        compose.onNodeWithText("密碼").performTextInput("wrong")
        compose.onNodeWithText("登入").performClick()
        waitFor("請確認帳號與密碼")

        server.on("POST", "/api/auth/login", user("小明"), cookie = "sid=abc; Path=/")
        compose.onNodeWithText("登入").performClick()
        waitFor("你好，小明")
        val sent = server.received("POST", "/api/auth/login").last().body.readUtf8()
        assertEquals("""{"username":"ming","password":"wrong"}""", sent)
    }

    @Test
    fun registerSignsInAsTheNewUser() {
        server.on("GET", "/api/auth/me", problem401, status = 401)
        server.on("POST", "/api/auth/register", user("新朋友", "newbie"), cookie = "sid=new; Path=/")
        launch()
        waitFor("還沒有帳號？註冊")
        compose.onNodeWithText("還沒有帳號？註冊").performClick()
        compose.onNodeWithText("帳號").performTextInput("newbie")
        compose.onNodeWithText("密碼").performTextInput("pw")
        compose.onNodeWithText("顯示名稱").performTextInput("新朋友")
        compose.onNodeWithText("註冊").performClick()
        waitFor("你好，新朋友")
        assertTrue(server.received("POST", "/api/auth/register").single().body.readUtf8().contains("\"displayName\":\"新朋友\""))
    }

    @Test
    fun invalidServerAddressIsRefusedAndValidOneIsUsed() {
        server.on("GET", "/api/auth/me", problem401, status = 401)
        launch()
        val old = ServiceLocator.settings.baseUrl
        waitFor(old)
        compose.onNodeWithText(old).performTextReplacement("http://ledger.example.org")
        compose.onNodeWithText("儲存").performClick()
        waitFor("伺服器網址無效；請使用 HTTPS，或已允許的本機 HTTP 主機。")
        assertEquals(old, ServiceLocator.settings.baseUrl)

        MockWebServer().use { other ->
            other.enqueue(MockResponse().setBody(user("小華")).setHeader("Content-Type", "application/json"))
            val otherUrl = other.url("/").toString().trimEnd('/')
            compose.onNodeWithText("http://ledger.example.org").performTextReplacement(otherUrl)
            compose.onNodeWithText("儲存").performClick()
            compose.onNodeWithText("登入").performClick()
            waitFor("你好，小華")
            assertEquals(otherUrl, ServiceLocator.settings.baseUrl)
            assertEquals("/api/auth/login", other.takeRequest().path)
        }
    }

    @Test
    fun signOutReturnsToLoginAndForgetsTheCookie() {
        server.on("POST", "/api/auth/logout", status = 204)
        server.on("GET", "/api/auth/me", user("小明"), cookie = "sid=abc; Path=/")
        launch()
        waitFor("你好，小明")
        compose.onNodeWithText("登出").performClick()
        waitFor("還沒有帳號？註冊")
        assertEquals("sid=abc", server.received("POST", "/api/auth/logout").single().getHeader("Cookie"))
        assertTrue(ServiceLocator.cookieJar.loadForRequest(ServiceLocator.settings.baseUrl.toHttpUrl()).isEmpty())
    }
}
