/*
 * Reads and writes three stored records, told apart by the names p.conf (format version and music
 * flag), b.conf (Bonus state) and g.conf (total score), through the RMSHandler callbacks. The
 * static load opens each connection from RMSObjects, creates the record if it is missing, loads it
 * and frees the slot. save writes the profile and game records and saveBonus the bonus record;
 * both leave the connection in its slot.
 */
package sk.minotra.dotsmaniafree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.dotsmaniafree.game.Bonus;
import sk.minotra.dotsmaniafree.rms.RMSHandler;

public class Profile implements RMSHandler {
	
	public static boolean bMusic = true;
	public static boolean bFirstTime = true;

	public static int iTotalScore = 0;
	/**
	 * profile instance
	 */
	static Profile pInstance = new Profile();

	@Override
	public void load(DataInputStream dis, String RMSName) throws IOException {
		if(RMSName.equals("p.conf")){
			// Only version 1 carries the music flag; setDefault writes version 0 alone, so such a
			// record reads back as first run with music on.
			int version = dis.readInt();
			if(version==1){
				bMusic = dis.readBoolean();
				Profile.bFirstTime = false;
			}else{
				bMusic = true;
				Profile.bFirstTime = true;
			}
		}else if(RMSName.equals("b.conf")){
			Bonus.getInstance().load(dis);
		}else if(RMSName.equals("g.conf")){
			iTotalScore = dis.readInt();
		}
	}

	@Override
	public void save(DataOutputStream dos, String RMSName) throws IOException {
		if(RMSName.equals("p.conf")){
			dos.writeInt(1);
			dos.writeBoolean(bMusic);
		}else if(RMSName.equals("b.conf")){
			
			Bonus.getInstance().save(dos);
		}else if(RMSName.equals("g.conf")){
			dos.writeInt(iTotalScore);
		}

	}
	@Override
	public void setDefault(DataOutputStream dos, String RMSName) throws IOException {
		if(RMSName.equals("p.conf")){
			dos.writeInt(0);
		}else if(RMSName.equals("b.conf")){			
			Bonus.getInstance().setDefaults();
			Bonus.getInstance().save(dos);
		}else if(RMSName.equals("g.conf")){
			// The default game record holds whatever iTotalScore is at that moment, 0 unless a
			// score was set first.
			dos.writeInt(iTotalScore);
		}

	}


	public static void load() {

		RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);

		if (!RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].load();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);

		
		
		RMSObjects.createRMSConnect(RMSObjects.RMS_BONUS);

		if (!RMSObjects.rmsConnects[RMSObjects.RMS_BONUS].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_BONUS].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_BONUS].load();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_BONUS);
		
		
		RMSObjects.createRMSConnect(RMSObjects.RMS_GAME);

		if (!RMSObjects.rmsConnects[RMSObjects.RMS_GAME].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_GAME].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_GAME].load();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_GAME);


	}
	public static void saveBonus() {
		RMSObjects.createRMSConnect(RMSObjects.RMS_BONUS);

		if (!RMSObjects.rmsConnects[RMSObjects.RMS_BONUS].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_BONUS].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_BONUS].save();

	}
	public static void save() {
		RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);

		if (!RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].save();



		RMSObjects.createRMSConnect(RMSObjects.RMS_GAME);

		if (!RMSObjects.rmsConnects[RMSObjects.RMS_GAME].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_GAME].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_GAME].save();
	}
}
