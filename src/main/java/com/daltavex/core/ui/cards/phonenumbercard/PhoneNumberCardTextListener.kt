/*
 * Adapts a HomeFeedCallbacks into a String callback by forwarding each value to onTextChanged.
 */
package com.daltavex.core.ui.cards.phonenumbercard

import app.cards.callbacks.HomeFeedCallbacks

private class PhoneNumberCardTextListener(
    private val receiver: HomeFeedCallbacks,
) : (String) -> Unit {
    override fun invoke(value: String) {
        receiver.onTextChanged(value)
    }
}
