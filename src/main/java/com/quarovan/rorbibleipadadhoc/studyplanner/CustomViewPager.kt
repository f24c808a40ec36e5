/*
 * ViewPager whose swiping can be turned off: with swipeEnabled false, it neither handles nor
 * intercepts touch events, so children still receive touches.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class CustomViewPager: ViewPager {

    var swipeEnabled:Boolean = true

    /**
     * Only the XML-inflation constructor exists, so this view can only be built with attributes.
     */
    constructor(context:Context, attrs: AttributeSet):super(context,attrs)

    override fun onTouchEvent(event:MotionEvent): Boolean {

        return if(swipeEnabled)
            super.onTouchEvent(event) else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent):Boolean {

        return if (swipeEnabled)
            super.onInterceptTouchEvent(event) else false
    }

    override fun removeViewAt(index: Int) {

        super.removeViewAt(index)
    }

   /**
    * This has the same effect as setting swipeEnabled directly.
    */
   fun setPagingEnabled(enabled:Boolean){

       swipeEnabled = enabled

   }

}
