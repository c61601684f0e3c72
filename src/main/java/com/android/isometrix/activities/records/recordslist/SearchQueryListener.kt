package com.android.isometrix.activities.records.recordslist

import android.widget.Filter

import androidx.appcompat.widget.SearchView

/**
 * Listener on the SearchView. Passes the entered text to the filter.
 */
class SearchQueryListener(private val filter: Filter?) :
    SearchView.OnQueryTextListener {

    /**
     * Returning false leaves the submit action to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String): Boolean = false

    override fun onQueryTextChange(newText: String): Boolean {
        // Every keystroke refilters; a null filter makes searching do nothing while still
        // consuming the event.
        filter?.filter(newText)
        return true
    }
}
