/*
 * Loads the list of module instances from the server and opens the rule screen for the one the
 * user picks. Creation first sets up the list and its observer, then either asks for storage write
 * permission or starts the fetch at once; the permission callback starts the fetch when access is
 * granted. Each list delivered by the view model replaces the adapter, and when the launching
 * intent carries "selectedInstanceId" the matching instance is opened directly. Row taps come back
 * through the adapter's listener and open RuleActivity with the same "name" and "instanceId"
 * extras.
 */
package com.android.isometrix.activities.modules.rules

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.isometrix.R
import com.android.isometrix.activities.views.DialogUtils
import com.android.isometrix.activities.views.UIUtils
import com.android.isometrix.core.models.Instance

class InstanceActivity : PreferenceActivity(), InstanceAdapter.InstanceItemListener{

    private val instanceViewModel by viewModels<InstanceViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)
        initViews()
        setObserver()
        // The runtime check only applies from API 23; on older devices the fetch starts straight
        // away. The request code 3 here is the one onRequestPermissionsResult checks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 3)
        } else {
            getObjectsFromServer()
        }
    }

    private fun initViews(){

        findViewById<ImageView>(R.id.networkImageView).visibility = View.VISIBLE
        RulesFileController.setNetworkChangeListener(this, findViewById(R.id.networkImageView) as ImageView)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.itemsRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.itemsRecyclerView).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // An empty adapter is set so the list has an adapter before any data arrives; the observer
        // swaps in a filled one.
        findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter = InstanceAdapter(ArrayList<Instance>(), this)

    }

    private fun setObserver(){

        instanceViewModel.instanceLiveData.observe(this, { list ->

            findViewById<View>(com.metrix.software.solutions.R.id.progressBar).visibility = View.GONE
            // selectInstance is set by the view model before it posts a result, so a null here
            // means the term was not found, and the string resource is used instead.
            val title = instanceViewModel.selectInstance ?: getString(R.string.select_inst)
            addBackButton(title)
            // A null list (failed fetch or null server data) leaves the empty adapter in place;
            // only the progress bar and title change.
            list?.let{

                // A new adapter is built on each emission, so any active search filter starts
                // again from the full list.
                var adapter = InstanceAdapter(list, this)
                findViewById<RecyclerView>(R.id.itemsRecyclerView).adapter = adapter
                // With a preselected id, a match skips the list and opens its rules. With no
                // match, an alert is shown instead.
                intent.getStringExtra("selectedInstanceId")?.let {instanceId ->

                    val instance = list.firstOrNull {
                        it.moduleInstanceId == instanceId
                    }

                    instance?.let {
                        startRuleActivity(instance)
                    } ?: run {

                        // Falls back to the string resource when the server term for this failure
                        // was not loaded.
                        val message = instanceViewModel.canNotDisplayRule ?: getString(R.string.rules_for_instance)
                        DialogUtils.createAlertDialog(this, message, getString(R.string.ok))
                    }
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater = menuInflater
        inflater.inflate(R.menu.search_menu, menu)

        UIUtils.addSearchView(menu, findViewById<RecyclerView>(R.id.itemsRecyclerView), supportActionBar)
        return true
    }

    /**
     * Builds the same intent as startRuleActivity, so both paths give RuleActivity identical
     * extras.
     */
    override fun onInstanceItemClick(instance: Instance) {

        val intent = Intent(this@InstanceActivity, RuleActivity::class.java)
        intent.putExtra("name", instance.systemName)
        intent.putExtra("instanceId", instance.moduleInstanceId)
        startActivity(intent)
    }

    private fun startRuleActivity(instance: Instance){

        val intent = Intent(this@InstanceActivity, RuleActivity::class.java)
        intent.putExtra("name", instance.systemName)
        intent.putExtra("instanceId", instance.moduleInstanceId)
        startActivity(intent)
    }

    private fun getObjectsFromServer(){
        // The progress bar stays visible until the observer receives a result, whether it is a
        // list or null.
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        instanceViewModel.getInstancesFromServer()
    }

    //region Permission
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when {
            // Fetching only goes ahead when the first result is a grant and the request code is 3.
            // Any other outcome shows the denial toast and leaves the list empty.
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 3 -> {
                getObjectsFromServer()
            }
            else -> {
                DialogUtils.makeToast(this, getString(R.string.access_denied))
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
    //endregion
}
