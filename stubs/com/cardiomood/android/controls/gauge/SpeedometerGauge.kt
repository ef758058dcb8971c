// Stand-in for the SpeedometerGauge view, which no registry here serves: a half dial with the
// coloured ranges, a tick and a label from the converter at each major step, minor ticks between
// them, and a needle at the speed.
package com.cardiomood.android.controls.gauge

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class SpeedometerGauge(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun interface LabelConverter {
        fun getLabelFor(progress: Double, maxProgress: Double): String
    }

    private class ColoredRange(val begin: Double, val end: Double, val color: Int)

    var maxSpeed = 100.0
    var majorTickStep = 20.0
    var minorTicks = 1
    private var speed = 0.0
    private var labelConverter = LabelConverter { progress, _ -> progress.toInt().toString() }
    private val ranges = mutableListOf<ColoredRange>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setLabelConverter(labelConverter: LabelConverter) {
        this.labelConverter = labelConverter
        invalidate()
    }

    fun addColoredRange(begin: Double, end: Double, color: Int) {
        ranges.add(ColoredRange(begin, end, color))
        invalidate()
    }

    /**
     * Moves the needle at once and only redraws; unlike the library's setSpeed, which animates the
     * needle to the new value, this stub has no animation.
     */
    fun setSpeed(speed: Double) {
        this.speed = speed
        invalidate()
    }

    fun getSpeed(): Double = speed

    /** Degrees on the canvas: 0 is at the left end of the dial (180°), maxSpeed at the right (360°). */
    private fun angle(value: Double) = 180f + 180f * (min(value, maxSpeed) / maxSpeed).toFloat()

    override fun onDraw(canvas: Canvas) {
        val radius = min(width / 2f, height.toFloat()) * 0.9f
        val centerX = width / 2f
        val centerY = height * 0.95f
        fun line(value: Double, from: Float, to: Float) {
            val radians = Math.toRadians(angle(value).toDouble())
            val x = cos(radians).toFloat()
            val y = sin(radians).toFloat()
            canvas.drawLine(centerX + from * x, centerY + from * y, centerX + to * x, centerY + to * y, paint)
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = radius / 8
        val oval = RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
        for (range in ranges) {
            paint.color = range.color
            canvas.drawArc(oval, angle(range.begin), angle(range.end) - angle(range.begin), false, paint)
        }
        paint.color = Color.DKGRAY
        paint.strokeWidth = radius / 60
        paint.textSize = radius / 6
        paint.textAlign = Paint.Align.CENTER
        var tick = 0.0
        while (tick <= maxSpeed) {
            line(tick, radius * 0.8f, radius)
            for (minor in 1..minorTicks) {
                line(tick + majorTickStep * minor / (minorTicks + 1), radius * 0.9f, radius)
            }
            val radians = Math.toRadians(angle(tick).toDouble())
            paint.style = Paint.Style.FILL
            canvas.drawText(labelConverter.getLabelFor(tick, maxSpeed), centerX + radius * 0.65f * cos(radians).toFloat(),
                    centerY + radius * 0.65f * sin(radians).toFloat(), paint)
            paint.style = Paint.Style.STROKE
            tick += majorTickStep
        }
        paint.color = Color.BLACK
        paint.strokeWidth = radius / 25
        line(speed, 0f, radius * 0.85f)
    }
}
