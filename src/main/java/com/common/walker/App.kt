/*
 * Initialises process-wide singletons when the application is created, before any activity runs.
 * UserInfoManager gets its context first because its preferences need it, followed by MMKV
 * storage, the WeChat API, the image loader and the Youliangbao ad vendor.
 */
package com.common.walker

import android.app.Application
import com.common.walker.common.WXManager
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.prinotec.cnadunion.advendor.youliangbao.HBYouliangbaoAdHelper
import com.prinotec.cnframework.mmkv.HBMMKV

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        UserInfoManager.context = this
        HBMMKV.init(this)
        WXManager.init(this)
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
        HBYouliangbaoAdHelper.init(this, Constants.youliangbaoAppId)
    }

}
