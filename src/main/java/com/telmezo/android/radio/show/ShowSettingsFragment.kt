/*
 * Builds a fragment that shows a show's settings list, carrying the Show in the fragment arguments
 * so it survives recreation. Create it through newInstance, because onCreatePresenter reads the
 * "show" argument and requireArguments throws when no arguments were set. The presenter receives
 * the deserialized show, while onCreateView only inflates the layout.
 */
package com.telmezo.android.radio.show

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseFragment
import com.telmezo.android.radio.common.Presenter
import com.telmezo.data.models.Show

/**
 * Fragment that displays a Show settings
 */
class ShowSettingsFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(show: Show): ShowSettingsFragment {
            val args = Bundle()
            // This key must match the one read in onCreatePresenter.
            args.putSerializable("show", show)
            val fragment = ShowSettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreatePresenter(): Presenter {
        // If the key is absent, getSerializable returns null and the cast to the non-null Show
        // throws.
        val show = requireArguments().getSerializable("show") as Show
        return ShowSettingsPresenter(show)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.show_settings_list, container, false)
    }
}
