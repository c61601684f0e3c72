package com.android.isometrix.activities.modules.rules

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.android.isometrix.R
import com.android.isometrix.activities.views.InternetConnectionUtil
import com.android.isometrix.core.models.Instance
import com.android.isometrix.core.response.RulesResponse
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

/**
 * Files live in app-private storage with ".txt" added to the given name, so "rules" becomes
 * "rules.txt".
 */
object RulesFileController {

    /**
     * Changing this moves every read and write of the rules cache to a different file.
     */
    var rulesName = "rules"



    // Function for writing the input data to a file with the given name
    fun writeToFile(data: String?, context: Context, fileName:String) {
        // MODE_PRIVATE replaces any existing content. IO errors are swallowed, so the caller
        // cannot tell whether the write happened.
        try {
            // Open a file output stream for writing with the given file name
            val outputStreamWriter =
                OutputStreamWriter(
                    context.openFileOutput(
                        "$fileName.txt",
                        Context.MODE_PRIVATE
                    )
                )
            // Write the input data to the output stream writer
            outputStreamWriter.write(data)
            // Close the output stream writer
            outputStreamWriter.close()
        } catch (ignored: IOException) {
        }
    }


    // Function for reading data from an internal file
    fun readFromFile(context: Context, fileName: String): String {
        // Stays empty when the file is missing or unreadable, since FileNotFoundException is an
        // IOException.
        var returnString = ""
        try {
            // Open file input stream for the given fileName
            val inputStream = context.openFileInput("$fileName.txt")
            if (inputStream != null) {
                // Create an input stream reader and buffered reader
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)

                // Read data from the buffered reader and append to stringBuilder
                val stringBuilder = java.lang.StringBuilder()
                run {
                    var line: String? = null
                    // Lines are appended without separators, so content "a\nb" comes back as "ab".
                    while (run {
                            line = bufferedReader.readLine()
                            line
                        } != null) stringBuilder.append(line)
                }

                // Close the input stream and set the read data as returnString
                inputStream.close()
                returnString = stringBuilder.toString()
            }
        } catch (ignored: IOException) {
        }
        return returnString
    }



    // Function to delete the server file used for inserting data to the server
    fun deleteServerFile(context: Context) {
        // Set the directory to the files directory of the os where the file is stored
        val dir = context.filesDir
        // Create a new File object for the server file
        val file = File(dir, "forServer.txt")
        // Delete the server file
        file.delete()
    }

    fun setNetworkChangeListener(context: Context, onlineImageView: ImageView ) {

            // The icon is always shown. Connectivity is read once per call, and nothing here
            // re-runs on later network changes.
            onlineImageView.visibility = View.VISIBLE


            // Check if the device is connected to the internet and set the online image accordingly
            if (InternetConnectionUtil.isNetworkConnected(context)) {
                onlineImageView.setImageResource(R.drawable.green_dot)
            } else {
                onlineImageView.setImageResource(R.drawable.red_dot)
            }

    }

    // A function that gets the specific instance with the given instanceId from a rules response object
    fun getInstance(context: Context, instanceID: String?): Instance? {
        // Fetch the json file internal storage and parse it to a RulesResponse object
        val fileJson =
            readFromFile(context, rulesName)

        // An empty or missing file parses to null, which makes the lookup below return null.
        val rulesResponse =
            Gson().fromJson(
                fileJson,
                RulesResponse::class.java
            )

        // Iterate through the instances of the "instances" array of the RulesResponse object
        rulesResponse?.instances?.forEach { obj ->
            if (obj.moduleInstanceId == instanceID) {
                // The first match wins. A null instanceID matches an instance whose id is also
                // null.
                return obj
            }
        }

        // If the current instance is not found in the "instances" array of the RulesResponse object
        return null
    }

}
