package fr.quadetia.casses.app;

import java.io.File;

/**
 * Classe singleton donnant des informations sur le mode d'utilisation de l'application.
 * Si isActive = false, l'application est en mode "normal"
 * Sinon, elle fonctionne en mode "esclave", avec un repertoire de sortie des previsions.
 */
public class ModeSlave {
	private static ModeSlave slave = null;

	private File repertoirePrevisions;

	private ModeSlave(){
	}

	public static void init(File _repertoirePrevisions){
		// Each call replaces any earlier instance. After the first call isActive stays true, even
		// for a null directory. Before it, get returns null.
		slave = new ModeSlave();
		slave.repertoirePrevisions = _repertoirePrevisions;
	}

	public static ModeSlave get(){
		return slave;
	}

	public File getRepertoirePrevisions(){
		return repertoirePrevisions;
	}

	public static boolean isActive(){
		if (slave != null){
			return true;
		}
		return false;
	}
}
