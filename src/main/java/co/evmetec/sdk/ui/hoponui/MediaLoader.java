/*
 * Opens a raw resource's file descriptor, hands its offset and length to a new MediaPlayer, and
 * prepares the player synchronously before returning it. create and load are aliases of
 * createPlayer.
 */
package co.evmetec.sdk.ui.hoponui;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;

import java.io.IOException;

/** Loads a sound of res/raw (rk_confirm, rk_error_bip) into a prepared MediaPlayer. */
public final class MediaLoader {

    private MediaLoader() {
    }

    public static MediaPlayer createPlayer(Resources resources, int rawId) throws IOException {
        AssetFileDescriptor afd = resources.openRawResourceFd(rawId);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            // Closed in finally, so the descriptor is released even when setDataSource throws.
            afd.close();
        }
        // prepare blocks until the player is ready and can throw IOException to the caller.
        player.prepare();
        return player;
    }

    public static MediaPlayer create(Resources resources, int rawId) throws IOException {
        return createPlayer(resources, rawId);
    }

    public static MediaPlayer load(Resources resources, int rawId) throws IOException {
        return createPlayer(resources, rawId);
    }
}
