package com.lorsarix.accounting.data

import com.lorsarix.accounting.data.api.AccountDto
import com.lorsarix.accounting.data.api.CategoryDto

/** Account and category dictionaries. */
class CatalogRepository {

    /** Returns every account. */
    suspend fun accounts(): ApiResult<List<AccountDto>> =
        apiCall { ServiceLocator.api().accounts() }

    /** Returns every category. */
    suspend fun categories(): ApiResult<List<CategoryDto>> =
        apiCall { ServiceLocator.api().categories() }
}
