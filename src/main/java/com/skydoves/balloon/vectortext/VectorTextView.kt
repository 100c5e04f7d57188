package com.skydoves.balloon.vectortext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.text.DrawableTextOptions
import app.ui.TextViewUtils

/** A text view whose compound drawables are set from [DrawableTextOptions]. */
class VectorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var drawableTextViewParams: DrawableTextOptions? = null
        set(value) {
            field = value
            value?.let { TextViewUtils.applyDrawables(this, it) }
        }
}
