/*
 * Tests the screens around a quiz: the theory before it, the section's explanation after it, the
 * picture sheet and the slide show. Each screen is a subclass here that passes the app parameters
 * to its base class's onCreate. It also passes an empty character list or the JUEGOS map, or both.
 * prepararTest stores the tema, test and questions and builds the intent. guardarExplicacion and
 * guardarLamina store the explanation and the sheet. Timed steps are awaited with
 * Arranque.esperar. comprobarJuegoAbierto then checks that the screen finished and started the
 * quiz with the extras it got.
 */
package com.base.juegocuentos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.city.diferencias.piratas.Arranque;
import com.app.city.diferencias.piratas.PruebaApp;
import com.base.juegocuentos.activity.MyApplication;
import com.base.juegocuentos.activity.juegos.MyPreguntasActivity;
import com.base.juegocuentos.activity.juegos.MyVerLamina1000palabras;
import com.base.juegocuentos.activity.juegos.MyVerSlideShowActivity;
import com.base.juegocuentos.activity.juegos.MyVerTemarioActivity;
import com.base.juegocuentos.activity.juegos.MyVerTemarioPosteriorActivity;
import com.base.juegocuentos.bd.ComprensionLectoraBD;
import com.base.juegocuentos.bd.ComprensionLectoraDAO;
import com.base.juegocuentos.bd.ExplicacionesBD;
import com.base.juegocuentos.bd.LaminaConObjetosBD;
import com.base.juegocuentos.bd.PalabraDeMilBD;
import com.base.juegocuentos.bd.PalabraDeMilDAO;
import com.base.juegocuentos.bd.PreguntaBD;
import com.base.juegocuentos.persistence.ComprensionLectora;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The screens before and after a game: the theory, the picture sheet and the slide show.
 */
public class AntesDelJuegoTest extends PruebaApp {

	/**
	 * The games of the screens below: type 11 is the quiz.
	 */
	private static final Map<Integer, Class> JUEGOS = Collections.<Integer, Class>singletonMap(11, MyPreguntasActivity.class);

