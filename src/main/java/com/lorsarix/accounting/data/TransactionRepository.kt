package com.lorsarix.accounting.data

import com.lorsarix.accounting.data.api.SaveTransactionRequest
import com.lorsarix.accounting.data.api.TransactionDto
import com.lorsarix.accounting.data.api.TransactionListDto
import java.time.LocalDate

/**
 * Transaction CRUD. Stateless; talks to the API and wraps results in [ApiResult].
 */
class TransactionRepository {

    /** Lists transactions between [from] and [to]. */
    suspend fun list(from: LocalDate, to: LocalDate): ApiResult<TransactionListDto> =
        apiCall { ServiceLocator.api().transactions(from.toString(), to.toString()) }

    /** Creates a transaction and returns the created record. */
    suspend fun create(request: SaveTransactionRequest): ApiResult<TransactionDto> =
        apiCall { ServiceLocator.api().createTransaction(request) }

    /** Updates an existing transaction. */
    suspend fun update(id: Int, request: SaveTransactionRequest): ApiResult<TransactionDto> =
        apiCall { ServiceLocator.api().updateTransaction(id, request) }

    /** Deletes by id. */
    suspend fun delete(id: Int): ApiResult<Unit> =
        apiCall { ServiceLocator.api().deleteTransaction(id) }
}
