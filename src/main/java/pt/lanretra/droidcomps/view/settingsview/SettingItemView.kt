/*
 * Builds a settings row from layout_setting_item, with an icon, a title, an optional summary and
 * an action area. The icon, title and summary come from the SettingItemView XML attributes or from
 * either setInfo overload. The Int overload resolves string resources and forwards to the String
 * one. Children added after inflation land in the action area, and a Checkable child is toggled by
 * clicks on the row's click view.
 */
package pt.lanretra.droidcomps.view.settingsview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.get
import pt.lanretra.droidcomps.R

class SettingItemView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {
    var imageView: ImageView? = null
    var titleTv: TextView? = null
    var summaryTv: TextView? = null
    var actionContent: ViewGroup? = null

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    init {
        // inflate attaches the layout to this view while actionContent is still null, so addView
        // places the inflated children directly in this view.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_setting_item, this)
        imageView = root.findViewById(R.id.icon)
        titleTv = root.findViewById(R.id.mainText)
        summaryTv = root.findViewById(R.id.auxText)
        actionContent = root.findViewById(R.id.actionContent)

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.SettingItemView, 0, 0).also { attr ->
                setInfo(attr.getResourceId(R.styleable.SettingItemView_icon, android.R.drawable.ic_media_play), attr.getString(R.styleable.SettingItemView_title), attr.getString(R.styleable.SettingItemView_summary))
                attr.recycle()
            }
        }
    }

    // Once the layout is inflated, further children go into the action area
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        val actionContent = this.actionContent
        if (actionContent == null) super.addView(child, index, params)
        else {
            actionContent.addView(child, index, params)
            // Each Checkable child that is added replaces the click listener, so the one added
            // last is the one toggled.
            if (child is Checkable) findViewById<View>(R.id.click).setOnClickListener { child.toggle() }
        }
    }

    /**
     * Null or values of zero or below mean "not set": the icon falls back to the default and the
     * texts become null.
     */
    fun setInfo(icon: Int? = -1, @StringRes title: Int? = -1, @StringRes summary: Int? = -1) = setInfo(icon?.takeIf { it > 0 }?:android.R.drawable.ic_media_play, title?.takeIf { it > 0 }?.let { context.getString(it) }, summary?.takeIf { it > 0 }?.let { context.getString(it) })

    fun setInfo(icon: Int, title: String?, summary: String?) = apply {
        imageView?.setImageResource(icon)
        titleTv?.text = title?:""
        // A null or empty summary sets the summary view to GONE; otherwise only its text is set.
        summary.takeIf { it != null && it != "" }?.also { summaryTv?.text = it }?:run { summaryTv?.visibility = View.GONE }
    }

    /**
     * Returns the first child of the action area. androidx get throws IndexOutOfBoundsException
     * when the area is empty, and the result is null only when actionContent is null.
     */
    fun getActionView() = actionContent?.get(0)

    fun setActionDisable(enable: Boolean) {
    }
}
