/*
 * Video stand-in: android.widget.VideoView on top of Robolectric's ShadowVideoView, playing
 * through a MediaPlayer (Robolectric's ShadowMediaPlayer, whose media all last Host.MEDIA_MS), so
 * the prepared and completion listeners and looping behave as on a device.
 */
package stand;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.VideoView;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class DeviceVideo extends ShadowVideoView {

    @RealObject
    private VideoView view;
    private MediaPlayer player;

    private void open(Uri uri) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(view.getContext(), uri);
        } catch (IOException e) {
            // A data source that cannot be set throws here. Android's VideoView does not throw in
            // that case; it reports the failure to its OnErrorListener.
            throw new IllegalStateException(e);
        }
        player.setOnPreparedListener(mp -> {
            if (getOnPreparedListener() != null) {
                getOnPreparedListener().onPrepared(mp);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(mp);
            }
        });
        player.prepareAsync();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    @Implementation
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        open(Uri.parse(path));
    }

    @Override
    @Implementation
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        open(uri);
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        if (player != null) {
            player.start();
        }
    }

    @Override
    @Implementation
    protected void pause() {
        super.pause();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    @Implementation
    protected void stopPlayback() {
        super.stopPlayback();
        release();
    }
}
