/*
 * Shows the sync start or result screen, shaped entirely by the boolean and string arguments it
 * receives: warning flags hide the sync image and message and reveal dismiss, conflicts, errors
 * and record-error links, while a completed sync with no warnings shows a completion label
 * instead. It talks to the host only through the activity-scoped SyncFrViewModel. It posts screen
 * values to fragmentNo, hands intents over through openFailedRecordsScreen,
 * sendErrorActivityIntent and getIntentForGlobalView, and observes internetStatus to restyle the
 * sync image and message. When the arguments are null, none of this is wired and the layout stays
 * as inflated.
 */
package com.android.isometrix.activities.sync

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.android.isometrix.R
import com.android.isometrix.activities.error.ErrorListActivity
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.InternetStateModel

class FirstScreenFragment : Fragment() {
    /**
     * Scoped to the host activity, so values posted here reach any other component that obtains
     * the same view model from that activity.
     */
    private val syncFrViewModel : SyncFrViewModel by activityViewModels()
    /**
     * Read from the arguments in onViewCreated. warningClickListener uses it to choose between
     * opening the global view with code 3 and posting a conflicts intent.
     */
    private var generalSync:Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sync, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
            val extras = arguments
            if (extras != null) {
                generalSync = extras.getBoolean("generalSync", false)
                val failed = extras.getBoolean("failed")
                val rvMismatched = extras.getBoolean("rvMismatched")
                val failedRequests = extras.getBoolean("failedRequests")
                val welcomeMessage = extras.getString("welcomeMessage")
                val startMessage = extras.getString("startMessage")
                val completedSync = extras.getBoolean("completed_sync")
                val recordErrors = extras.getString("record_errors")
                // Any one failure flag makes this true. For example, failed=false,
                // rvMismatched=true and failedRequests=false give true, so the image and message
                // are hidden and the dismiss row is shown.
                val warningClick = failedRequests || failed || rvMismatched
                // Registered before the visibility changes below. The observer only acts while
                // syncCompletedTextView is GONE, so a completed, warning-free sync keeps its label
                // untouched.
                setObserverForInternetStatus()
                val listener = View.OnClickListener {
                    activity?.onBackPressed()
                }
                if(warningClick || completedSync){
                    view.findViewById<ImageView>(R.id.syncImageView).visibility = View.GONE
                    view.findViewById<TextView>(R.id.syncMessageTextView).visibility = View.GONE
                }
               // With isFromMenu=true and completedSync=false and no warnings, dismiss shows. With
               // completedSync=true and no warnings, it stays hidden.
               if(warningClick || (syncFrViewModel.isFromMenu && !completedSync)){
                    extras.getString("dismiss")?.let {
                        view.findViewById<TextView>(R.id.dismissTextView).text = it
                    }
                    view.findViewById<ConstraintLayout>(R.id.dismissConstraintLayout).visibility = View.VISIBLE
                    view.findViewById<ConstraintLayout>(R.id.dismissConstraintLayout).setOnClickListener(listener)
                }
                if(rvMismatched){
                    extras.getString("view_conflicts")?.let {
                        view.findViewById<AppCompatTextView>(R.id.viewConflictsTextView).text = it
                    }
                    view.findViewById<AppCompatTextView>(R.id.viewConflictsTextView).visibility = View.VISIBLE
                    view.findViewById<AppCompatTextView>(R.id.viewConflictsTextView).setOnClickListener{
                        warningClickListener()
                    }
                    UIUtils.addContentDescription(requireView().findViewById<View>(R.id.viewConflictsTextView),getString(R.string.view_conflicts),"TextView")
                }
               if(failedRequests){
                    view.findViewById<TextView>(R.id.warningMsgTextView).visibility = View.VISIBLE
                    extras.getString("view_errors_term")?.let {
                        view.findViewById<AppCompatTextView>(R.id.viewErrorsTextView).text = it
                    }
                    UIUtils.addContentDescription(requireView().findViewById<View>(R.id.viewErrorsTextView),getString(R.string.view_errors),"TextView")
                    view.findViewById<AppCompatTextView>(R.id.viewErrorsTextView).visibility = View.VISIBLE
                    view.findViewById<AppCompatTextView>(R.id.viewErrorsTextView).setOnClickListener{
                        viewErrorsListener()
                    }
                }
               if(failed){
                    view.findViewById<TextView>(R.id.warningMsgTextView).visibility = View.VISIBLE
                    extras.getString("view_error_records")?.let {
                        view.findViewById<AppCompatTextView>(R.id.viewRecordErrorsTextView).text = it
                    }
                    view.findViewById<AppCompatTextView>(R.id.viewRecordErrorsTextView).visibility = View.VISIBLE
                    UIUtils.addContentDescription(requireView().findViewById<View>(R.id.viewRecordErrorsTextView),getString(R.string.view_error_records),"TextView")
                    view.findViewById<AppCompatTextView>(R.id.viewRecordErrorsTextView).setOnClickListener{
                        // Record errors always go through the global view with code 5, whereas
                        // conflicts use code 3 only when generalSync is set.
                        syncFrViewModel.getIntentForGlobalView(5)
                    }
                }
                // Overrides the warning text whenever the string is present, even if no failure
                // flag made the warning view visible.
                if (recordErrors != null){
                    view.findViewById<TextView>(R.id.warningMsgTextView).text = recordErrors
                }
                UIUtils.addTranslatedText(requireView().findViewById<TextView>(R.id.welcomeTextView), welcomeMessage)
                // When offline, the start message is not set, and "checkInternet" is posted to
                // fragmentNo instead. A null context skips both branches.
                if (completedSync && !warningClick) {
                    view.findViewById<AppCompatTextView>(R.id.syncCompletedTextView).visibility = View.VISIBLE
                    UIUtils.addTranslatedText(requireView().findViewById<TextView>(R.id.syncCompletedTextView), extras.getString("install_completed"))
                    UIUtils.addContentDescription(requireView().findViewById<View>(R.id.syncCompletedTextView),getString(R.string.install_completed),"TextView")
                    view.findViewById<AppCompatTextView>(R.id.syncCompletedTextView).setOnClickListener(listener)
                } else {
                    if (context != null) {
                        if(InternetConnectionUtil.isNetworkConnected(context!!))
                            UIUtils.addTranslatedText(requireView().findViewById<TextView>(R.id.syncMessageTextView), startMessage)
                        else
                            syncFrViewModel.fragmentNo.postValue("checkInternet")
                    }
                }
                // Attached in every case where arguments exist, including when the image was
                // hidden above.
                addSyncButtonListener()
        }
    }




    /**
     * Applies the colour resource, text and alpha from each non-null state, but only while a view
     * exists and the completion label is GONE. If warnings hid the image and message, they are
     * still updated, just not visible.
     */
    private val internetStateObserver : Observer<InternetStateModel> = Observer { t ->
            if (t != null && view!=null) {
                val completedSync = requireView().findViewById<TextView>(R.id.syncCompletedTextView)
                if(completedSync.visibility == View.GONE) {
                    ViewCompat.setBackgroundTintList(view!!.findViewById<View>(R.id.syncImageView), context?.let {
                        ContextCompat.getColorStateList(
                            it,
                            t.color
                        )
                    })
                    view!!.findViewById<TextView>(R.id.syncMessageTextView).text = t.text
                    view!!.findViewById<ImageView>(R.id.syncImageView).alpha = t.alpha
                }
            }
        }

    private fun setObserverForInternetStatus(){
        // Skips registration if anything already observes internetStatus, which stops duplicates.
        // Because the observer is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed, so a recreated view registers again.
        if(!syncFrViewModel.internetStatus.hasObservers()) {
            syncFrViewModel.internetStatus.observe(viewLifecycleOwner, internetStateObserver)
        }
    }



    /**
     * Builds an explicit intent for ErrorListActivity and passes it to the view model rather than
     * starting it here. Does nothing when the fragment is detached.
     */
    private fun viewErrorsListener(){
        activity?.let {
            val intent = Intent(it, ErrorListActivity::class.java)
            syncFrViewModel.sendErrorActivityIntent(intent)
        }
    }


    private fun warningClickListener(){
        if(generalSync) {
            syncFrViewModel.getIntentForGlobalView(3)
        }
        else{
            // An intent with no target, carrying only conflicts=true, handed over through
            // openFailedRecordsScreen.
            val intent = Intent()
            intent.putExtra("conflicts", true)
            syncFrViewModel.openFailedRecordsScreen.postValue(intent)
        }
    }


    private fun addSyncButtonListener(){
        requireView().findViewById<ImageView>(R.id.syncImageView).setOnClickListener {
            // Offline taps are ignored. Only a connected tap posts "1" to fragmentNo.
            if (context != null && InternetConnectionUtil.isNetworkConnected(requireContext())) {
                    syncFrViewModel.fragmentNo.postValue("1")
            }
        }
    }
}
