/*
 * Extends the platform date dialog to limit the selectable range according to a named validation
 * rule. setMinMaxToDatePicker turns each rule into a lower or upper bound, taken either from the
 * current time or from a relative date. That relative date is parsed with the linked-control
 * format or with a fixed date-time format. setFormatControlDate should be called before it when
 * linked controls use another format.
 */
package com.android.isometrix.activities.views

import android.app.DatePickerDialog
import android.content.Context
import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CustomDatePicker :
        DatePickerDialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, onDateSetListener: OnDateSetListener?, myCalendar: Calendar) : super(context, onDateSetListener, myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH], myCalendar[Calendar.DAY_OF_MONTH])

    /**
     * Used only for the linked-control rules; the relative rules parse with formatRecDate.
     */
    private var formatControlDate = "yyyy-MM-dd"
    private val formatRecDate = "yyyy-MM-dd'T'HH:mm:ss"

    fun setMinMaxToDatePicker(validationDate: String?, relativeDate: String) {
        val datePicker = datePicker
        var minTimeInMilli = 0L
        var maxTimeInMilli = 0L
        // Strict rules move the bound by one day: at 10:00, "future" sets the minimum to 10:00
        // tomorrow, while "futureAndToday" keeps 10:00 today. A null or unknown rule leaves both
        // bounds at zero.
        when (validationDate) {
            "futureAndToday" -> minTimeInMilli = System.currentTimeMillis()
            "future" -> minTimeInMilli = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS
            "afterLinkedControl" -> minTimeInMilli = getTimeStampForDate(relativeDate, formatControlDate) + DateUtils.DAY_IN_MILLIS
            "beforeLinkedControl" -> maxTimeInMilli = getTimeStampForDate(relativeDate, formatControlDate) - DateUtils.DAY_IN_MILLIS
            "relativeFuture" -> minTimeInMilli = getTimeStampForDate(relativeDate, formatRecDate) + DateUtils.DAY_IN_MILLIS
            "relativeFutureAndToday" -> minTimeInMilli = getTimeStampForDate(relativeDate, formatRecDate)
            "pastAndToday" -> maxTimeInMilli = System.currentTimeMillis()
            "past" -> maxTimeInMilli = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS
            "today" -> {
                minTimeInMilli = System.currentTimeMillis()
                maxTimeInMilli = minTimeInMilli
            }
            "relativeToday" -> {
                minTimeInMilli = getTimeStampForDate(relativeDate, formatRecDate)
                maxTimeInMilli = minTimeInMilli
            }
            "relativePast" -> maxTimeInMilli = getTimeStampForDate(relativeDate, formatRecDate) - DateUtils.DAY_IN_MILLIS
            "relativePastAndToday" -> maxTimeInMilli = getTimeStampForDate(relativeDate, formatRecDate)
        }
        // Zero means no bound. If parsing fails, "beforeLinkedControl" gives minus one day and is
        // skipped, but "afterLinkedControl" gives one day after the epoch and is applied.
        if (minTimeInMilli > 0L)
            datePicker.minDate = minTimeInMilli
        if (maxTimeInMilli > 0L)
            datePicker.maxDate = maxTimeInMilli
    }

    // Returns 0 when the date cannot be parsed
    private fun getTimeStampForDate(dateString: String, formatD: String): Long {
        var timestampForDate: Long = 0L
        try {
            val date = SimpleDateFormat(formatD, Locale.getDefault()).parse(dateString)
            if (date != null) {
                timestampForDate = date.time
            }
        } catch (e: ParseException) {
        } catch (nullException: NullPointerException) {
        }

        return timestampForDate
        }

    fun setFormatControlDate(formatControlDate: String) {
        this.formatControlDate = formatControlDate
    }

}
