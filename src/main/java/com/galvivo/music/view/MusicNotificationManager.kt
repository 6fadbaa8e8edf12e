/*
 * Builds one ongoing music notification and keeps it updated, using a big and a compact custom
 * RemoteViews whose buttons send broadcasts. getNotification builds the notification once and
 * caches it; on API 26+ it also creates the channel. notifyStatus changes nothing until that has
 * happened. After that, it updates the title, the play/pause icon and the cover on both views and
 * reposts under id 10002. It also records the playing state in the companion flag.
 */
package com.galvivo.music.view

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.galvivo.music.R
import com.galvivo.music.event.MusicPlayEvent
import com.galvivo.music.utils.MusicFileUtils
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.debug.DLog
import java.io.File

class MusicNotificationManager {

    private var notification: Notification? = null


    /**
     * Index 0 is the big layout and index 1 the compact one; the builder depends on this order.
     */
    private val remoteViews:MutableList<RemoteViews> = mutableListOf()
    private val channelId = "CHANNEL_MUSIC_ID"
    private val channelName = "CHANNEL_MUSIC_ID"
    private var channel: NotificationChannel? = null
    private var notificationManager: NotificationManager? =
        GlobalApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    fun getNotification(): Notification? {

        if (notification == null) {
            // Clears the list before adding, so it holds exactly the two views just built.
            remoteViews.removeAll { true }
            remoteViews.add(RemoteViews(GlobalApp.getPackageName(),R.layout.music_notification_big_layout))
            remoteViews.add(RemoteViews(GlobalApp.getPackageName(),R.layout.music_notification_mini_layout))
            bindRemoteViewEvent(remoteViews)

            val builder: NotificationCompat.Builder = NotificationCompat.Builder(GlobalApp.getContext())
            // Tapping the notification body sends the open broadcast rather than starting an
            // activity.
            builder.setCustomBigContentView(remoteViews[0])
                .setCustomContentView(remoteViews[1])
                .setOngoing(true).setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis())
                .setChannelId(channelId)
                .setContentIntent(createBroadcast("com.galvivo.music.ACTION_MUSIC_OPEN") {

                })

            notification = builder.build()
            // FLAG_NO_CLEAR, together with setOngoing, keeps clear-all from removing the
            // notification.
            notification?.flags = notification?.flags?.or(Notification.FLAG_NO_CLEAR)!!
            // Channels exist only from API 26. The notification is only built here, and posting
            // happens later in notifyStatus.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                //指定创建通道的详细信息
                //指定点亮灯提示
                channel?.enableLights(true)
                //设置通道的极光颜色
                channel?.lightColor = Color.WHITE
                //设置通道是否在屏幕属性中显示
                channel?.setShowBadge(true)
                channel?.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                //创建频道的实际操作，创建通知栏之前先完成创建频道操作
                notificationManager?.createNotificationChannel(channel!!)
            }
        }
        return notification!!
    }


    /**
     * The request code is incremented for each PendingIntent. Without this, the three button
     * intents share one action and FLAG_UPDATE_CURRENT would overwrite their extras, so every
     * button would send the last event. On the first build, the big view gets codes 1 to 4 and the
     * compact view 5 to 8, because bindRemoteViewEvent runs before the content intent, which gets
     * 9.
     */
    private var requestCode = 1
    private fun createBroadcast(
        action: String,
        function: Intent.() -> Unit
    ): PendingIntent {
        val pendingIntent =  PendingIntent.getBroadcast(
            GlobalApp.getContext(),
            requestCode++,
            Intent(action).apply(function), PendingIntent.FLAG_UPDATE_CURRENT)
        return pendingIntent
    }



    companion object {
        /**
         * Shared across all instances; only notifyStatus sets it, and isPlaying reads it.
         */
        private var playing = false
        /**
         * Built on first access; lazy synchronizes that first creation by default.
         */
        val instance: MusicNotificationManager by lazy { MusicNotificationManager() }
        fun isPlaying() = playing
    }




    /**
     * Applies one playback event to both cached views. If getNotification has not built the
     * notification yet, it does nothing.
     */
    fun notifyStatus(file: File?,e:MusicPlayEvent) {
        DLog.log("notifyStatus","notifyStatus=" + e.getEvent())
        if(notification != null){
            remoteViews.forEach { view ->
                view.setTextViewText(R.id.music_name,file?.name?:"Unkown")
                val event = e.getEvent()
                event?.let{
                    when(it){
                        // A pause clears the flag and shows the play icon, so the button offers to
                        // resume.
                        MusicPlayEvent.Event.EVENT_PAUSE ->{
                            playing = false
                            view.setImageViewResource(R.id.music_play,R.mipmap.video_icon_play)
                        }
                        // These events set the flag, show the pause icon and reset the cover to
                        // the default disk before loading the file's own cover. A null file throws
                        // at file!! for these events.
                        MusicPlayEvent.Event.EVENT_PLAY,
                        MusicPlayEvent.Event.EVENT_RESUME,
                        MusicPlayEvent.Event.EVENT_NEXT,
                        MusicPlayEvent.Event.EVENT_PREVIOUS -> {
                            playing = true
                            view.setImageViewResource(R.id.music_play,R.mipmap.video_icon_pause)
                            view.setImageViewResource(R.id.iv_cover,R.mipmap.music_icon_disk)
                                    // The first callback replaces the cover through the reflective
                                    // setImageBitmap call. The second callback restores the
                                    // default disk image.
                                    MusicFileUtils.getCoverBitmap(file!!.path,{bitmap ->
                                        bitmap?.let {
                                            view.setBitmap(R.id.iv_cover,"setImageBitmap",bitmap)
                                        }
                                    },{
                                        view.setImageViewResource(R.id.iv_cover,R.mipmap.music_icon_disk)
                                    })
                        }
                        else -> {}
                    }
                }

                // Progress events skip reposting. The notify call sits inside the loop, so every
                // other event posts the notification twice, once per view.
                if(e.getEvent() != MusicPlayEvent.Event.EVENT_PROGRESS_CHANGED){
                    notificationManager?.notify(10002, notification)
                }
            }

        }

    }

    /**
     * Both views get the same four buttons. Previous, next and play/pause share the event action
     * and differ only in the MusicPlayEvent put under "event". The playlist button sends its own
     * action with no extras.
     */
    private fun bindRemoteViewEvent(list:List<RemoteViews>?){
        list?.forEach {
            it.setOnClickPendingIntent(R.id.music_last,createBroadcast("com.galvivo.music.ACTION_MUSIC_EVENT") {
                putExtra("event", MusicPlayEvent(MusicPlayEvent.Event.EVENT_PREVIOUS))
            })
            it.setOnClickPendingIntent(R.id.music_next,createBroadcast("com.galvivo.music.ACTION_MUSIC_EVENT") {
                putExtra("event", MusicPlayEvent(MusicPlayEvent.Event.EVENT_NEXT))
            })
            it.setOnClickPendingIntent(R.id.music_play,createBroadcast("com.galvivo.music.ACTION_MUSIC_EVENT") {
                putExtra("event", MusicPlayEvent(MusicPlayEvent.Event.EVENT_PLAY_PAUSE))
            })
            it.setOnClickPendingIntent(R.id.music_playlist,createBroadcast("com.galvivo.music.ACTION_MUSIC_PLAYLIST") {

            })

        }


    }


}
