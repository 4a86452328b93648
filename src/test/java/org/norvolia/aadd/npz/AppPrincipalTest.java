/*
 * Runs AppPrincipal.main as a user does, from the project root with the shipped datos/, typing menu
 * choices on System.in and reading what it prints on System.out.
 */
package org.norvolia.aadd.npz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AppPrincipalTest {

	private static final String M1 = "Módulo - Título: Programación - id: M1 - ref: 0485 - Horas: 256";
	private static final String M4 = "Módulo - Título: Programación de Servicios y Procesos - id: M4 - ref: 0490 - Horas: 60";

	/**
	 * Swaps System.in and System.out, runs main to completion, then restores both in the finally
	 * block so later tests use the real streams even when main throws. Output is autoflushed and
	 * decoded as UTF-8 so accented menu text compares exactly.
	 */
	private static List<String> ejecutar(String entrada) {
		InputStream entradaOriginal = System.in;
		PrintStream salidaOriginal = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream(entrada.getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(salida, true, StandardCharsets.UTF_8));
			AppPrincipal.main(new String[0]);
		} finally {
			System.setIn(entradaOriginal);
			System.setOut(salidaOriginal);
		}
		return salida.toString(StandardCharsets.UTF_8).lines().toList();
	}

	/**
	 * Keeps the lines in printed order, so assertEquals against a List also checks ordering.
	 */
	private static List<String> lineasQueEmpiezanPor(String prefijo, List<String> lineas) {
		return lineas.stream().filter(linea -> linea.startsWith(prefijo)).toList();
	}

	@Test
	void opcion1MuestraNombreYTipoDelInstituto() {
		assertTrue(ejecutar("1\n0\n").contains("Instituto - Nombre: IES Norvolia - Tipo: público"));
	}

	@Test
	void opcion2MuestraCadaCiclo() {
		assertEquals(List.of("Ciclo - Nombre: DAM - Código: IFCS02", "Ciclo - Nombre: ASIR - Código: IFCS01"),
			lineasQueEmpiezanPor("Ciclo", ejecutar("2\n0\n")));
	}

	@Test
	void opcion3MuestraLosModulosProgramaDeAmbosCursos() {
		assertEquals(List.of(M1, M4), lineasQueEmpiezanPor("Módulo", ejecutar("3\n0\n")));
	}

	@Test
	void opcion4MuestraSoloLosModulosProgramaDePrimero() {
		assertEquals(List.of(M1), lineasQueEmpiezanPor("Módulo", ejecutar("4\n0\n")));
	}

	@Test
	void opcionDesconocidaAvisaYCeroTermina() {
		List<String> lineas = ejecutar("7\n0\n");
		// indexOf gives -1 when the warning is absent, so the next check proves it was printed and
		// the farewell check proves it came afterwards.
		int aviso = lineas.indexOf("Opción no válida.");
		assertTrue(aviso >= 0);
		assertTrue(lineas.indexOf("Hasta luego!") > aviso);
	}

	@Test
	void entradaNoNumericaAvisaYVuelveAlMenuYElFinDeLaEntradaTermina() {
		// "abc" gets a warning and the menu again; then input ends, which must close the program.
		// One menu before and one after the warning make two "0. Salir" lines, and the farewell
		// must be the last line.
		List<String> lineas = ejecutar("abc\n");
		assertTrue(lineas.contains("Opción no válida."));
		assertEquals(2, lineasQueEmpiezanPor("0. Salir", lineas).size());
		assertEquals("Hasta luego!", lineas.get(lineas.size() - 1));
	}

	@Test
	void sinConfiguracionAvisaYNoMuestraElMenu(@TempDir Path carpeta) throws Exception {
		// The classes are located from AppPrincipal's code source. The program runs in a separate
		// JVM because the working directory of this JVM cannot be changed, and the empty temporary
		// folder holds no config.properties.
		String clases = new File(AppPrincipal.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process proceso = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", clases, AppPrincipal.class.getName())
			.directory(carpeta.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Closing the child's stdin gives it end of input at once, so it cannot wait forever on a
		// menu choice.
		proceso.getOutputStream().close();
		String salida = new String(proceso.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The child is still expected to exit with status 0 when the configuration is missing.
		assertEquals(0, proceso.waitFor());
		assertTrue(salida.contains("No se pudo cargar el XML. Revisa la ruta en config.properties"));
		assertFalse(salida.contains("0. Salir"));
	}
}
