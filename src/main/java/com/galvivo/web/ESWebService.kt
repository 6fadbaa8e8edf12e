/*
 * A start-only service: onBind returns null, so nothing can bind, and start launches it through
 * the GlobalApp application context.
 */
package com.galvivo.web

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.galvivo.utils.GlobalApp

class ESWebService : Service() {


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        fun start() {
            GlobalApp.context.startService(Intent(GlobalApp.context, ESWebService::class.java))
        }
    }
}
