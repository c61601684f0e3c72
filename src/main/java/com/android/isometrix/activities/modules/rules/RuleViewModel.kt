/*
 * Deletes one rule on the server and, when that call succeeds, removes the same rule from the
 * locally stored rules JSON. deleteRuleRequest builds the payload and calls the API service. Only
 * on a non-null response does it call removeRuleFromInternalMem. That method reads the rules file
 * through RulesFileController, parses it with Gson, drops the rule from its matching instance and
 * writes the whole response back to the same file.
 */
package com.android.isometrix.activities.modules.rules

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.android.isometrix.core.models.Rule
import com.android.isometrix.core.request.ApiClient
import com.android.isometrix.core.response.RulesResponse
import com.google.gson.Gson
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

class RuleViewModel(application: Application) : AndroidViewModel(application) {


    // Function to send a delete rule request
    suspend fun deleteRuleRequest(rule: Rule): Boolean {
        // JSON, IO and HTTP error failures are turned into false; any other exception still
        // reaches the caller.
        return try {
            // The payload is an array holding exactly one object, shaped like [{"rule_id":
            // <ruleId>, "rv": <rv>}].
            val jsonArray = JSONArray()
            val jsonObject = JSONObject()
            jsonObject.put("rule_id", rule.ruleId)
            jsonObject.put("rv", rule.rv)
            jsonArray.put(jsonObject)

            val apiService = ApiClient.getApiServiceForUserUrl(getApplication<Application>(), null)
            val requestBody = ApiClient.getRequestBody(jsonArray.toString())

            // A null response returns false without touching the local file, so the cached rules
            // stay as they were.
            if (apiService.deleteRules(requestBody) != null) {
                removeRuleFromInternalMem(rule)
                true
            } else {
                false
            }
        } catch (e: JSONException) {
            false
        } catch (e: IOException) {
            false
        } catch (e: HttpException) {
            false
        }
    }



    // Function to remove a rule from the internal memory
    private fun removeRuleFromInternalMem(rule: Rule) {
        val fileJson =
            RulesFileController.readFromFile(getApplication<Application>(), RulesFileController.rulesName)
        val rulesResponse = Gson().fromJson(fileJson, RulesResponse::class.java)
        // If the stored text parses to null, nothing is written back.
        if (rulesResponse != null) {
            val instances = rulesResponse.instances

            if (instances != null) {
                // Only the first instance with the rule's moduleInstanceId is changed; if none
                // matches, the file is still rewritten with unchanged content.
                instances.firstOrNull { it.moduleInstanceId == rule.moduleInstanceId
                }?.apply {
                    removeRule(rule.ruleId)
                }
                rulesResponse.instances = instances
                val updatedFileJson: String = Gson().toJson(rulesResponse)
                RulesFileController.writeToFile(updatedFileJson, getApplication<Application>(), RulesFileController.rulesName)
            }
        }
    }

}
