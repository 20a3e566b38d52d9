/*
 * Serializable category record that can nest subcategories in children; properties with defaults
 * may be omitted from decoded input.
 */
package com.lorsarix.accounting.data.api

import kotlinx.serialization.Serializable

@Serializable
data class CategoryDto(
    val id: Int,
    val name: String,
    val kind: CategoryKind,
    val parentId: Int? = null,
    val color: String? = null,
    val icon: String? = null,
    val isArchived: Boolean = false,
    val sortOrder: Int = 0,
    val children: List<CategoryDto> = emptyList(),
)