	/**
	 * The lifecycle calls only onCreate(Bundle), so this override hands the base screen its extra
	 * arguments; the three classes below do the same.
	 */
	public static class Temario extends MyVerTemarioActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>(), JUEGOS);
		}
	}

	public static class TemarioPosterior extends MyVerTemarioPosteriorActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Unlike the others, the screen after a game gets no games map.
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), new ArrayList<PersonajeJuego>());
		}
	}

	public static class Lamina extends MyVerLamina1000palabras {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), JUEGOS);
		}
	}

	public static class SlideShow extends MyVerSlideShowActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, MyApplication.getParametrosApp(), JUEGOS);
		}
	}

	@org.junit.Test
	public void elTemarioMuestraLaExplicacionYAbreElJuego() throws Exception {
		Intent intent = DatosJuego.prepararTest(Temario.class, 11, DatosJuego.pregunta("¿Qué flota?", "Barco", "Barco", "Piedra"));
		guardarExplicacion("Los <b>barcos</b> flotan.");
		Activity temario = Arranque.abrir(intent).get();
		// The bold tag is rendered, not shown, so the text reads without markup.
		assertEquals("Los barcos flotan.", ((TextView) temario.findViewById(R.id.buttonTemario)).getText().toString());
		// It matches the card name prepararTest builds: the section name, a dot and the test's
		// name.
		assertEquals("Animales. Test 1", DatosJuego.leerTexto(temario.findViewById(R.id.linearLayoutTextoSuperior)));

		// Pressing the play button leaves the theory for the quiz.
		Arranque.pulsar(temario.findViewById(R.id.buttonPreguntas02));
		comprobarJuegoAbierto(temario);
	}

	@org.junit.Test
	public void sinExplicacionElTemarioVaDirectoAlJuego() throws Exception {
		// No explanation row is stored, so no press is needed: opening the screen already starts
		// the game.
		Activity temario = Arranque.abrir(DatosJuego.prepararTest(Temario.class, 11)).get();
		comprobarJuegoAbierto(temario);
	}

	@org.junit.Test
	public void trasElJuegoSeVeLaExplicacionDeLaSeccion() throws Exception {
		guardarExplicacion("Repasa los barcos.");
		Seccion seccion = new Seccion();
		seccion.setIdSeccion(1);
		seccion.setSeccion("Barcos");
		// Only the section is passed; the explanation shown is the one stored for section id 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemarioPosterior.class).putExtra("seccionSeleccionada", seccion);
		Activity temario = Arranque.abrir(intent).get();
		assertEquals("Repasa los barcos.", ((TextView) temario.findViewById(R.id.buttonTemario)).getText().toString());
		// After a game the top line is just the section name.
		assertEquals("Barcos", DatosJuego.leerTexto(temario.findViewById(R.id.linearLayoutTextoSuperior)));

		Arranque.pulsar(temario.findViewById(R.id.buttonCerrar));
		assertTrue(temario.isFinishing());
	}

	/**
	 * The words of the test's pictures show one after the other, each with its text box beside the
	 * object and the arrow between them, touching neither; then the game opens from the dialog.
	 */
	@org.junit.Test
	public void laLaminaMuestraSusPalabrasYAbreElJuego() throws Exception {
		// The two questions name only the ship and anchor pictures, so the parrot on the same
		// sheet must not appear.
		Intent intent = DatosJuego.prepararTest(Lamina.class, 11,
				DatosJuego.pregunta("¿Qué es?", "imagen_barco", "imagen_barco", "imagen_ancla"),
				DatosJuego.pregunta("¿Y esto?", "imagen_ancla", "imagen_barco", "imagen_ancla"));
		guardarLamina();
		final Activity lamina = Arranque.abrir(intent).get();
		final RelativeLayout cuerpo = lamina.findViewById(R.id.cuerpoCentral);
		esperarTexto(cuerpo, "Barco");
		esperarTexto(cuerpo, "Ancla");
		String vistas = DatosJuego.leerTexto(cuerpo);
		assertFalse(vistas, vistas.contains("Loro"));
		// After the countdown's two banners, each word adds its frame, text box and arrow.
		assertEquals(8, cuerpo.getChildCount());
		// i takes 2 and then 5. Children 2 to 4 are the first word's frame, text box and arrow,
		// and 5 to 7 are the second word's.
		for (int i = 2; i < 8; i += 3) {
			Rect marco = getRect(cuerpo.getChildAt(i));
			Rect recuadro = getRect(cuerpo.getChildAt(i + 1));
			Rect flecha = getRect(cuerpo.getChildAt(i + 2));
			// No pair of the three boxes may overlap, compared by the margins and sizes getRect
			// reads.
			assertFalse(Rect.intersects(marco, recuadro) || Rect.intersects(marco, flecha) || Rect.intersects(recuadro, flecha));
		}

		pulsarJugar(lamina);
		comprobarJuegoAbierto(lamina);
	}

	@org.junit.Test
	public void elSlideShowPasaLasDiapositivasYAbreElJuego() throws Exception {
		// PREGUNTA2 carries the caption each slide shows, awaited below one after the other.
		ContentValues barco = DatosJuego.pregunta("¿Qué es?", "barco", "barco", "ancla");
		barco.put(PreguntaBD.PREGUNTA2, "Un barco");
		ContentValues ancla = DatosJuego.pregunta("¿Y esto?", "ancla", "barco", "ancla");
		ancla.put(PreguntaBD.PREGUNTA2, "Un ancla");
		Activity slideShow = Arranque.abrir(DatosJuego.prepararTest(SlideShow.class, 11, barco, ancla)).get();
		RelativeLayout cuerpo = slideShow.findViewById(R.id.cuerpoCentral);
		esperarTexto(cuerpo, "Un barco");
		esperarTexto(cuerpo, "Un ancla");

		pulsarJugar(slideShow);
		comprobarJuegoAbierto(slideShow);
	}

	/**
	 * Closing the sheet or the slide show during the countdown ends it: the step still pending
	 * offers no "see again or play".
	 */
	@org.junit.Test
	public void cerrarDuranteLaPresentacionNoOfreceVolverAVerNiJugar() throws Exception {
		// One intent is built for the slide show and reused for the sheet with only its class
		// changed; the stored sheet serves the sheet run.
		Intent intent = DatosJuego.prepararTest(SlideShow.class, 11, DatosJuego.pregunta("¿Qué es?", "imagen_barco", "imagen_barco"));
		guardarLamina();
		for (Class<?> pantalla : new Class<?>[] {SlideShow.class, Lamina.class}) {
			Activity activity = Arranque.abrir(new Intent(intent).setClass(RuntimeEnvironment.getApplication(), pantalla)).get();
			Arranque.pulsar(activity.findViewById(R.id.buttonCerrar));
			assertTrue(activity.isFinishing());
			// The countdown's number is hidden in the same step that starts the show.
			final View numero = ((RelativeLayout) activity.findViewById(R.id.cuerpoCentral)).getChildAt(1);
			// Once the number is hidden, the step that would start the show has run. A missing
			// dialog below is then not just a step not yet reached.
			Arranque.esperar(new Callable<Boolean>() {
				public Boolean call() {
					return numero.getVisibility() == View.GONE;
				}
			});
			// Both runs read the same latest dialog, so null on the second run covers the first as
			// well.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	/**
	 * A sheet with no word of the test's pictures still counts down and opens the game.
	 */
	@org.junit.Test
	public void unaLaminaSinPalabrasDelTestAbreElJuego() throws Exception {
		// No word of the sheet shows a fish, so the sheet has nothing of the test to show.
		Intent intent = DatosJuego.prepararTest(Lamina.class, 11, DatosJuego.pregunta("¿Qué es?", "imagen_pez", "imagen_pez"));
		guardarLamina();
		Activity lamina = Arranque.abrir(intent).get();
		pulsarJugar(lamina);
		comprobarJuegoAbierto(lamina);
	}

	/**
	 * A game whose questions name no pictures gets the whole sheet.
	 */
	@org.junit.Test
	public void sinImagenesDeLasPreguntasLaLaminaDaTodasSusPalabras() {
		guardarLamina();
		// An empty picture list returns all three words of sheet 1: ship, parrot and anchor.
		assertEquals(3, new PalabraDeMilDAO(RuntimeEnvironment.getApplication(), 0, 0).getListaPalabrasPorListaImagenes(1, new ArrayList<String>()).size());
	}

	@org.junit.Test
	public void laComprensionLectoraDeUnTemaLlegaComoSeGuardo() {
		ComprensionLectoraBD comprensionLectoraBD = new ComprensionLectoraBD(RuntimeEnvironment.getApplication());
		comprensionLectoraBD.reiniciarTabla();
		SQLiteDatabase db = comprensionLectoraBD.getConexionBD();
		// The text is stored with its bold tag, which the DAO must return untouched.
		db.execSQL("INSERT INTO ComprensionLectora (idTema, texto, imagen) VALUES (3, 'Había una vez un <b>barco</b>.', 'imagen_barco')");
		db.close();

		ComprensionLectoraDAO dao = new ComprensionLectoraDAO(RuntimeEnvironment.getApplication());
		ComprensionLectora comprension = dao.getComprensionLectora(3);
		assertEquals("Había una vez un <b>barco</b>.", comprension.getTexto());
		assertEquals("imagen_barco", comprension.getImagen());
		// A tema with no row gives an object with empty text, not null.
		assertEquals("", dao.getComprensionLectora(4).getTexto());
	}

	/**
	 * The explanation of section 1; the table is made anew, as its BD class creates it only once
	 * a process.
	 */
	private static void guardarExplicacion(String texto) {
		ExplicacionesBD explicacionesBD = new ExplicacionesBD(RuntimeEnvironment.getApplication());
		explicacionesBD.reiniciarTabla();
		SQLiteDatabase db = explicacionesBD.getConexionBD();
		// The text is bound as a parameter, so quotes in it need no escaping.
		db.execSQL("INSERT INTO Explicaciones (idSeccion, texto) VALUES (1, ?)", new Object[] {texto});
		db.close();
	}

	/**
	 * Sheet 1, that of section 1, 400 x 300 px, with a ship (text above it), an anchor (text on
	 * its right) and a parrot that no question asks.
	 */
	private static void guardarLamina() {
		new LaminaConObjetosBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		new PalabraDeMilBD(RuntimeEnvironment.getApplication()).iniciarTabla();
		SQLiteDatabase db = new LaminaConObjetosBD(RuntimeEnvironment.getApplication()).getConexionBD();
		// The values fill every column in table order, so this insert names none.
		db.execSQL("INSERT INTO LaminaConObjetos VALUES (1, 'El puerto', 'lamina_puerto', 400, 300)");
		String palabra = "INSERT INTO PalabraDeMil (idLamina, texto, nombreImagen, posicionX, posicionY, ancho, altura, orientacionFlecha) VALUES (1, ?, ?, ?, ?, ?, ?, ?)";
		db.execSQL(palabra, new Object[] {"Barco", "imagen_barco", 150, 150, 100, 80, 4});
		db.execSQL(palabra, new Object[] {"Loro", "imagen_loro", 300, 20, 40, 40, 3});
		db.execSQL(palabra, new Object[] {"Ancla", "imagen_ancla", 20, 40, 60, 60, 2});
		db.close();
	}

	/**
	 * leerTexto joins every text in the view, so contains finds the word wherever it is drawn.
	 */
	private static void esperarTexto(final View view, final String texto) throws Exception {
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return DatosJuego.leerTexto(view).contains(texto);
			}
		});
	}

	/**
	 * Waits for the end of the show and chooses to play.
	 */
	private static void pulsarJugar(Activity pantalla) throws Exception {
		// Any dialog counts as the end of the show.
		Arranque.esperar(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		// In this dialog the negative button is the play choice.
		Arranque.pulsar(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
	}

	/**
	 * The screen has left for the quiz of the card, with the extras the map sent it.
	 */
	private static void comprobarJuegoAbierto(Activity pantalla) {
		assertTrue(pantalla.isFinishing());
		Intent juego = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(MyPreguntasActivity.class.getName(), juego.getComponent().getClassName());
		// Card id and test relation both carry ID_TEMA_TEST (7), and the tema is ID_TEMA (1). The
		// section is 1, as prepararTest sent them all.
		assertEquals(DatosJuego.ID_TEMA_TEST, ((FichaMapa) juego.getSerializableExtra("fichaMapaSeleccionado")).getId());
		assertEquals(DatosJuego.ID_TEMA, ((Tema) juego.getSerializableExtra("temaSeleccionado")).getIdTema());
		assertEquals(DatosJuego.ID_TEMA_TEST, ((Test) juego.getSerializableExtra("testSeleccionado")).getIdRelacion());
		assertEquals(1, ((Seccion) juego.getSerializableExtra("seccionSeleccionada")).getIdSeccion());
	}

	private static Rect getRect(View view) {
		// Position comes from the margins and size from the layout's width and height. It holds
		// only for views placed by margins with fixed pixel sizes.
		RelativeLayout.LayoutParams parametros = (RelativeLayout.LayoutParams) view.getLayoutParams();
		return new Rect(parametros.leftMargin, parametros.topMargin, parametros.leftMargin + parametros.width, parametros.topMargin + parametros.height);
	}
}
