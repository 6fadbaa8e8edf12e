package com.galvivo.event

/**
 * A download task was created: download lists reload.
 */
class CreateDownloadTaskEvent
