/*
 * Lists other apps read from a local database, two per row, each with an icon. onCreate sets
 * fullscreen, starts the loading indicator and builds the header with a back button. onStart loads
 * the apps and calls cargarImagenes, which takes bundled drawables where a local name resolves and
 * starts a CargarImagenTask download otherwise. The list adapter is set only once no icon slot is
 * null; this is checked after the loop and after each download. The adapter then reads icons
 * through getIcono, and pararCargando ends the loading state.
 */
package com.base.juegocuentos.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.AppDAO;
import com.base.juegocuentos.persistence.App;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOtrasAppsActivity extends MyListActivity implements AdapterView.OnItemClickListener {

	private AppDAO myBaseDatos;
	private List<App> listaApps;
	private List<Drawable> iconos;
	private LinearLayout linearLayoutRotuloOtrasApps;
	private float density;
	private int tamanoIconoVolverReiniciar;
	private DisplayMetrics metrics;
	private MyOtrasAppsListAdapter newAdpt = null;

	@Override
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		// Window features must be requested before any content is set, hence before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_otrasapps);

		lanzarCargando();
		
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		density = displayMetrics.density;
		
		// Header icon side is one fifteenth of the width: 1080 px gives 72.
		tamanoIconoVolverReiniciar = screenWidth / 15;
		
		
		linearLayoutRotuloOtrasApps = (LinearLayout)findViewById(R.id.linearLayoutRotuloOtrasApps);
		// The header is cleared, then filled with the back button followed by the title images in
		// the width the button leaves.
		linearLayoutRotuloOtrasApps.removeAllViews();
		generarBotonVolver();
		List<String> listadoEtiquetas = Arrays.asList(getString(R.string.otrasApps));
		UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, listadoEtiquetas, screenWidth-tamanoIconoVolverReiniciar, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO);
		utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(linearLayoutRotuloOtrasApps, getString(R.string.otrasApps), null);
		
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Instantiate our AppDAO Class so we can access our Database
		myBaseDatos = new AppDAO(this);
		// The DAO query is given this app's own store URL.
		listaApps = myBaseDatos.getListApp("market://details?id=" + getPackageName());
		List<String> listaNombres = new ArrayList<String>();

		for (App app : listaApps) {
			listaNombres.add(app.getNombre() + " (" + getString(R.string.GRATIS) + ")");
		}
		// Runs on every start and rebuilds iconos from scratch.
		cargarImagenes();
	}
	
	/**
	 * Square back button of tamanoIconoVolverReiniciar px with 2 px margins; it closes this
	 * activity.
	 */
	private void generarBotonVolver(){
		Button buttonVolver = new Button(this);
		buttonVolver.setBackgroundResource(R.drawable.icono_volver);
		buttonVolver.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View view) {
		    	finish();
		    }
		});
		linearLayoutRotuloOtrasApps.addView(buttonVolver);
		LinearLayout.LayoutParams parametrosImagenVentana = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parametrosImagenVentana.width = tamanoIconoVolverReiniciar;
		parametrosImagenVentana.height = tamanoIconoVolverReiniciar;
		parametrosImagenVentana.leftMargin = 2;
		parametrosImagenVentana.topMargin = 2;
		buttonVolver.setLayoutParams(parametrosImagenVentana);
		buttonVolver.requestLayout();
	}
	/**
	 * Cargar la imagen de cada boton y su listener OnClick
	 */
	public void cargarListado() {
		int orientation = this.getResources().getConfiguration().orientation;
		// Row icons are one tenth of the width in landscape, one seventh otherwise: 1080 px
		// portrait gives 154.
		int tamanoIconoVentana = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? screenWidth / 10 : screenWidth / 7;
		try {

			// The adapter shares listaApps, and its indexes must match those of iconos.
			newAdpt = new MyOtrasAppsListAdapter(this, android.R.layout.simple_list_item_1, listaApps, tamanoIconoVentana, density, false);
			newAdpt.notifyDataSetChanged();
			setListAdapter(newAdpt);

			metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		} catch (Exception e) {
			// A failure is only printed; the click listener is still set and the loading state
			// still ends.
			System.out.println(e.toString());
		}

		getListView().setOnItemClickListener(this);

		pararCargando();
	}

	/**
	 * Valid only after cargarImagenes has filled iconos up to index i.
	 */
	public Drawable getIcono(int i) {
		return iconos.get(i);
	}

	public void cargarImagenes() {

		iconos = new ArrayList<Drawable>();

		for (int i = 0; i < listaApps.size(); i++) {

			App app = listaApps.get(i);

			if (!app.getRutaIconoLocal().equals("")) {

				// Strips ".png" to get a drawable name; getIdentifier returns 0 when no such
				// resource exists.
				String rutaLocal = app.getRutaIconoLocal().replace(".png", "");
				// Comprobar si la imagen está en local
				int id = getResources().getIdentifier(rutaLocal, "drawable", getPackageName());
				if (id != 0) {
					// Since i equals the current size, add(i, …) appends, keeping iconos aligned
					// with listaApps.
					iconos.add(i, getResources().getDrawable(id));
				} else {
					// A null placeholder holds the slot so the task can later set(pos) it.
					iconos.add(i, null);
					System.out.println("Esta imagen deberia estar en local: " + rutaLocal);

					// Al no estar en local, tendremos que descargarla y tardará un tiempo
					try {
						CargarImagenTask cargarImagenTask = new CargarImagenTask(app, i);
						cargarImagenTask.execute(new String[] {});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// With no local path the icon can only be downloaded.
				iconos.add(i, null);
				new CargarImagenTask(app, i).execute(new String[] {});
			}
		}

		// If every icon was bundled, the list shows now; otherwise the task that fills the last
		// null slot shows it.
		if (todosLosIconosRellenos()) {
			cargarListado();
		}
	}

	private boolean todosLosIconosRellenos() {
		// An empty app list passes (both sizes 0) and shows a list with no rows.
		boolean todosLosIconosRellenos = (iconos.size() == listaApps.size());

		for (int i = 0; i < iconos.size() && todosLosIconosRellenos; i++) {
			if (iconos.get(i) == null) {
				todosLosIconosRellenos = false;
			}
		}

		return todosLosIconosRellenos;
	}

	/**
	 * Downloads one icon off the UI thread; onPostExecute runs on the UI thread and writes into
	 * iconos at pos.
	 */
	private class CargarImagenTask extends AsyncTask<String, Void, Bitmap> {
		private Bitmap bitmap;
		private App app;
		private int pos;

		public CargarImagenTask(App app, int pos) {
			this.app = app;
			this.pos = pos;
		}

		@Override
		protected Bitmap doInBackground(String... args) {
			// With no web path, the bitmap stays null and null is returned.
			if (!app.getRutaIconoWeb().equals("")) {
				bitmap = downloadImage(app.getRutaIconoWeb());
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap b) {

			// Even a null bitmap is wrapped in a non-null BitmapDrawable, so a failed download
			// still fills the slot.
			iconos.set(pos, new BitmapDrawable(getResources(), b));

			if (todosLosIconosRellenos()) {
				cargarListado();
			}
		}

		private Bitmap downloadImage(String URL) {

			Bitmap bitmap = null;
			// Creamos el objeto InputStream
			InputStream inputStream;

			// Creamos el objeto BitmapFactory.Options
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Sin submuestreo de la imagen
			options.inSampleSize = 1;

			try {
				inputStream = getHttpConnection(URL);
				// A null stream from a non-OK response decodes to a null bitmap.
				bitmap = BitmapFactory.decodeStream(inputStream, null, options);
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return bitmap;
		}

		// Este método abre una conexion, creando un inputStream desde la Url y
		// devolviendolo.
		private InputStream getHttpConnection(String urlString) throws IOException {

			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection httpConnection = (HttpURLConnection) connection;
					httpConnection.setRequestMethod("GET");
					httpConnection.connect();

					if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						stream = httpConnection.getInputStream();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return stream;
		}
	}

	/**
	 * Clicks are handled by the adapter's buttons, not here.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	}

}
