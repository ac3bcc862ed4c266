package pt.lanretra.big_buzinas.Utils;

import android.content.Context;
import android.media.AudioManager;

import pt.lanretra.big_buzinas.R;
import pt.lanretra.droidcomps.manager.sound.SoundsSingular;
import pt.lanretra.droidcomps.manager.sound.entity.ListSounds;

/**
 * <b>Sounds</b>
 * <p>
 * This class handles the insertion of sounds into the sound manager.
 */
public class Sounds extends SoundsSingular
{
	ListSounds listSounds;
	
	public Sounds(Context con){
		super(con);
	}
	

	/**
	 * Sounds play on the alarm stream, so alarm volume controls them.
	 */
	@Override
	protected int getStreamType(){
		return AudioManager.STREAM_ALARM;
	}


	/**
	 * Method responsible for assigning the sounds to the sound manager
	 * <p>
	 * @param listSounds ListSounds Object for recording
	 * @return ListSounds where to store sounds
	 */
	@Override
	protected ListSounds putSounds(ListSounds listSounds){
		// Sixteen sounds at indexes 0 to 15, one for each entry of enableSoundDefault.
		listSounds.add(0, R.raw.alerta);
		listSounds.add(1, R.raw.boguinhas);
		listSounds.add(2, R.raw.buzina_lata);
		listSounds.add(3, R.raw.carro);
		listSounds.add(4, R.raw.carro_antigo);
		listSounds.add(5, R.raw.carro_antigoo);
		listSounds.add(6, R.raw.carroantigo2);
		listSounds.add(7, R.raw.criancas);
		listSounds.add(8, R.raw.futbol);
		listSounds.add(9, R.raw.navio_cortar);
		listSounds.add(10, R.raw.extremely_loud);
		listSounds.add(11, R.raw.godfather);
		listSounds.add(12, R.raw.ole);
		listSounds.add(13, R.raw.running_horn);
		listSounds.add(14, R.raw.tropa);
		listSounds.add(15, R.raw.soccer_horn);
		
		this.listSounds = listSounds;
		
		return listSounds;
	}
	
	
	/**
	 * Valid only after putSounds has run, otherwise listSounds is null.
	 */
	public int getSoundId(int index)
	{
	return (Integer) listSounds.get(index).getSound();
	}
	
}
