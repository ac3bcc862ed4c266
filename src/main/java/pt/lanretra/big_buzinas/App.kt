/*
 * Stores the running Application statically in onCreate so that adMob() can lazily build and then
 * reuse one AdMobUtils.
 */
package pt.lanretra.big_buzinas

import android.app.Application
import pt.lanretra.big_buzinas.Utils.AdMobUtils

class App: Application() {
    companion object {
        private var instance: App? = null

        @JvmStatic
        fun adMob(): AdMobUtils {
            // Throws if called before onCreate has set instance.
            instance!!.let {
                if (it.admob == null)
                    it.admob = AdMobUtils(it.baseContext)

                return it.admob!!
            }
        }
    }

    var admob: AdMobUtils? = null

    override fun onCreate() {
        super.onCreate()

        instance = this
    }
}
