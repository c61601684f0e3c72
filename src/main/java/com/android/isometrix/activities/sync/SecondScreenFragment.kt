/*
 * Shows the synchronizing screen. It fills the sync and welcome labels from arguments while
 * inflating, then reports itself to the shared view model by posting "2" to fragmentNo once the
 * view exists.
 */
package com.android.isometrix.activities.sync

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.android.isometrix.R
import com.android.isometrix.activities.views.UIUtils

class SecondScreenFragment : Fragment() {
    private val syncFrViewModel : SyncFrViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_synchronizing, container, false)
        val extras = arguments
        if (extras != null) {
            UIUtils.addTranslatedText(root.findViewById<TextView>(R.id.syncTextView), extras.getString("sync"))
            UIUtils.addTranslatedText(root.findViewById<TextView>(R.id.welcomeTextView), extras.getString("welcomeMessage"))
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // postValue hands the value to the main thread asynchronously, so observers of fragmentNo
        // see "2" only after this callback returns.
        syncFrViewModel.fragmentNo.postValue("2")
    }
}
