/*
 * Holds a subscribe call-to-action: display text, a link and an optional nested ClickAction,
 * mapped by Gson and storable with Realm. The copy constructor also copies the nested ClickAction,
 * while copy() passes the existing ClickAction reference into the new object. Equality and hashing
 * cover all three fields, using ClickAction's own equals and hashCode for the nested one.
 */
package com.daltavex.video_public.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

open class SubscribeCta() : RealmObject() {

    @SerializedName("text")
    var text: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("click_action")
    var clickAction: ClickAction? = null

    /**
     * This constructor leaves clickAction null.
     */
    constructor(text: String?, link: String?) : this() {
        this.text = text
        this.link = link
    }

    constructor(text: String?, link: String?, clickAction: ClickAction?) : this() {
        this.text = text
        this.link = link
        this.clickAction = clickAction
    }

    constructor(cta: com.daltavex.video_public.models.SubscribeCta?) : this() {
        if (cta == null) return

        text = cta.text
        link = cta.link
        // A fresh ClickAction is built so the copy and its source do not share the nested object.
        clickAction =
            if (cta.clickAction != null)
                ClickAction(cta.clickAction)
            else
                null
    }

    /**
     * Unlike the copy constructor, the result refers to the same ClickAction instance as this
     * object unless one is passed.
     */
    fun copy(
        text: String? = this.text,
        link: String? = this.link,
        clickAction: ClickAction? = this.clickAction
    ): SubscribeCta = SubscribeCta(text, link, clickAction)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscribeCta) return false

        return text == other.text &&
                link == other.link &&
                clickAction == other.clickAction
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + link.hashCode()
        // A missing click action contributes 0, so text "a", link "b" and no action hash the same
        // whether or not it was ever set.
        result = 31 * result + (clickAction?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SubscribeCta(text=$text, link=$link, clickAction=$clickAction)"
}
