/*
 * Handles a tap on one contact in the dialog. It turns off further selection and starts the
 * authentication transaction for that contact in an IO coroutine. Then, on the calling thread, it
 * reports the pick and updates the dialog. None of the later steps waits for the transaction to
 * finish. The event and the response callback are skipped when BaseCommunicator has no controller.
 */
package com.prirador.v2.android.sdk.view.dialogs

import android.util.Base64
import androidx.lifecycle.lifecycleScope
import com.prirador.v2.android.sdk.R
import com.prirador.v2.android.sdk.dto.ResponseTypes
import com.prirador.v2.android.sdk.main.BaseCommunicator
import com.prirador.v2.android.sdk.view.models.VerifiedContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import models.AuthRequest
import models.OnetapIdentity
import models.SdkResponse
import org.json.JSONObject

internal class OnContactSelected(
    private val dialog: PriradorVerifyContactDialog,
    private val contacts: List<VerifiedContact>,
) : (VerifiedContact, Int) -> Unit {

    override fun invoke(contact: VerifiedContact, position: Int) {
        dialog.canSelect = false
        dialog.requireActivity().lifecycleScope.launch(Dispatchers.IO) {
            BaseCommunicator.startTransaction(AuthRequest().apply {
                identity = OnetapIdentity(contact)
                val ac = dialog.authConfig
                // The template id is set only when tid is neither null nor empty.
                if (!ac.tid.isNullOrEmpty()) setTemplateId(ac.tid!!)
            }, dialog.authConfig)
        }
        BaseCommunicator.controller?.sendEvent("native_onetap_dialog_item_selected", JSONObject().apply {
            put("contact", contact.contact)
            // The uuid is sent as Base64 of its UTF-8 bytes, without line breaks.
            put("uuid", Base64.encodeToString(contact.uuid.toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
        }, null, null)
        BaseCommunicator.controller?.let {
            it.responseCallback.invoke(
                SdkResponse(
                    ResponseTypes.AUTO_FLOW_ACTION,
                    JSONObject().apply {
                        put("actionType", "21000")
                        put("actionDescription", "User selected the identity.")
                    },
                    200,
                )
            )
        }
        // Every contact is marked -1 and then the chosen one is set to 1, so only the chosen one
        // ends up at 1.
        contacts.forEach {
            it.selected = -1
        }
        contact.selected = 1

        dialog.adapter.notifyDataSetChanged()
        dialog.useDifferentTv.setOnClickListener(null)
        dialog.useDifferentTv.isEnabled = false
        dialog.useDifferentTv.alpha = 0.4f

        // Falls back to the built-in string when termsAndConditions or secondTitle is null, or
        // when secondTitle is empty.
        dialog.titleTv.text = dialog
            .termsAndConditions?.secondTitle
            ?.takeIf { it.isNotEmpty() } ?: dialog.requireContext().resources
            .getString(R.string.prirador_login_you_in)
    }
}
