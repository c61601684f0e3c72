/*
 * Reports the span's width and enlarges the line's font metrics when the image is taller than the
 * text, then draws the image centred on the text rather than on the baseline.
 */
package com.android.isometrix.activities.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

import androidx.annotation.DrawableRes

/**
 * An image span drawn centred on the line's text instead of sitting on the baseline, so an icon
 * after a name lines up with the letters beside it.
 */
class CenteredImageSpan(context: Context, @DrawableRes resourceId: Int) : ImageSpan(context, resourceId) {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            // Grow the line around the text's centre when the image is taller than the text.
            val paintFm = paint.fontMetricsInt
            val fontHeight = paintFm.descent - paintFm.ascent
            val centerY = paintFm.ascent + fontHeight / 2
            // Example: ascent -20 and descent 5 give a font height of 25 and centerY -8. A 40 px
            // image then gives ascent min(-20, -28) = -28 and descent max(5, 12) = 12.
            fm.ascent = minOf(paintFm.ascent, centerY - bounds.height() / 2)
            fm.descent = maxOf(paintFm.descent, centerY + bounds.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // The width is the drawable's right edge, which equals its width when its bounds start at
        // 0.
        return bounds.right
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        val fm = paint.fontMetricsInt
        // Centre of the text on this line, measured from the baseline y.
        val transY = y + (fm.descent + fm.ascent) / 2 - drawable.bounds.height() / 2
        // Save and restore keep the translation from shifting whatever the canvas draws next.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
