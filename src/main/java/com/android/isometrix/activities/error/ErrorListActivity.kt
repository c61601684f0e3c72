/*
 * Lists all stored error requests and opens ErrorDetailsActivity for a tapped row. onCreate
 * registers the observer, then asks the view model to load the errors, passing a string resource
 * as the fallback title. Each emission sets the back-button title. For a non-empty list it also
 * attaches a vertical layout with dividers and a new adapter. The tapped row's id is sent as the
 * "id" extra, which the details screen reads.
 */
package com.android.isometrix.activities.error

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.isometrix.R
import com.android.isometrix.activities.BaseActivity
import com.android.isometrix.core.models.ErrorRequest
import kotlinx.android.synthetic.main.activity_record_list.*

class ErrorListActivity :BaseActivity(), ErrorsListAdapter.ErrorClickHandler {

    private val errorListViewModel: ErrorListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)
        setObserver()
        val errorDefaultName = getString( R.string.errors)
        errorListViewModel.getErrors(errorDefaultName)
    }

    private fun setObserver() {
        errorListViewModel.errorsLiveData.observe(this, {
            // The title term is available here because the view model stores it in textViewsTerms
            // before posting the list.
            addBackButton(errorListViewModel.textViewsTerms["error"])
            if (it.isNotEmpty()) {
                itemsRecyclerView.layoutManager = LinearLayoutManager(itemsRecyclerView.context)
                val dividerItemDecoration = DividerItemDecoration(
                    itemsRecyclerView.context,
                    DividerItemDecoration.VERTICAL
                )
                itemsRecyclerView.addItemDecoration(dividerItemDecoration)
                itemsRecyclerView.adapter = ErrorsListAdapter(it, this)

            }
        })
    }

    override fun onItemClickListener(errorRequest: ErrorRequest?) {
        errorRequest?.let {
            val intent = Intent(this, ErrorDetailsActivity::class.java)
            intent.putExtra("id", errorRequest.id)
            startActivity(intent)
        }

    }
}
