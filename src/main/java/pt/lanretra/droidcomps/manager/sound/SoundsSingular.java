package pt.lanretra.droidcomps.manager.sound;

import android.content.Context;

/**
 * Plays one sound at a time: starting a sound stops the one playing.
 */
public abstract class SoundsSingular extends SoundsBase {

    // No initialiser: SoundsBase's constructor runs before field initialisers of this class.
    private Integer streamId;

    protected SoundsSingular(Context context) {
        super(context);
    }

    @Override
    protected int getMaxStreams() {
        // One stream matches the single streamId this class tracks.
        return 1;
    }

    @Override
    public int playSound(int ID, float volume, boolean loop) {
        // Stopping first means streamId never refers to a stream that can no longer be stopped.
        stopSound();
        // The returned stream id is kept so that stopSound and isPlaying refer to the latest
        // sound.
        streamId = super.playSound(ID, volume, loop);
        return streamId;
    }

    public void stopSound() {
        stopSound(streamId);
        streamId = null;
    }

    /**
     * True from playSound until stopSound, even if a non-looping sound has already ended.
     */
    public boolean isPlaying() {
        return streamId != null;
    }
}
