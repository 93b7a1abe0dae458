package com.velmero.walker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.walker.MainActivity
import com.common.walker.R
import com.common.walker.UserInfoManager
import com.common.walker.modules.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    private lateinit var token: String

    @Before
    fun signIn() {
        token = login("home" + System.nanoTime())
        UserInfoManager.setToken(token)
    }

    private fun open(): HomeFragment {
        server
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.mainContainer) as HomeFragment
        waitUntil("home screen") {
            fragment.requireView().findViewById<RecyclerView>(R.id.breakthroughRecyclerView).adapter?.itemCount == 3 &&
                fragment.requireView().findViewById<TextView>(R.id.stepCoins).text == "88"
        }
        return fragment
    }

    @Test
    fun homeScreenOpensFilledFromServer() {
        val fragment = open()
        waitUntil("express ad") { fragment.requireView().findViewById<View>(R.id.container).visibility == View.VISIBLE }
        assertEquals("50", fragment.flyCoinsTextViews[0]!!.text.toString())
    }
}
