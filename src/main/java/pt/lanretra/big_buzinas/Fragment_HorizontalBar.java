/*
 * Shows a horizontal selector of horn items, a large sound icon that plays the selected horn while
 * it is held down, and a button that assigns that horn as a ringtone. Selecting an item stores its
 * position as the tag of iv_som, animates the chosen icon onto it and, when background colours are
 * enabled, recolours the content view. The touch and ringtone handlers read that tag, so it is the
 * only shared record of the current selection. Items that PrefManager reports as not enabled send
 * both actions to a rewarded-ad dialog instead. onResume and onPause raise and then restore the
 * system volume around the fragment's visible life.
 */
package pt.lanretra.big_buzinas;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pt.lanretra.big_buzinas.CustomViews.BozinasSelector;
import pt.lanretra.big_buzinas.Utils.AnimationDisplacement;
import pt.lanretra.big_buzinas.Utils.PrefManager;
import pt.lanretra.big_buzinas.Utils.ResourceUtils;
import pt.lanretra.big_buzinas.Utils.RingtoneUtils;
import pt.lanretra.big_buzinas.Utils.Sounds;
import pt.lanretra.big_buzinas.Utils.Vibrate;
import pt.lanretra.big_buzinas.entitys.ItemButton;
import pt.lanretra.droidcomps.view.horizontalListButtons.HorizontalListButtons;
import pt.lanretra.rentcomps.JustificaAdPremio;
import pt.lanretra.rentcomps.dialogs.DialogSimpleRate;
import pt.lanretra.rentcomps.dialogs.MyInterface_JustificaAdPremio;
import pt.lanretra.rentcomps.optionsPopUpList.OptionsPopupWindow;
import pt.lanretra.rentcomps.utils.AdMobBaseUtils;

public class Fragment_HorizontalBar extends Fragment {

    protected View view;
    protected Context context;
    protected ResourceUtils resourceUtils;
    private ImageView ib_setRingTone, iv_som;
    private boolean flashScreen = true;
    private View bd_efect;
    private Sounds sound;
    private Animation treme;
    private Animation flash;
    private View background;
    private int[] colors_screens;
    private int number_screens = 15;

    public static Fragment_HorizontalBar newInstance() {
        return new Fragment_HorizontalBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_horizontal_bar, container, false);
        context = view.getContext();
        resourceUtils = ResourceUtils.getInstance(context);
        sound = new Sounds(context);
        bd_efect = view.findViewById(R.id.bd_efect);
        bd_efect.setVisibility(View.INVISIBLE);
        iv_som = view.findViewById(R.id.iv_som);
        ib_setRingTone = view.findViewById(R.id.ib_setRingTone);

        buildBackgroundColors();

        // Animates the tapped icon from the selector onto iv_som, using the aparece and explode
        // animations inside fragment_content.
        final AnimationDisplacement animationMovement = new AnimationDisplacement(context, view.findViewById(R.id.fragment_content), R.anim.aparece, R.anim.explode);
        BozinasSelector bozinasSelector = view.findViewById(R.id.bozinhasSelector);
        bozinasSelector.setList(getLayouts(number_screens));
        bozinasSelector.setSelectedItem(0);

        bozinasSelector.setOnItemClickListener(new HorizontalListButtons.OnItemClickListener() {
            @Override
            public void onItemClick(View viewClicked, int itemPosition, int itemId) {
                // Position 11 also opens the rate dialog, and the normal selection below still
                // runs afterwards.
                if (itemPosition == 11) {
                    DialogSimpleRate.show(viewClicked.getContext());
                }
                final ImageView orig = viewClicked.findViewById(R.id.iv_icon);
                // The tag is set straight away, before the animation finishes, so a press during
                // the animation already plays the new item.
                iv_som.setTag(itemPosition);
                animationMovement.startAnimation(orig, iv_som, new AnimationDisplacement.OnAplyAnimationSetHorn() {
                    @Override
                    public void onAnimationEnd() {
                        // The large icon only takes the new drawable once the movement animation
                        // has ended.
                        iv_som.setImageDrawable(orig.getDrawable());
                    }
                });
                // background and colors_screens are null unless buildBackgroundColors found the
                // colour preference on, so recolouring is skipped in that case.
                if (background != null && colors_screens != null && colors_screens.length >= itemPosition) {
                    background.setBackgroundColor(colors_screens[itemPosition]);
                }
            }
        });

        // Matches the state set by setSelectedItem(0), so the first item is playable before any
        // click.
        iv_som.setTag(0);
        iv_som.setImageResource(bozinasSelector.getItem(0).icon);
        if (background != null && colors_screens != null) {
            background.setBackgroundColor(colors_screens[0]);
        }

