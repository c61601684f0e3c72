/*
 * Clips its children to a rounded rectangle the size of the layout. The radius is read once from
 * XML attributes, and the clip path is rebuilt on each size change. Until the first size change,
 * and with the context-only constructor, the radius is 0.
 */
package com.android.isometrix.activities.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout

import com.android.isometrix.R

class RoundCornersLayout : FrameLayout {

    private var cornerRadius = 0f
    /**
     * Stays null until the first onSizeChanged, so children draw unclipped before the first
     * layout.
     */
    private var path: Path? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        loadAttributes(context, attrs, defStyle)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet, defStyle: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundCornersLayout, defStyle, 0)
        // The corner radius is the first attribute of the styleable
        cornerRadius = try {
            array.getDimension(0, 0f)
        } finally {
            array.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val save = canvas.save()
        // Only the children's drawing is clipped; save and restoreToCount keep the clip from
        // reaching later drawing on the canvas.
        path?.also(canvas::clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For example, at 200×100 with a radius of 16, the path is the full bounds with 16-pixel
        // rounded corners.
        val rect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        path = Path().apply {
            addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        }
        path?.close()
    }
}
