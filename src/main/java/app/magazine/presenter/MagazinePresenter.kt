/*
 * A presenter built on ContextViewModel that holds a magazine controller and its data entity for a
 * MagazineView navigator. Both are lateinit, so code must assign them before reading them.
 */
package app.magazine.presenter

import android.content.Context
import com.solnotra.sdk.magazine.base.ContextViewModel
import com.solnotra.sdk.magazine.model.Entity
import com.solnotra.sdk.magazine.model.MagazineCard as MagazineController

class MagazinePresenter(context: Context, navigator: MagazineView) :
    ContextViewModel<MagazineView>(context, navigator) {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var controller: MagazineController

    lateinit var data: Entity
}
