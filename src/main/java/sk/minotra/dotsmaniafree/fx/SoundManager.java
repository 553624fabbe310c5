/*
 * Plays two kinds of audio from the "sfx/" asset folder: tracks through one MediaPlayer per
 * playlist entry, and short effects through a static SoundPool whose sample ids are cached by file
 * name. LoadPlayList opens each track into its player. Play starts asynchronous preparation, and
 * onPrepared then rewinds, applies the looping choice and starts. PlaySfx loads an effect on first
 * use, unless LoadSfxList preloaded it, and records each stream id so Stop and stopSfx can halt
 * it. Every play path first checks bSoundsOn and the screen-lock flag, and the canvas interruption
 * flag where it is tested.
 */
package sk.minotra.dotsmaniafree.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import sk.minotra.dotsmaniafree.X;

public class SoundManager implements MediaPlayer.OnPreparedListener {

    static SoundPool pSoundPool;

    public static boolean bSoundsOn = false;
    private static MediaPlayer[] apPlayers = null;
static     HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();
static     HashMap<String, Boolean> mapSfxPlayersLoaded = new HashMap<String, Boolean>();

public SoundManager() {
	// Allows at most 10 simultaneous effect streams on the music stream; LoadSfxList later
	// replaces this pool.
	pSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
}

public void LoadPlayList(String[] asSoundFiles) {

    apPlayers = null;
    // abPaused is kept parallel to apPlayers; entries whose extension is not mid, mp3 or ogg stay
    // null, and Play returns early for them.
    apPlayers = new MediaPlayer[asSoundFiles.length];
    abPaused = new boolean[asSoundFiles.length];

    for (int n = 0; n < asSoundFiles.length; n++) {
	abPaused[n] = false;

	if (asSoundFiles[n].endsWith("mid") || asSoundFiles[n].endsWith("mp3") || asSoundFiles[n].endsWith("ogg")) {
	    try {
		String sAudioFile = asSoundFiles[n];
		apPlayers[n] = new MediaPlayer();
		apPlayers[n].setOnPreparedListener(this);

		// The leading slash is dropped so the name resolves as a relative path under "sfx/".
		if (sAudioFile.startsWith("/")) {
		    sAudioFile = sAudioFile.substring(1);
		}

		AssetFileDescriptor afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+sAudioFile);
		apPlayers[n].reset();
		// The descriptor is closed in finally whether or not setDataSource succeeds; any exception
		// leaves this slot null.
		try {
		    apPlayers[n].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		} finally {
		    afd.close();
		}
	    } catch (Exception e) {
		apPlayers[n] = null;
		e.printStackTrace();
	    }

	}

    }
}

public void onPrepared(MediaPlayer mp) {
    mp.seekTo(0);
  // loops is read when preparation finishes, so it holds the value set by the most recent Play
  // call; -1 loops forever, and any positive count plays once.
  if (loops == -1) {
      mp.setLooping(true);
  }else{
      mp.setLooping(false);
  }

    mp.start();


}

int loops = -1;
public void Stop() {
    // Tracks are halted first through pauseAll, then every effect stream recorded since the last
    // clear.
    pauseAll();
    // Stops the stream IDs that SoundPool returned for the effects played since the last stop.
    for (int i = 0; i < sfxStreamIDs.size(); i++) {
    	pSoundPool.stop(sfxStreamIDs.get(i));
    }
    sfxStreamIDs.clear();

}

/**
 * Any exception, such as an out-of-range ID or a null slot, is swallowed.
 */
public void stop(int ID){
    try {
	apPlayers[ID].stop();
    } catch (Exception e) {

    }

}
private boolean abPaused[] = null;

/**
 * Playing tracks are stopped rather than paused, so they must be prepared again; Play does this
 * through prepareAsync.
 */
public void pauseAll() {
    if (apPlayers != null)
	for (int i = 0; i < apPlayers.length; i++) {
		if (apPlayers[i] != null) {
		    if (apPlayers[i].isPlaying()) {
			abPaused[i] = true;
			apPlayers[i].stop();
		    }
		}
	}
}

public boolean IsSoundOn() {
    return bSoundsOn;
}

/**
 * Turning sound off halts both tracks and effects at once.
 */
public void SetSoundOn(boolean val) {
    bSoundsOn = val;
    if (!bSoundsOn)
	Stop();

}

