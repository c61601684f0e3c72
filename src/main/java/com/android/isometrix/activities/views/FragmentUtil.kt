/*
 * Replaces the fragment in a container, optionally adding the change to the back stack. It also
 * opens the full-image fragment with its image path.
 */
package com.android.isometrix.activities.views

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.android.isometrix.activities.records.customviews.image.FullImageFragment
import com.metrix.software.solutions.R

object FragmentUtil {
    fun openFragment(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        idFragment: Int,
        addToBackStack: Boolean
    ) {
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(idFragment, fragment)
        if (addToBackStack) transaction.addToBackStack(null)
        // This commits even after the activity state has been saved, but the change may then be
        // lost on restore.
        transaction.commitAllowingStateLoss()
    }

    fun openFullImgFragment(fragmentManager: FragmentManager, path: String?) {
        val fragment = FullImageFragment() as Fragment
        val args = Bundle()
        args.putString("path", path)
        fragment.arguments = args
        // Always added to the back stack, so Back returns to the earlier screen.
        openFragment(
            fragmentManager,
            fragment,
            R.id.fragment,
            true
        )
    }
}
