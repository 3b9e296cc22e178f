/*
 * Builds the item content for a lazy list of countries. For a given index, it draws one clickable
 * full-width row with the flag, name and dial code, then a thin indented divider. Tapping the row
 * passes that country to onSelect. The divider's 36dp start inset is roughly the 24sp flag plus
 * its 12dp end padding, so the divider starts about under the name.
 */
package com.solnotra.sdk.auth.ui.screen.multiLoginScreens.screen3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ec.CountryCode

/**
 * The lambda reads countries[index], so the lazy list must be given this same list's size as its
 * item count, or the lookup throws.
 */
@Suppress("FunctionName")
private fun CountryCodeItemRow(
    countries: List<CountryCode>,
    onSelect: (CountryCode) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val country = countries[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(country) }
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The flag is shown as plain text at a larger size than the other texts.
        Text(
            text = country.flag,
            modifier = Modifier.padding(end = 12.dp),
            fontSize = 24.sp,
        )
        // Weight 1f gives the name all leftover width, which pushes the dial code to the row's
        // end.
        Text(
            text = country.name,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 16.sp,
        )
        Text(
            text = country.dialCode,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
    HorizontalDivider(
        modifier = Modifier.padding(start = 36.dp),
        thickness = 0.5f.dp,
        color = Color(0xFF3A3A3A)
    )
}
