package com.valletia.ai.business.home.impl.ui

import android.view.View
import com.valletia.ai.business.home.impl.R
import com.valletia.ai.common.ui.fragment.ContainerFragment
import unnamed.HomeCategoryContainerFragmentBinding

/**
 * The home page: a greeting, the category tabs, and a page of bots per category.
 */
class HomeCategoryContainerFragment : ContainerFragment() {

    override val layoutId: Int = R.layout.home_category_container_fragment

    override val binding: HomeCategoryContainerFragmentBinding
        get() = super.binding as HomeCategoryContainerFragmentBinding

    override fun bindView(view: View) = HomeCategoryContainerFragmentBinding.bind(view)

    companion object {
        fun newInstance(): HomeCategoryContainerFragment = HomeCategoryContainerFragment()
    }
}
