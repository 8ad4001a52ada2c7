package fr.quadetia.casses.mono.data.importCSV;

import fr.quadetia.casses.data.importCSV.ImportateurTroncons;

import java.util.Collection;

/**
 * Import de Troncons mono-réseau à partir d'un fichier CSV
 *  
 *
 */
public class ImportateurTronconsMono extends ImportateurTroncons {

	@Override
	protected Collection<String> getIdsObligatoires() {
		// Returns the inherited lists unchanged; mono-network tronçons use the base mandatory and
		// predefined fields.
		return idsObligatoires;
	}
	

	@Override
	protected Collection<String> getIdsPredefinis() {
		return idsPredefinis;
	}


}