public void Play(int iSoundID, int iLoops) {

    if (bSoundsOn && !X.mainCanvas.isInterrupted() && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {

	if (apPlayers == null)
	    return;

	if (apPlayers[iSoundID] == null)
	    return;

	try {

		// For example, Play(id, 3) stores 3 and the track plays once, while Play(id, 0) stores -1
		// and it loops.
		if (iLoops > 0) {
		    loops = iLoops;
		}else{
		    loops = -1;
		}
		// prepareAsync returns at once; playback begins later in onPrepared, and the half volume
		// set next applies before it does.
		apPlayers[iSoundID].prepareAsync();

		abPaused[iSoundID] = false;
		apPlayers[iSoundID].setVolume(0.5f, 0.5f);

	} catch (Exception e) {
	}



    }

}

/**
 * Plays at normal rate without recording the stream for stopSfx.
 */
public static void playSfx(String strFileName) {
    if (bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
	PlaySfx(strFileName, 1, false);
    }
}

static int priority = 0;

static boolean failed = false;
static long lPlaySfxTime = 0;
/**
 * With bCheck true, the stream id is kept in sfxStreamID so stopSfx can stop this effect.
 */
public static void playSfx(String strFileName, boolean bCheck) {
    if (bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
	PlaySfx(strFileName,1,  bCheck);
    }
}

public static void PlaySfx(String strFileName, float fRate, boolean bCheck) {

    if (bSoundsOn && !X.mainCanvas.isInterrupted() && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked) {
		lPlaySfxTime = System.currentTimeMillis();
    // Each call raises the priority, so newer effects win when streams run short; LoadSfxList
    // resets it to 0.
    priority++;
    Integer pID = null;

	    failed = false;

    if (mapSfxPlayers.containsKey(strFileName)) {
		pID = mapSfxPlayers.get(strFileName);
    } else {



	try {
	    AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+strFileName);
	    pID =  pSoundPool.load(pAFD, 1);
	    pAFD.close();
	    mapSfxPlayers.put(strFileName, pID );
	    } catch (Exception e) {
		e.printStackTrace();
		failed = true;
	    }


    }

	// A failed first load is tried once more; if that also fails, the effect is skipped.
	if (pSoundPool==null || failed) {
		try {
		    AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+strFileName);
		    pID = pSoundPool.load(pAFD, 1);
		    pAFD.close();
		    mapSfxPlayers.put(strFileName, pID );
		    } catch (Exception e) {
		e.printStackTrace();
		failed = true;
		    }
	}
    // pID stays null only when no cached id exists and both load attempts threw.
    if (pID == null)
	return;
    int rate = 0;
    // make sure it is loaded
    int counter = 0;
	// SoundPool.play returns 0 on failure, for example while the sample is still decoding; the
	// loop retries every 10 ms up to 1000 times, blocking the caller for about 10 seconds at most.
	// Loop count 0 means play once.
	int res = pSoundPool.play(pID, 1, 1, priority, rate, fRate);
	counter = 0;
	while (res == 0 && counter < 1000) {
		counter ++;
		SystemClock.sleep(10);
		res = pSoundPool.play(pID, 1, 1, priority, rate, fRate);

	}
	// The id is recorded even if it is still 0 after all retries.
	sfxStreamIDs.add(res);
	    if (bCheck) {
		sfxStreamID = res;
		lPlaySfxTime = System.currentTimeMillis();
	    }

}
}

	static public int sfxStreamID = -1;
	static Vector<Integer> sfxStreamIDs = new Vector<Integer>();

	/**
	 * Spins until at least 1000 ms have passed since the last tracked PlaySfx, sleeps another 100
	 * ms, then stops the tracked stream and resets the id to -1.
	 */
	public static void stopSfx() {
		int nulls = 0;
		while ((System.currentTimeMillis() - lPlaySfxTime) < 1000) {
			nulls++;
		}
		try {
			Thread.sleep(100);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (sfxStreamID != -1) {
				pSoundPool.stop(sfxStreamID);
				sfxStreamID = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	public static void LoadSfxList( String[] strFileNames) {

		System.out.println("loading "+strFileNames.length+" sounds");
		// The stream limit is a fifth of the list, so 20 files allow 4 streams; ids already cached
		// for the same names are overwritten.
		pSoundPool = new SoundPool(strFileNames.length/5, AudioManager.STREAM_MUSIC, 0);


	    priority = 0;
	    // One failing file ends the loop, so names after it are not preloaded and load on first
	    // play instead.
	    try {
		for (String name : strFileNames) {

				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+name);
				Integer pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(name, pID );

		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
}
