/*
 * Builds category card views and wraps them in CategoryViewHolder for MenuListAdapter, sharing one
 * ImageLoader across holders and sending each card click to clickAction with the card's id.
 */
package com.meldelia.levelup.ui.screens.menulist.adapter.category

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.volley.toolbox.ImageLoader
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.adapters.MenuListAdapter
import com.meldelia.levelup.ui.screens.menulist.category.CategoryViewHolder

/**
 *  Creates the [CategoryViewHolder] for category list items.
 */
internal class CategoryFactory(
    @JvmField internal val imageLoader: ImageLoader,
    private val clickAction: (Long) -> Unit
) {

    fun createView(parent: ViewGroup, layoutRes: Int): View {
        // Passing false keeps the parent's layout params but leaves attaching the view to the
        // caller.
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

        // The view's tag holds the id passed to the click action
        view.setOnClickListener { clickAction(it.tag as Long) }

        return view
    }

    fun createViewHolder(viewGroup: ViewGroup): MenuListAdapter.ModelViewHolder<out MenuListAdapter.ListItem> {
        return CategoryViewHolder(createView(viewGroup, R.layout.levelup_order_ahead_menu_list_category_card), imageLoader)
    }

    companion object {
        const val TYPE_1: Int = 1
        const val TYPE_2: Int = 2
        const val TYPE_3: Int = 3
    }

}