        iv_som.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true on ACTION_DOWN is what makes the view receive the later
                // ACTION_UP; only press and release are handled here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        final Integer position = (Integer) v.getTag();
                        onPlayPressed(v, position);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Release undoes every effect that press started: shake, flash, sound and
                        // vibration.
                        v.clearAnimation();
                        stopFlashAnim();
                        sound.stopSound();
                        Vibrate.stopVibrate();
                        return true;
                    default:
                        return false;
                }
            }
        });


        ib_setRingTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Integer position = (Integer) iv_som.getTag();
                onSetRingtonePressed(v, position);
            }
        });

        changeStatusBarColor();
        initAnimations();
        return view;
    }

    boolean first = true;

    @Override
    public void onResume() {
        super.onResume();
        first = true;
        // Preferences are read again on each resume, so changes made in the settings screen apply
        // when the user returns.
        flashScreen = PrefManager.getInstance(context).flashScreen();
        // The system volume is raised to its maximum first, and the sound's own volume is then set
        // from the stored preference; onPause restores the default system volume.
        sound.setMaxSystemVolume();
        sound.setSoundVolume(PrefManager.getInstance(context).volume());
    }

    @Override
    public void onPause() {
        super.onPause();
        sound.setDefaultSystemVolume();
    }

    // Builds items from drawables named i01, i02, ... stopping at the first missing one
    private List<ItemButton> getLayouts(int size) {
        List<ItemButton> messageItems = new ArrayList<>();
        if (resourceUtils == null) {
            resourceUtils = ResourceUtils.getInstance(context);
        }
        // With number_screens 15 and drawables only up to i12, the loop stops at i13 and returns
        // 12 items with ids 0 to 11.
        for (int i = 0; i < size; i++) {
            try {
                String str = "i" + resourceUtils.putMask(i + 1, "00");
                Integer mId = resourceUtils.getResourceIdDrawable(str);
                messageItems.add(new ItemButton(i, mId));
            } catch (Exception e) {
                break;
            }
        }
        return messageItems;
    }

    private void onPlayPressed(View view, int position) {
        boolean _itemEnabled = PrefManager.getInstance(context).itenEnabled(position);

        // A disabled item neither plays nor shakes; the user is offered the reward dialog for that
        // position instead.
        if (_itemEnabled) {
            // The shake listener set up in initAnimations restarts this animation for as long as
            // the sound is playing, so it lasts as long as the sound rather than a single cycle.
            view.startAnimation(treme);
            startFlashAnim();
            // The loop flag from preferences is passed on, and the sound keeps playing until
            // ACTION_UP calls stopSound.
            sound.playSound(position, PrefManager.getInstance(context).loop());

            if (PrefManager.getInstance(context).vibrate()) {
                Vibrate.startVibrate(context);
            }

        } else {
            showJustificaoDialog(position);
        }
    }

    private void onSetRingtonePressed(View v, final int position) {

        boolean _itemEnabled = PrefManager.getInstance(context).itenEnabled(position);

        if (_itemEnabled) {
            final View.OnClickListener onItemSelected = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sound id is looked up before the menu choice is known, because every
                    // branch except reset needs it.
                    int soundId = sound.getSoundId(position);
                    Integer type = null;
                    switch (v.getId()) {
                        case R.id.ringtone_default:
                            type = RingtoneManager.TYPE_RINGTONE;
                            break;
                        case R.id.ringtone_notification:
                            type = RingtoneManager.TYPE_NOTIFICATION;
                            break;
                        case R.id.ringtone_alarm:
                            type = RingtoneManager.TYPE_ALARM;
                            break;
                        // Reset is handled entirely by RingtoneUtils and returns early, so no type
                        // is applied.
                        case R.id.ringtone_reset:
                            RingtoneUtils.resetRingtones(getContext());
                            return;
                    }
                    // A menu id that matches no case leaves type null, and nothing is changed.
                    if (type != null) {
                        RingtoneUtils.setRingtone(getContext(), type, soundId);
                    }

                }
            };
            OptionsPopupWindow.openPopup(v, R.menu.menu_set_icons, onItemSelected, null);
        } else {
            showJustificaoDialog(position);
        }
    }

    private void showJustificaoDialog(final int position) {
        String titulo = getString(R.string.premio_titulo);
        String mensage = getString(R.string.premio_mensagem);
        String button = getString(R.string.premio_button);
        // Builds the same drawable name that getLayouts uses, so position 0 shows i01 in the
        // dialog.
        String str = "i" + resourceUtils.putMask(position + 1, "00");
        Integer mId = resourceUtils.getResourceIdDrawable(str);
        JustificaAdPremio.showJustificaoDialog(context, titulo, mensage, button, mId, new MyInterface_JustificaAdPremio() {
            @Override
            public void onClick_show() {
                AdMobBaseUtils.RewardedVideoAdItem rewardedVideoAd = App.adMob().getLoadedRewardedVideo();
                // The ad is only shown if one is already loaded; otherwise a load is requested and
                // the user is asked to try again.
                if (rewardedVideoAd != null) {
                    App.adMob().showRewardedVideoAd(getActivity(), rewardedVideoAd, new AdMobBaseUtils.AdRewardedListener() {
                        @Override
                        public void onDetectFim(boolean completo) {
                            // Stores the completion result as the enabled state for this position,
                            // which onPlayPressed and onSetRingtonePressed check on the next
                            // press.
                            PrefManager.getInstance(context)
                                    .itenEnabled(position, completo);
                            // Requests the next rewarded video once this one has finished, so a
                            // later unlock has an ad ready.
                            App.adMob().loadRewardedVideoList();
                        }

                        @Override
                        public void onNotLoadComplete() {
                            Toast.makeText(context, "The video is loading.\nTry again please.", Toast.LENGTH_LONG).show();
                        }
                    });
                    App.adMob().initRewardedVideoAd();
                    App.adMob().initRewardedVideoAd("YOUR_REWARDED_AD_UNIT_ID");
                } else {
                    App.adMob().loadRewardedVideoList();
                    Toast.makeText(context, "The video is loading.\nTry again please.", Toast.LENGTH_LONG).show();

                }
            }
        });
    }


    private void initAnimations() {
        treme = AnimationUtils.loadAnimation(context, R.anim.shake);
        treme.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keep shaking while the sound is still playing
                if (sound != null && sound.isPlaying()) {
                    iv_som.startAnimation(treme);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        flash = AnimationUtils.loadAnimation(context, R.anim.flash);
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Requires the fragment's context to be an Activity, since the view was inflated with
            // it; setStatusBarColor exists only from Lollipop, hence the version check.
            Window window = ((Activity) context).getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void startFlashAnim() {
        // Both start and stop are gated by the same flag, so when flashing is turned off the
        // overlay stays invisible as set in onCreateView.
        if (flashScreen) {
            bd_efect.setVisibility(View.VISIBLE);
            bd_efect.startAnimation(flash);
        }
    }

    private void stopFlashAnim() {
        if (flashScreen) {
            bd_efect.setVisibility(View.INVISIBLE);
            bd_efect.clearAnimation();
        }
    }

    private void buildBackgroundColors() {
        // When the preference is off, background and colors_screens stay null, and the click and
        // initial-colour code checks for that.
        if (PrefManager.getInstance(context).backGroundCollor())
        {

                background = view.findViewById(R.id.fragment_content);
                colors_screens = new int[number_screens];
                int[] colors = getResources().getIntArray(R.array.array_bg_color);
                // Fills one colour per screen by cycling through the resource array; with 15
                // screens and 4 colours, position 14 gets colors[2]. The array must have at least
                // one entry.
                for (int i = 0, j = 0; i < number_screens; i++) {
                    colors_screens[i] = colors[j];
                    j++;
                    if (j >= colors.length) {
                        j = 0;
                    }
                }

        }
    }

    /**
     * Copies a raw resource to the public ringtones folder as an mp3, registers the file in
     * MediaStore with the flag that matches mType, and makes it the default sound of that type. It
     * returns true only if a MediaStore Uri was obtained and set.
     */
    public boolean setSong(Context context, int mType, int id, String titulo) {
        boolean sucess = false;
        byte[] buffer;
        InputStream fIn = context.getResources().openRawResource(id);

        int size = 0;

        try {
            // The buffer is sized from available() and filled by a single read call.
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            return false;
        }

        // The target folder is created if it is missing, and an existing file with the same title
        // is overwritten.
        String path = Environment.getExternalStorageDirectory().getPath() + "/media/audio/ringtones/";
        String filename = titulo + ".mp3";
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }

        try (FileOutputStream save = new FileOutputStream(path + filename)) {
            save.write(buffer);
            save.flush();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }

        // Asks the media scanner to index the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path + filename)));

        File k = new File(path, filename);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, titulo);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.MediaColumns.SIZE, k.length());

        if (RingtoneManager.TYPE_RINGTONE == mType) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        } else if (RingtoneManager.TYPE_NOTIFICATION == mType) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        } else if (RingtoneManager.TYPE_ALARM == mType) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
        }

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
        Uri newUri = null;

        String SELECTION = MediaStore.MediaColumns.DATA + " =?";
        String[] SELECTION_ARGS = {k.getAbsolutePath()};

        // Looks for existing MediaStore rows with the same file path, so that repeated calls
        // update the same row instead of inserting duplicates.
        Cursor cursor = context.getContentResolver().query(uri, null, SELECTION, SELECTION_ARGS, null);
        if (cursor != null) {
            int cursorCount = cursor.getCount();
            if (cursorCount > 0) {
                // Every matching row is updated, and newUri ends up pointing at the last one.
                while (cursor.moveToNext()) {
                    int c_idIdx = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                    String c_id = cursor.getString(c_idIdx);
                    newUri = Uri.withAppendedPath(uri, c_id);
                    context.getContentResolver().update(uri, values, "_id =?", new String[]{c_id});
                }
            } else {
                newUri = context.getContentResolver().insert(uri, values);
            }
            cursor.close();
        }

        // If the query returned no cursor or the insert failed, newUri stays null, no default is
        // changed, and false is returned.
        if (newUri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(context, mType, newUri);
            sucess = true;
        }
        return sucess;
    }


}
