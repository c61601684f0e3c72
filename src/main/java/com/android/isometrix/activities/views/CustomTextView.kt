/*
 * Text view that uses the texta_regular font and shows field values: HTML text, a bold label
 * followed by a coloured value, text ending in an icon, and module-definition fields. Most
 * constructors run setFont, so the font change keeps any bold style that comes from attributes.
 */
package com.android.isometrix.activities.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.android.isometrix.R
import com.android.isometrix.activities.records.recordview.CustomViewUtil
import com.android.isometrix.core.models.ModuleDefinition
import com.android.isometrix.core.util.Constants

class CustomTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        setFont()
    }

    /**
     * This constructor skips setFont, so with style false the default typeface stays.
     */
    constructor(context: Context, style : Boolean) : super(context) {
        if(style) {
            setTypeface(
                ResourcesCompat.getFont(
                    context, R.font.texta_regular
                ), Typeface.BOLD
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setFont()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setFont()
    }

    fun setCustomText(text: String?) {
        if(text != null) {
            this.text = Constants.getHTMLText(text)
        }
    }

    /**
     * includeFontPadding off removes the extra space above and below the glyphs.
     */
    private fun setFont() {
        if(typeface.isBold) {
            setTypeface(
                ResourcesCompat.getFont(
                    context, R.font.texta_regular
                ), Typeface.BOLD
            )
        } else
            setTypeface(
                ResourcesCompat.getFont(
                    context, R.font.texta_regular
                )
            )
        includeFontPadding = false
    }

    fun setTitle(title: String?, fTitle: String) {
        if (title != null) {
            gravity = Gravity.CENTER_VERTICAL

            // trimIndent removes the leading space, so the spans line up. Example: fTitle "Ref:"
            // and title "12" give "Ref: 12 ", with bold over 0..4 and colour from index 5.
            val fullTitle = " $fTitle $title ".trimIndent()
            val s: Spannable = SpannableString(fullTitle)
            s.setSpan(StyleSpan(Typeface.BOLD), 0, fTitle.length, 0)
            s.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.light_blue)),
                fTitle.length + 1,
                fullTitle.length,
                0
            )

            text = s


            layoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
        }
    }

    fun setTextWithImageSpan(initialText: String) {
        // Add a space before the icon
        val textWithSpaceAndSpaces = "$initialText  "
        val spannable = SpannableStringBuilder(textWithSpaceAndSpaces)
        val centeredImageSpan = CenteredImageSpan(context, R.drawable.ic_failed_dependents)
        // The icon replaces the last of the two added spaces, and the first one stays as a gap.
        // Example: "Due" becomes "Due  " with the icon over index 4.
        spannable.setSpan(centeredImageSpan, textWithSpaceAndSpaces.length - 1, textWithSpaceAndSpaces.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = spannable
    }

    fun setModuleDefinitionView(
        moduleDefinition: ModuleDefinition,
        type: String, valueText : String?,
    ) {
        tag = moduleDefinition.isoId

        UIUtils.addContentDescription(this, moduleDefinition.name, type)
        setTextColor(ContextCompat.getColor(context, R.color.blue))

        // Lookup fields show their name as a blue hint. Other fields set text only when valueText
        // is non-empty, so an empty value leaves the current text.
        val isLookup = moduleDefinition.controlType == "lnk"
        var moduleDefinitionTitle = ""
        if(isLookup) {
            moduleDefinitionTitle = moduleDefinition.name ?: ""
            setHintTextColor(ContextCompat.getColor(context, R.color.blue))
            hint = moduleDefinitionTitle

        } else if(valueText != null && valueText.isNotEmpty()) {
                text = valueText
        }
        if(moduleDefinition.isRequired){
            // The title is empty for fields that are not lookups.
            CustomViewUtil.setRedHint(this, moduleDefinitionTitle)
        }
    }
}
