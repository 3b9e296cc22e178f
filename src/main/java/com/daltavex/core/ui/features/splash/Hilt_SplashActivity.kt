/*
 * Base activity that gives the splash screen its dependency component, its view-model factory and
 * a view-model-retained holder for saved-state extras. `componentManager` is created lazily under
 * `lock` and hands out the generated component. `onCreate` must call `super.onCreate` first, then
 * fetch the `ViewModelHolder` from the activity's `ViewModelStore`, so the same holder survives
 * configuration changes. The holder is stored in `viewModelHolder`: `onCreate` gives it creation
 * extras when it has none, and `onDestroy` clears them again.
 */
package com.daltavex.core.ui.features.splash

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ActivityComponentImpl
import callbacks.ContextAvailableListener
import com.bumptech.glide.g
import com.facebook.appevents.k
import com.google.common.collect.ImmutableMap
import com.google.firebase.messaging.m_2
import components.GeneratedComponentManager
import factories.ComponentSupplier
import managers.ActivityComponentManager
import managers.ViewModelHolder
import savedstate.SavedStateHandleHolder
import viewmodel.ActivityEntryPoint
import viewmodel.ComponentViewModelFactory
import viewmodel.HiltViewModelFactory
import java.util.Objects

abstract class Hilt_SplashActivity : AppCompatActivity(), GeneratedComponentManager {

    @JvmField
    var viewModelHolder: SavedStateHandleHolder? = null

    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null

    @JvmField
    val lock = Any()

    @JvmField
    var injected = false

    init {
        // Registered in the constructor so the listener is in place before `onCreate` dispatches
        // context-available callbacks.
        addOnContextAvailableListener(ContextAvailableListener(this, 0))
    }

    fun getComponentManager(): ActivityComponentManager {
        // Double-checked locking: the unsynchronized read skips the lock once the manager exists,
        // and `@Volatile` makes the published reference visible to other threads.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    final override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        val base = super.getDefaultViewModelProviderFactory()
        // Fails early when the activity component is not available
        k.n(this, ActivityEntryPoint::class.java) as ActivityComponentImpl
        // The empty map registers no view-model keys with the wrapping factory.
        val viewModelKeys = ImmutableMap.of<Class<*>, Boolean>()
        val componentSupplier = ComponentSupplier(15)
        return HiltViewModelFactory(viewModelKeys, Objects.requireNonNull(base), componentSupplier)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val retainedManager = getComponentManager().delegate as ActivityComponentManager
        val owner = retainedManager.activity
        val factory = ComponentViewModelFactory(retainedManager.delegate as ComponentActivity, 1)
        val provider = m_2(owner.viewModelStore, factory, owner.defaultViewModelCreationExtras)
        val modelClass = ViewModelHolder::class
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key is the `ViewModelProvider` default key for the class, so every `onCreate` of
        // this activity instance's store gets the same retained holder.
        val holder = (provider.e(
            modelClass,
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$className"
        ) as ViewModelHolder).savedStateHandleHolder
        viewModelHolder = holder
        // Extras are only assigned when absent, so an existing value on the retained holder is
        // never overwritten.
        if (holder.extras == null) {
            val extras = defaultViewModelCreationExtras
            g.e(
                holder.extendsComponentActivity,
                "setExtras should only be called for an Activity that extends ComponentActivity"
            )
            holder.extras = extras
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Dropping the extras keeps the retained holder from holding this activity's creation
        // extras after it is destroyed; the next `onCreate` supplies fresh ones.
        viewModelHolder?.extras = null
    }
}
