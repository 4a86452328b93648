/*
 * Reads the settings file datos/config.properties, relative to the working directory, once on
 * first use of the class, and exposes the XML path stored under ruta.xml.
 */
package org.norvolia.aadd.npz.gestores;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class GestorConfiguracion {

	private static final Properties props = new Properties();

		static {

			try (InputStream flujo = new FileInputStream("datos/config.properties")) {
				props.load(flujo);
			} catch (Exception excepcion) {
        		// After a failed load, props stays empty and getRutaFicheroIES returns null.
        		System.err.println("Error al cargar config.properties: " + excepcion.getMessage());
    		}
}
    public static String getRutaFicheroIES() {
       return props.getProperty("ruta.xml"); 
    }



}
