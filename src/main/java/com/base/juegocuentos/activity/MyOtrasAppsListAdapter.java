/*
 * Shows the app list two apps per row: row i holds apps 2i and 2i+1, and a missing second app
 * leaves an invisible slot. Each slot shows the activity's icon, the name in bold with a free
 * label, and a background colour built from the app's hex string. Tapping the slot, its icon
 * button or its label opens the app's store link. If starting that intent throws, a second intent
 * is built from a rewritten form of the link.
 */
package com.base.juegocuentos.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.App;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesFuentes;

import java.util.List;

public class MyOtrasAppsListAdapter extends ArrayAdapter<App> implements AdapterView.OnItemClickListener {

	private MyOtrasAppsActivity appContext = null;
	private List<App> apps = null;
	private int tamanoIcono;
	private float density;
	private boolean isModoNocturno;
	
	public MyOtrasAppsListAdapter(MyOtrasAppsActivity mainactivity, int resId, List<App> list, int tamanoIcono, float density, boolean isModoNocturno) {
		super(mainactivity, resId, list);
		this.appContext = mainactivity;
		this.apps = list;
		this.tamanoIcono = tamanoIcono;
		this.density = density;
		this.isModoNocturno = isModoNocturno;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		LayoutInflater inflater = (LayoutInflater) appContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, so layoutTextoApp starts empty before the label
		// button is added.
		v = inflater.inflate(R.layout.linea_app, null);

		// Row 3 shows apps 6 and 7.
		int pos = 2*position;
		setButtonApp((LinearLayout)v.findViewById(R.id.linearLayout01), (Button)v.findViewById(R.id.buttonApp01), (LinearLayout)v.findViewById(R.id.layoutTextoApp01), pos);
		setButtonApp((LinearLayout)v.findViewById(R.id.linearLayout02), (Button)v.findViewById(R.id.buttonApp02), (LinearLayout)v.findViewById(R.id.layoutTextoApp02), pos+1);
		
		return v;
	}

	public void setButtonApp(LinearLayout linearLayout, Button buttonApp, LinearLayout layoutTextoApp, int pos) {
		
		// An empty slot is made INVISIBLE, not GONE, so a lone last app keeps to its half of the
		// row.
		if(pos < apps.size()){
			linearLayout.setVisibility(View.VISIBLE);
			final App app = apps.get(pos);

			View.OnClickListener  abrirApp = new View.OnClickListener() {
				public void onClick(View v) {
					clickApp(app);
				}
			};
			
			// LinearLayout con el Texto y la imagen
			buttonApp.setBackgroundResource(0);
			// The icon comes from the activity by the same index, so its icon list must match
			// apps.
			Utilidades.setBotonConImagenAlaIzquierda(buttonApp, appContext.getIcono(pos), tamanoIcono);
			buttonApp.setOnClickListener( abrirApp );
			
			String nombreApp = "<b>" + app.getNombre() + "</b>";
			String textoFormRaw = nombreApp + "<br>(<i>" + appContext.getString(R.string.GRATIS) + "</i>)";
			
			
			// Este botón es el que coge el texto con el estilo
			Button buttonEtiquetaApp = new Button(appContext);
			
			buttonEtiquetaApp.setText(Html.fromHtml(textoFormRaw));
			buttonEtiquetaApp.setTextSize(UtilidadesFuentes.getTamanoTexto(textoFormRaw, 2, density));
			
			buttonEtiquetaApp.setContentDescription(Html.fromHtml(textoFormRaw));
			
			buttonEtiquetaApp.setBackgroundResource(0);
			
			buttonEtiquetaApp.setOnClickListener(abrirApp);
			layoutTextoApp.addView(buttonEtiquetaApp);
			
			linearLayout.setOnClickListener(abrirApp);
			
			if(!isModoNocturno){			
				// Set botón de color
				GradientDrawable colorearFondo = new GradientDrawable();
				colorearFondo.setShape(GradientDrawable.RECTANGLE);
				colorearFondo.setCornerRadius(20);
				colorearFondo.setStroke(2, Color.BLACK);
				// Subtracting 0x1000000 from a six-digit RGB value sets the alpha byte: "#FF0000"
				// gives 16711680-16777216=-65536, which is 0xFFFF0000, opaque red.
				int color = Integer.parseInt(app.getBottonColor().replace("#", ""), 16)-16777216;
				colorearFondo.setColor(color);
				linearLayout.setBackground(colorearFondo);
			}
		}else{
			linearLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Half the app count, rounded up: 5 apps give 3 rows, 4 give 2.
	 */
	public int getCount() {
		if (apps.size() % 2 == 0) {
			return apps.size() / 2;
		} else {
			return apps.size() / 2 + 1;
		}
	};

	public void clickApp(App app) {
		try
		{
			appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getRutaVersionPago())));
		}
		catch(Exception e)
		{
			Intent goMarket = new Intent(Intent.ACTION_VIEW);
			if(app.getRutaVersionPago().contains("market"))
			{
				goMarket.setData(Uri.parse(app.getRutaVersionPago().replace("market://", "https://play.google.com/store/apps/")));
			}
			else
			{
				goMarket.setData(Uri.parse("market://details?id=" + app.getRutaVersionPago()));
			}
			appContext.startActivity(goMarket);
		}
	}

	/**
	 * Left empty; each slot sets its own click listeners in setButtonApp.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
