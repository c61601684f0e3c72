/*
 * Sets up an edit field for one record field from a ModuleDefinition: a red required marker,
 * styling, decimal or plain text input, and the starting text picked by language. setCustomArgs
 * fills allRecordValues, which getAllRecordValues later returns, and installs the touch handling.
 * DecimalDigitsInputFilter checks each edit against number patterns. addTextWatcher sends edits,
 * and for checklists focus, to a FieldChangeListener.
 */
package com.android.isometrix.activities.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.InputFilter
import android.text.Spanned
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.isometrix.R
import com.android.isometrix.activities.records.recordview.FieldChangeListener
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.models.RecordValue
import java.util.regex.Pattern

@SuppressLint("ClickableViewAccessibility")
class CustomEditText : AppCompatEditText {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Record values for the other languages: a copy of the given list without the entry shown in
     * the field. It stays null when no values were given, and getAllRecordValues then returns an
     * empty list.
     */
    private var allRecordValues: ArrayList<RecordValue>? = null
    fun setCustomArgs(
        moduleDefinition: ModuleDefinition,
        recordValues: List<RecordValue>?,
        userLanguageId: String?
    ) {
        if (moduleDefinition.isRequired) {
            hint = "*"
            setHintTextColor(ContextCompat.getColor(context, R.color.red))
        }
        tag = moduleDefinition.isoId
        textSize = 18f
        maxLines = 3

        isVerticalScrollBarEnabled = true
        setTypeface(
            ResourcesCompat.getFont(
                context, R.font.texta_regular
            ), Typeface.BOLD
        )
        val drawableBG = background
        UIUtils.setColorFilter2(
            drawableBG,
            ContextCompat.getColor(context, R.color.light_blue)
        )
        setTextColor(ContextCompat.getColor(context, R.color.blue))

        // Decimal fields replace inputType entirely, while every other control type keeps its
        // input class and only adds the no-suggestions flag.
        if (moduleDefinition.controlType == "txb_d")
            addFilterForDecimalET(moduleDefinition.scale)
        else inputType =  inputType or
                android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        var text : String? = null
        if (!recordValues.isNullOrEmpty()) {
            // Only this copy loses the matched entry, so the caller's list stays unchanged.
            allRecordValues = ArrayList(recordValues)
            for(recordValue in recordValues) {
                if(recordValue.isLanguage(userLanguageId)) {
                    text = recordValue.text
                    allRecordValues?.remove(recordValue)
                    break
                }
            }
            // With no language match, the first value is used only when it has no language, and it
            // then stays in allRecordValues.
            if(text == null && recordValues[0].languageId == null) {
                text = recordValues[0].text
            }
            if(text != null) {
                UIUtils.setTextWSpecialChars(this, text)
            }
        }
        setTouchListener()
    }

    /**
     * A negative scale gives the signed decimal keyboard with no digit check, and otherwise the
     * filter replaces any filters already set.
     */
    private fun addFilterForDecimalET(scaleValue: Int) {
        inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL or
                android.text.InputType.TYPE_NUMBER_FLAG_SIGNED

        if (scaleValue > -1){
            val DECIMAL_DIGIT = scaleValue

            filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(DECIMAL_DIGIT))

        }
    }


    /**
     * Accepts an edit only if the resulting text is empty, a lone separator, or a number with an
     * optional leading minus. The integer part is a single 0, a nonzero digit plus up to nine more
     * digits, or nothing, followed by at most decimalDigits fraction digits after a dot or comma.
     * It returns "" to drop the edit and null to keep it. Example with decimalDigits 2: "12.34"
     * and "-0,5" pass, while "12.345" and "05" are dropped.
     */
    inner class DecimalDigitsInputFilter(private val decimalDigits: Int) : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            destination: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {

            // Builds the text as it would read after the edit: it cuts out dstart..dend, then
            // inserts the whole source at dstart. Example: destination "1.5", dstart 3, dend 3,
            // source "7" gives "1.57".
            val completeString =
                destination.toString().substring(0, dstart) + destination.toString()
                    .substring(dend)
            val textCompleteString =
                completeString.substring(0, dstart) + source.toString() + completeString.substring(
                    dstart
                )

            val matcher = Pattern.compile(
                "(-)(([1-9]{1}[0-9]{0,9})?|[0]{1})((\\.[0-9]{0," + decimalDigits + "})?)|(\\.)?"
            ).matcher(
                textCompleteString
            )
            val intMatcher =
                Pattern.compile("(([1-9]{1}[0-9]{0,9})?|[0]{1})((\\.[0-9]{0," + decimalDigits + "})?)|(\\.)?")
                    .matcher(
                        textCompleteString
                    )

            /*Decimals Regex Comma*/
            val matcherDecimalFormat = Pattern.compile(
                "(([1-9]{1}[0-9]{0,9})?|[0]{1})((,[0-9]{0," + decimalDigits + "})?)|(,)?"
            ).matcher(
                textCompleteString
            )
            val matcherDecimalFormatNumber = Pattern.compile(
                "(-)(([1-9]{1}[0-9]{0,9})?|[0]{1})((,[0-9]{0," + decimalDigits + "})?)|(,)?"
            ).matcher(
                textCompleteString
            )
            /*Decimals Regex Comma*/
            if (decimalDigits == 0) {
                // The patterns still accept a trailing separator such as "12.", so when no
                // fraction digits are allowed a typed separator is refused here.
                if (source == "." || source == ",") return ""
            }


            if (!matcher.matches() && !matcherDecimalFormat.matches() && !intMatcher.matches() && !matcherDecimalFormatNumber.matches()) {
                return ""
            }
            return null
        }
    }

    /**
     * Releasing Back also drops focus, and calling super keeps the usual keyboard handling.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // clear focus when the back key is released
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * Sets isTranslatable on the stored objects themselves and returns the same list.
     */
    fun getAllRecordValues(isTranslatable: Boolean): List<RecordValue> {
        val list = allRecordValues ?: return ArrayList()
        for (rv in list) {
            rv.isTranslatable = isTranslatable
        }
        return list
    }

    private fun setTouchListener() {
        // Each touch asks the parent not to intercept, so a scrolling container does not take
        // drags meant for this scrolling field. On release, view.parent.parent may intercept
        // again. Returning false lets the field handle the event as usual.
        setOnTouchListener { view, motionEvent ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            val action = motionEvent.action
            if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                view.parent.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }

    /**
     * Text set before this watcher exists, as in setCustomArgs, is never reported.
     */
    fun addTextWatcher(listener: FieldChangeListener, moduleDefId: String, isChecklist: Boolean) {
        this.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if(!isChecklist)
                    listener.onRecordChangedListener(true, moduleDefId)
                else
                    listener.onQuestionFieldChangedListener(editable.toString(), moduleDefId)
            }
        })
        if (isChecklist)
            // This replaces any focus listener already set.
            this.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus && this@CustomEditText.text != null) listener.onFocusField(
                    this@CustomEditText.text.toString(), moduleDefId
                )
            }
    }
}
