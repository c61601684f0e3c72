/*
 * Shows the values of a string map passed in the "op" extra as a list and returns the one the user
 * taps. addViews copies the values into opItems, binds them through an inline adapter to
 * single-text rows, and starts a background title lookup. ViewHolder puts the tapped text and the
 * incoming "id" extra into an OK result and finishes.
 */
package com.android.isometrix.activities.modules.rules

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.BaseActivity
import com.android.isometrix.activities.views.CustomTextView
import com.android.isometrix.core.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OperatorListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)
        addCustomToolbar(getString(R.string.app_name), false)
        addViews()

    }

    @Suppress("UNCHECKED_CAST")
    private fun addViews() {
        // The generic types are not checked at runtime, so the extra must already be a HashMap of
        // string to string.
        val mapOfOp =  intent.getSerializableExtra("op")  as HashMap<String, String>
        val opItems = arrayListOf<String>()
         // Keys are dropped and rows follow HashMap iteration order, so a map of a to equals and b
         // to less than gives two rows in no fixed order.
         for (key in mapOfOp){
             opItems.add(key.value)
         }

        val itemsRecyclerView = findViewById<RecyclerView>(R.id.itemsRecyclerView)
        itemsRecyclerView.layoutManager = LinearLayoutManager(this)
        itemsRecyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )


        itemsRecyclerView.adapter = object : RecyclerView.Adapter<ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
                // The platform row layout is a single TextView, which is why the holder and the
                // click handler cast itemView to TextView.
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
                return ViewHolder(v)
            }

            override fun onBindViewHolder(vh: ViewHolder, position: Int) {
                var operator = opItems[position]
                (vh.itemView as TextView).text =
                operator
            }

            override fun getItemCount(): Int {
                return opItems.size
            }
        }


        // Replace the toolbar title with the localised app name, if one is stored
        lifecycleScope.launch(Dispatchers.IO) {
            val name = AppDatabase.getAppDatabase(this@OperatorListActivity).languageTermDao().getTermNameEx("isometrix")

            name?.let {
                // Views may only be touched on the main thread, so the update switches back from
                // IO.
                withContext(Dispatchers.Main) {
                    findViewById<Toolbar>(R.id.toolbar1)
                        .findViewById<CustomTextView>(R.id.titleTextView).text = it
                }
            }
        }


    }

    private inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        /**
         * The value comes from the tapped row's text, and the "id" extra that started this
         * activity is passed back unchanged so the caller can tell which item the choice belongs
         * to.
         */
        override fun onClick(v: View) {
            val intent = Intent()
            intent.putExtra("id", getIntent().getStringExtra("id"))
            intent.putExtra("operator", (v as TextView).text)
            setResult(RESULT_OK, intent)
            finish()
        }

        /**
         * The listener is set once per holder, so recycled rows keep it across rebinds.
         */
        init {
            v.setOnClickListener(this)
            (v as TextView).setTextColor(ContextCompat.getColor(this@OperatorListActivity, R.color.blue))
        }
    }
}
