// Stand-in for the LiveButton library, which no registry here serves: a plain button.
package ru.katso.livebutton

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class LiveButton(context: Context, attrs: AttributeSet?) : Button(context, attrs)
