/*
 * Loads an institute's XML file into a DOM tree once, then runs a console menu loop whose options
 * all query that same tree. The options print the institute's attributes, each cycle's code and
 * short name, or the modules whose title starts with "Programa", optionally only those whose
 * parent has numero 1. The XML path comes from GestorConfiguracion. If loading or parsing fails,
 * the program prints a message and ends before the menu is shown.
 */
package org.norvolia.aadd.npz;

import java.io.File;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.norvolia.aadd.npz.gestores.GestorConfiguracion;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppPrincipal {
	
	public static void main(String[] args) {
		AppPrincipal app = new AppPrincipal();

		// cargar árbol DOM
		Document documentoDOM = app.cargarArbolDOMFicheroXML();

		// cargarArbolDOMFicheroXML turns every exception into null, including a null path from a
		// missing "ruta.xml" property, so the menu only runs with a parsed tree.
		if(documentoDOM == null) {
			System.out.println("No se pudo cargar el XML. Revisa la ruta en config.properties");
			return;
		}

		Scanner sc = new Scanner(System.in);
		int opcion;
			
		do {
			System.out.println("INFORMACIÓN INSTITUTO:");
			System.out.println("1. Buscar información instituto ");
			System.out.println("2. Buscar información ciclos");
			System.out.println("3. Buscar información - filtro 1");
			System.out.println("4. Imprimir módulos - filtro 2 ");
			System.out.println("0. Salir");
			System.out.println("**Opción: ");
			if (sc.hasNextInt()) {
				opcion = sc.nextInt();
			} else if (sc.hasNext()) {
				sc.next(); // un valor no numérico se descarta y cuenta como opción no válida
				opcion = -1;
			} else {
				opcion = 0; // fin de la entrada: salir
			}

		switch (opcion) {
			case 0 -> System.out.println("Hasta luego!");
			case 1 -> app.buscarInformacionInstituto(documentoDOM);
			case 2 -> app.buscarInformacionCiclos(documentoDOM);
			case 3 -> app.buscarInformacionModulos(documentoDOM);
			case 4 -> app.buscarInformacionModulosCiclo(documentoDOM);
			default -> System.out.println("Opción no válida.");
		}
				
		} while (opcion != 0);

		sc.close();
    }
	
/**
 * PUNTO 1: Buscar información instituto (nombre y tipo)
 */
	private void buscarInformacionInstituto(Document docDOM) {
		
		// Only the first "instituto" element in document order is read; a missing attribute comes
		// back as an empty string.
		Element instituto = (Element) docDOM.getElementsByTagName("instituto").item(0);

		String nombre = instituto.getAttribute("nombre");
		String tipo = instituto.getAttribute("tipo");

		System.out.println("Instituto - Nombre: " + nombre + " - Tipo: " + tipo);
	
	}
	
/**
 * PUNTO 2: Buscar información ciclos (nombre y código)
 */
	private void buscarInformacionCiclos(Document docDOM) {

		NodeList nodosCiclo = docDOM.getElementsByTagName("ciclo");

		for (int i=0; i < nodosCiclo.getLength(); i++) {
			Element ciclo = (Element) nodosCiclo.item(i);

			String codigo = ciclo.getAttribute("codigo");

			// Reads the trimmed text of the first nombre_corto element under this ciclo.
			var nombre = ciclo.getElementsByTagName("nombre_corto")
				.item(0).getTextContent().trim();

			System.out.println("Ciclo - Nombre: " + nombre + " - Código: " + codigo);
		}
	}
	
/**
 * PUNTO 3: Buscar información - filtro 1
 * Busca módulos cuyo título empieza por 'Programa'
 * Muestra: título, id, ref, número de horas
 */
	private void buscarInformacionModulos(Document docDOM) {

		NodeList nodosModulo = docDOM.getElementsByTagName("modulo");

		// getElementsByTagName matches at any depth in document order, so modules print in file
		// order.
		for (int i = 0; i < nodosModulo.getLength(); i++) {
			Element modulo = (Element) nodosModulo.item(i);

			String id = modulo.getAttribute("id");
			String ref = modulo.getAttribute("ref");

			String titulo = modulo.getElementsByTagName("titulo")
				.item(0).getTextContent().trim();

			String horas = modulo.getElementsByTagName("numerohoras")
				.item(0).getTextContent().trim();

			// filtrar los que empiezan por 'Programa'
			if (titulo.startsWith("Programa")) {
				System.out.println("Módulo - Título: " + titulo + " - id: " + id +
					" - ref: " + ref + " - Horas: " + horas);
			}
		}

	}
	
/**
 * PUNTO 4: Imprimir módulos - filtro 2
 * Busca módulos de primero (numero == 1) cuyo título empieza por 'Programa'
 * Muestra: título, id, ref, número de horas
 */
	private void buscarInformacionModulosCiclo(Document docDOM) {

		NodeList nodosModulo = docDOM.getElementsByTagName("modulo");

		for (int i = 0; i < nodosModulo.getLength(); i++) {
			Element modulo = (Element) nodosModulo.item(i);

			// obtener el curso padre para saber el número
			Element curso = (Element) modulo.getParentNode();
			// The filter uses only the direct parent's attribute and compares it as text, so "1"
			// passes but "01" or " 1" do not.
			String numero = curso.getAttribute("numero");

			// solo primer curso
			if (!"1".equals(numero)) continue;

			String titulo = modulo.getElementsByTagName("titulo")
				.item(0).getTextContent().trim();

			// filtrar que empiezan por 'Programa'
			if (titulo.startsWith("Programa")) {
				// id, ref and hours are read only for modules that pass both filters.
				String id = modulo.getAttribute("id");
				String ref = modulo.getAttribute("ref");

				String horas = modulo.getElementsByTagName("numerohoras")
					.item(0).getTextContent().trim();

				System.out.println("Módulo - Título: " + titulo + " - id: " + id +
					" - ref: " + ref + " - Horas: " + horas);
			}
		}
	}
	
	private Document cargarArbolDOMFicheroXML() {
	
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// no resolver entidades externas (XXE)
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			File fichero = new File(GestorConfiguracion.getRutaFicheroIES());
			Document document = builder.parse(fichero);

			// Merges adjacent text nodes so getTextContent on the elements returns whole strings.
			document.getDocumentElement().normalize();
			return document;
	
		} catch (Exception excepcion) {
			excepcion.printStackTrace();
			return null;
		}
	}

}
