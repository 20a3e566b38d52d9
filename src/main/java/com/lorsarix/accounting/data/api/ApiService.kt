/*
 * Declares the server calls that Retrofit turns into suspend functions, each returning the decoded
 * body or, for logout and delete, nothing. Sign-in and registration calls return the user, the
 * list and report calls take a from/to range as query strings, and create and update share one
 * request body type. A non-2xx response makes a suspend call throw Retrofit's HttpException
 * instead of returning.
 */
package com.lorsarix.accounting.data.api

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The ledger server's API. Paths are relative to the configured base URL; dates are ISO
 * yyyy-MM-dd strings and the session travels in a cookie.
 */
interface ApiService {
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): UserDto

    @POST("api/auth/register")
    suspend fun register(@Body request: RegisterRequest): UserDto

    @GET("api/auth/me")
    suspend fun me(): UserDto

    @POST("api/auth/logout")
    suspend fun logout()

    @GET("api/accounts")
    suspend fun accounts(): List<AccountDto>

    @GET("api/categories")
    suspend fun categories(): List<CategoryDto>

    @GET("api/transactions")
    suspend fun transactions(@Query("from") from: String, @Query("to") to: String): TransactionListDto

    @POST("api/transactions")
    suspend fun createTransaction(@Body request: SaveTransactionRequest): TransactionDto

    /**
     * The id in the path picks the transaction; the body carries its new fields, and the saved
     * transaction comes back.
     */
    @PUT("api/transactions/{id}")
    suspend fun updateTransaction(@Path("id") id: Int, @Body request: SaveTransactionRequest): TransactionDto

    @DELETE("api/transactions/{id}")
    suspend fun deleteTransaction(@Path("id") id: Int)

    @GET("api/reports/summary")
    suspend fun reportSummary(@Query("from") from: String, @Query("to") to: String): SummaryReportDto
}
