/*
 * Releases the player captured at construction when playback completes, not the callback argument.
 */
package com.common.walker.modules.home

import android.media.MediaPlayer

class MediaPlayerReleaseListener(val mediaPlayer: MediaPlayer): MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer?) {
        mediaPlayer.release()
    }

}
