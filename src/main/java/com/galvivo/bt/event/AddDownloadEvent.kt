package com.galvivo.bt.event

/** Posted when a torrent has been added; the tab activity then opens the download screen. */
class AddDownloadEvent
