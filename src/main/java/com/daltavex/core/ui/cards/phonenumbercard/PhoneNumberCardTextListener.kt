package com.daltavex.core.ui.cards.phonenumbercard

import phoneinput.PhoneNumberInput

/**
 * Forwards every String it receives unchanged to receiver.onTextChanged.
 */
private class PhoneNumberCardTextListener(
    private val receiver: PhoneNumberInput,
) : (String) -> Unit {
    override fun invoke(value: String) {
        receiver.onTextChanged(value)
    }
}
