package com.lorsarix.accounting.ui.theme

import androidx.compose.material3.Typography

val appTypography = Typography()
