package com.quarovan.rorbibleipadadhoc.sponsorship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quarovan.rorbibleipadadhoc.BaseFragment
import com.quarovan.rorbibleipadadhoc.R

/**
 * Partnership: what a sponsorship of ROR Bible+ does; "Give Now" opens GiveNowFragment
 * with the user's giving profile (NavigationDrawerFragment.navigateToGiveNowFragment).
 */
class SponsorshipFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sponsorship, container, false)
        view.findViewById<View>(R.id.btn_give_now).setOnClickListener(this)
        return view
    }

    override fun onClick(clickedView: View) {
        if (clickedView.id == R.id.btn_give_now) {
            homeActivity.mNavigationDrawerFragment.navigateToGiveNowFragment()
        }
    }
}
