/*
 * Base for a sound player built on SoundPool. A subclass supplies the stream type, the stream
 * count and the sound list, and the constructor loads every listed sound into a map from item id
 * to pool sample id. playSound looks an id up in that map and plays it at the play volume, a 0–100
 * scale turned into a 0–1 gain. The volume setters change the system level of the chosen stream
 * through AudioManager and keep the level found at start, so setDefaultSystemVolume can restore
 * it.
 */
package pt.lanretra.droidcomps.manager.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import pt.lanretra.droidcomps.manager.sound.entity.ItemSound;
import pt.lanretra.droidcomps.manager.sound.entity.ListSounds;

public abstract class SoundsBase {

    private Context context;
    private HashMap<Integer, Integer> soundPoolMap;
    private SoundPool soundPool;
    private AudioManager audioManager;
    private int streamType = AudioManager.STREAM_ALARM;
    private int userVolume;
    private int playVolume = 100;
    private int maxVolume;
    private OnLoadCompleteListener onLoadCompleteListener;

    //-----------------------publics

    protected SoundsBase(Context context) {
        this.context = context;
        // init and updateSoundList call the abstract getters and putSounds from inside this
        // constructor, before the subclass's own constructor body has run, so those overrides
        // cannot rely on fields that the subclass sets itself.
        init();
        updateSoundList();
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public int getUserVolume() {
        return userVolume;
    }

    public int getPlayVolume() {
        return playVolume;
    }

    protected void init() {
        streamType = getStreamType();
        soundPool = new SoundPool(getMaxStreams(), streamType, getSrcQuality());
        soundPoolMap = new HashMap<>();

        //Service
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Captured only once, here; setDefaultSystemVolume later restores this value.
            userVolume = audioManager.getStreamVolume(streamType);
            maxVolume = audioManager.getStreamMaxVolume(streamType);
            audioManager.setStreamMute(streamType, false);
        }
        // The listener, set after construction, is told once every sound of the list has loaded.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            private int loaded;

            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                try {
                    // Counts every callback whatever its status, so a sound that failed to load
                    // still counts toward the total.
                    if (++loaded == soundPoolMap.size() && onLoadCompleteListener != null) {
                        onLoadCompleteListener.onLoadComplete();
                    }
                } catch (Exception ignored) {

                }
            }
        });
    }

    protected int getSrcQuality() {
        return 100;
    }

    protected void updateSoundList() {

        ListSounds items = putSounds(new ListSounds());
        if (items != null) {
            for (ItemSound item : items) {
                // A String is loaded as a file path; any other value is cast to Integer and loaded
                // as a resource id.
                if (item.getSound() instanceof String) {
                    soundPoolMap.put(item.getId(), soundPool.load((String) item.getSound(), item.getPriority()));
                } else {
                    soundPoolMap.put(item.getId(), soundPool.load(context, (Integer) item.getSound(), item.getPriority()));
                }
            }
        }
    }

    public void setMaxSystemVolume() {
        if (audioManager != null) {
            // Flags of 0 change the level without showing the system volume panel.
            audioManager.setStreamVolume(
                    streamType, maxVolume,
                    0
            );
        }
    }

    public void setDefaultSystemVolume() {
        if (audioManager != null) {
            audioManager.setStreamVolume(
                    streamType, userVolume,
                    0
            );
        }
    }

    protected abstract ListSounds putSounds(ListSounds itens);

    /**
     * Takes the 0–100 play scale and sets the stream to the same share of getMaxVolume;
     * audioManager is not null-checked here.
     */
    public void setSoundVolume(int volume) {
        playVolume = volume;
        // Update the current stream volume
        audioManager.setStreamVolume(
                streamType, Math.round(volume * maxVolume / 100f),
                0
        );
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        this.onLoadCompleteListener = onLoadCompleteListener;
    }

    public int getSoundVolume() {
        return playVolume;
    }

    //---------------Public Sound

    protected abstract int getStreamType();

    protected abstract int getMaxStreams();

    public int playSound(int ID) {
        return playSound(ID, false);
    }

    public int playSound(int ID, boolean loop) {
        // A playVolume of 100 becomes full gain 1.0, and 50 becomes 0.5.
        float volume = (float) playVolume / 100;
        return playSound(ID, volume, loop);
    }

    public int playSound(int ID, float volume, boolean loop) {
        if (soundPoolMap != null && !soundPoolMap.isEmpty()) {
            // A loop value of -1 repeats until stopped, and 0 plays once. An id missing from the
            // map yields null, which fails when unboxed. Returns the stream id that stopSound
            // takes.
            return soundPool.play(soundPoolMap.get(ID), volume, volume, 1, loop ? -1 : 0, 1f);
        } else {
            throw new AssertionError("\n\n***** ATENTION ***** \n" +
                    "ListSounds is empty! Check the putSounds() method.\n" +
                    "******************** \n");
        }
    }

    /**
     * Takes the stream id returned by playSound; null is ignored.
     */
    public void stopSound(Integer streamID) {
        if (streamID != null) {
            soundPool.stop(streamID);
        }
    }

    //---------------------prot gets

    protected Context getContext() {
        return context;
    }

    protected HashMap<Integer, Integer> getSoundPoolMap() {
        return soundPoolMap;
    }

    protected SoundPool getSoundPool() {
        return soundPool;
    }

    protected AudioManager getAudioManager() {
        return audioManager;
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete();
    }
}
