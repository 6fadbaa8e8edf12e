/*
 * An unbound service (onBind returns null) that, when created, registers a provider class name
 * with the plugin component manager and then resets the shared file engine.
 */
package com.galvivo.files.engine

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.galvivo.plugin.ComponentManager

class FileService : Service() {

    companion object {
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        ComponentManager.getInstance().registerProviderClass("com.galvivo.files.XFileProvider")
        FileEngine.instance.reset()
    }
}
