/*
 * Shows one stored error request, picked by an id extra. onCreate has the view model load the
 * error, the localised labels and the super-user flag in the background. The observer then fills
 * the text views. The parameter views are made visible only for super users.
 */
package com.android.isometrix.activities.error

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.android.isometrix.R
import com.android.isometrix.core.models.ErrorRequest
import kotlinx.android.synthetic.main.activity_error_details_acitivty.*

class ErrorDetailsActivity : AppCompatActivity() {

    private val errorListViewModel: ErrorListViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error_details_acitivty)
        getErrorDetailsFromDB()
        setObserver()
    }

    private fun setObserver() {
        errorListViewModel.errorsLiveData.observe(this) {
            // For this screen the view model posts a one-element list, so index 0 is the requested
            // error.
            addErrorDetails(it[0])
            addTermsLabels(errorListViewModel.textViewsTerms["request"], requestTextView)
            if (errorListViewModel.isSuperUser) {
                paramsTextView.visibility = View.VISIBLE
                addTermsLabels(errorListViewModel.textViewsTerms["request_parameters"], paramsTextView)
            }
            addTermsLabels(errorListViewModel.textViewsTerms["error_message"], messageTextView)
        }
    }

    private fun getErrorDetailsFromDB() {
        // A missing extra gives id 0.
        val id: Int = intent.getIntExtra("id", 0)
        errorListViewModel.getTermsAndErrorObject(id)
    }

    private fun addTermsLabels(term: String?, textView: TextView) {
        // A missing term leaves the view's existing text unchanged instead of showing a bare
        // colon.
        if (term != null) {
            textView.text = "$term:"
        }
    }

    private fun addErrorDetails(errorRequest: ErrorRequest?) {
        requestUrlTextView.text = errorRequest?.requestURL
        messageErrorTextView.text = errorRequest?.errorDMessage
        if (errorListViewModel.isSuperUser) {
            requestParamsTextView.visibility = View.VISIBLE
            requestParamsTextView.text = errorRequest?.requestParams
        }
    }
}
