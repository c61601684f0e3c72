/*
 * Builds date strings for display. returnDate chooses today's date or a trimmed stored date by
 * comparing a type id with the TODAYS_DATE and SPECIFIC_DATE ids in Constants. dateByTimeFormat
 * reformats a timestamp, and returnTodaySDate formats the current time. Each call creates its own
 * SimpleDateFormat in the device's default locale.
 */
package com.android.isometrix.core.util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtil {


    /**
     * For SPECIFIC_DATE it keeps the first 10 characters, the yyyy-MM-dd part of an ISO timestamp;
     * any other id returns date unchanged, and TODAYS_DATE ignores date entirely.
     */
    fun returnDate(date: String, dateDefaultTypeId: String?, timeFormat: String?): String {
        var returnedDate = date
        if (dateDefaultTypeId == Constants.TODAYS_DATE) {
            val myFormat = SimpleDateFormat(timeFormat, Locale.getDefault())
            val d = System.currentTimeMillis()
            returnedDate = myFormat.format(Date(d))
        } else if (dateDefaultTypeId == Constants.SPECIFIC_DATE) {
            if (returnedDate.length > 10) {
                returnedDate = returnedDate.substring(0, 10)
            }
        }
        return returnedDate
    }

    /**
     * Input must match yyyy-MM-dd'T'HH:mm:ss.SSS; otherwise it falls back to the first 10
     * characters, and a null format means yyyy-MM-dd.
     */
    fun dateByTimeFormat(date: String, timeFormat: String?): String {
        val dateByTimeFormat = timeFormat ?: "yyyy-MM-dd"
        val myFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault())
        try {
            val parsedDate = myFormat.parse(date)
            if (parsedDate != null)
                return SimpleDateFormat(dateByTimeFormat, Locale.getDefault()).format(parsedDate)
        } catch (e: ParseException) {
        }

        return if (date.length > 10) date.substring(0, 10) else date
    }

    fun returnTodaySDate(timeFormat: String?): String {
        val myFormat = SimpleDateFormat(timeFormat, Locale.getDefault())
        val d = System.currentTimeMillis()
        return myFormat.format(Date(d))
    }
}
