/*
 * Sets up the main screen by filling state inherited from BasisMainVpActivity: the view pager,
 * three fragments, three tab labels, two icon lists and two colors. The lists are parallel, so
 * indexes 0, 1 and 2 pair the history, second and me entries across all of them.
 */
package com.yc.historystory.ui

import android.view.View
import com.yc.basis.ui.BasisMainVpActivity
import com.yc.basis.widget.MediumTextView
import com.yc.basis.widget.ViewPagerFixed
import com.yc.historystory.R
import com.yc.historystory.ui.fragment.HistoryFragment
import com.yc.historystory.ui.fragment.MeFragment
import com.yc.historystory.ui.fragment.TwoFragment
import com.yc.historystory.util.DrawableUtils

class MainActivity : BasisMainVpActivity() {

    override fun initView() {
        setContentView(R.layout.activity_main)
        pager = findViewById<ViewPagerFixed>(R.id.vp_main)
        mData.add(HistoryFragment())
        mData.add(TwoFragment())
        mData.add(MeFragment())
        textViews.add(findViewById<MediumTextView>(R.id.tv_main_one))
        textViews.add(findViewById<MediumTextView>(R.id.tv_main_two))
        textViews.add(findViewById<MediumTextView>(R.id.tv_main_three))

        // drawablesY takes the _s icon variants and drawablesN the plain ones, each in the same
        // order as mData and textViews.
        drawablesY.add(DrawableUtils.getDrawable(R.drawable.lishi_s))
        drawablesY.add(DrawableUtils.getDrawable(R.drawable.qimeng_s))
        drawablesY.add(DrawableUtils.getDrawable(R.drawable.wode_s))

        drawablesN.add(DrawableUtils.getDrawable(R.drawable.lishi))
        drawablesN.add(DrawableUtils.getDrawable(R.drawable.qimeng))
        drawablesN.add(DrawableUtils.getDrawable(R.drawable.wode))

        // colorY and colorN follow the same Y/N split as the two icon lists.
        colorY = resources.getColor(R.color.main_color)
        colorN = resources.getColor(R.color.color_AAAAAA)
    }

    override fun baseClick(v: View) {

    }

}
