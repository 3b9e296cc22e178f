/*
 * Base activity that lazily builds a component manager. On each create, it fetches a retained view
 * model from that manager's owner and keeps the view model's saved-state holder. The holder's
 * creation extras are filled in onCreate and cleared in onDestroy. Both component() and onCreate
 * go through getComponentManager, so the manager is created on whichever of them runs first. The
 * default view model factory is replaced by a delegating factory that wraps the superclass
 * factory.
 */
package com.daltavex.video_public.ivs.broadcast.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.facebook.appevents.k
import com.google.common.collect.ImmutableMap
import com.google.firebase.messaging.m_2
import components.ComponentManager
import components.RetainedViewModel
import hilt.ComponentHolder
import listeners.ContextListener
import providers.IndexedProvider
import services.ActivityComponent
import state.SavedStateHolder
import viewmodel.ComponentViewModelFactory
import viewmodel.DelegatingViewModelFactory
import viewmodel.FactoryEntryPoint
import java.util.Objects

abstract class Hilt_MainActivity : AppCompatActivity(), ComponentHolder {
    /**
     * Set in onCreate and read in onDestroy to clear the holder's extras; the null check there
     * covers a destroy that happens before this is assigned.
     */
    @JvmField
    var viewModelHolder: SavedStateHolder? = null

    /**
     * Volatile so that the unlocked first null check in getComponentManager sees a manager
     * published by another thread.
     */
    @JvmField
    @Volatile
    var componentManager: ComponentManager? = null

    @JvmField
    val componentManagerLock = Any()

    @JvmField
    var injected = false

    init {
        // Registered in the constructor, so the listener is in place before the activity's context
        // becomes available.
        addOnContextAvailableListener(ContextListener(this, 2))
    }

    /**
     * Double-checked locking: the second check inside the lock stops two racing threads from each
     * creating a manager.
     */
    fun getComponentManager(): ComponentManager {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    final override fun component(): Any {
        return getComponentManager().getComponent()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val retainedManager = getComponentManager().target as ComponentManager
        val owner = retainedManager.owner
        val activity = retainedManager.target as ComponentActivity
        val factory = ComponentViewModelFactory(activity, 1)
        val viewModelStore = owner.viewModelStore
        val creationExtras = owner.defaultViewModelCreationExtras
        val provider = m_2(viewModelStore, factory, creationExtras)
        val modelClass = RetainedViewModel::class
        val qualifiedName = modelClass.qualifiedName
        if (qualifiedName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        // The key follows the provider's default-key pattern built from the qualified name, so
        // every create against the same store gets back the same retained instance and therefore
        // the same holder.
        val holder = (provider.e(
            modelClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName"
        ) as RetainedViewModel).savedStateHolder
        viewModelHolder = holder
        // The view model outlives the activity while onDestroy nulls the extras, so every create
        // that follows a destroy refills them with the current activity's creation extras.
        if (holder.extras == null) {
            val defaultViewModelCreationExtras1 = this.defaultViewModelCreationExtras
            val args = arrayOfNulls<Any>(0)
            com.bumptech.glide.g.e(
                holder.isComponentActivity,
                "setExtras should only be called for an Activity that extends ComponentActivity",
                *args
            )
            holder.extras = defaultViewModelCreationExtras1
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val holder = viewModelHolder
        if (holder != null) {
            holder.extras = null
        }
    }

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory()
        (k.n(this, FactoryEntryPoint::class.java) as ActivityComponent).javaClass
        val provider = IndexedProvider(15)
        // Wraps the superclass factory together with an empty map; requireNonNull throws at once
        // if the superclass returns null.
        return DelegatingViewModelFactory(
            ImmutableMap.of(),
            Objects.requireNonNull(defaultViewModelProviderFactory),
            provider
        )
    }
}
