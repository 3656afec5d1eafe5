/*
 * Turns the flat rows of the DatosFichaSeccion view into Seccion objects holding Tema objects
 * holding Test objects, and picks sections by test or tema count. getDatosBD is the one read of
 * the view. Both getSecciones variants group its ordered rows wherever an id changes: one returns
 * a plain list, the other adds each finished section to every PaqueteMapa that claims its id. Each
 * getSeccionConMas pair either scans the sections already in a package or asks the database for
 * the winning id and looks it up in a given list.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.DatoFichaSeccion;
import com.base.juegocuentos.persistence.PaqueteMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;

import java.util.ArrayList;
import java.util.List;

public class DatosFichaSeccionDAO {
	private DatosFichaSeccionBD datosFichaSeccionBD;
	
	
	public DatosFichaSeccionDAO(Context context){
		this.datosFichaSeccionBD = new DatosFichaSeccionBD(context);
	}
	
	/**
	 * Ordering by section first lets getSecciones group rows, because all rows of one section
	 * arrive together; inside a section, rows follow game type, then tema-test id.
	 */
	public List<DatoFichaSeccion> getDatosBD(){
		//Obtenemos los datos de la BD
		List<DatoFichaSeccion> datoBD = new ArrayList<DatoFichaSeccion>();
		SQLiteDatabase db = datosFichaSeccionBD.getConexionBD();
		String sentenciaSQL;
		sentenciaSQL = 	" SELECT * FROM "+ DatosFichaSeccionBD.TABLENAME + " " +
						" order by "+DatosFichaSeccionBD.ID_SECCION+","+ DatosFichaSeccionBD.TIPO_JUEGO+","+DatosFichaSeccionBD.ID_TEMATEST+" ";	    		
					
		Cursor cur;
		cur = db.rawQuery(sentenciaSQL, null);	    
		
		if (cur.moveToFirst()){
            do{
            	
            	datoBD.add(this.rellenaDatos(cur));
    							
				} while(cur.moveToNext());
		} 
        cur.close(); 
		db.close();
        
		return datoBD;
	}
	
	public List<Seccion> getSecciones(){
		List<DatoFichaSeccion> datosFichaSeccions = this.getDatosBD();		
												
		//Proceso de la recogida de los datos
		List<Seccion> secciones = new ArrayList<Seccion>();
		
		// Id 0 means "no section or tema yet", so the first row always starts a new one and the
		// placeholders are never stored; real ids must therefore be non-zero.
		Seccion seccion = new Seccion();
		seccion.setIdSeccion(0);
		Tema tema = new Tema();
		tema.setIdTema(0);
		
		
		for (int i = 0; i < datosFichaSeccions.size(); i++) {
			DatoFichaSeccion datoFichaSeccion = datosFichaSeccions.get(i);
			
			// A tema is closed when its id differs from the previous row's, so grouping relies on
			// each tema's rows being consecutive. The closed tema goes into the current section
			// before the section check below. That keeps it with its own section even when this
			// row also starts a new one.
			if (tema.getIdTema()!=datoFichaSeccion.getIdTema()){
				if (tema.getIdTema()!=0)seccion.addTema(tema);
				
				tema = new Tema();
				tema.setIdTema(datoFichaSeccion.getIdTema());
				tema.setNumeroTest(datoFichaSeccion.getNumeroTest());
				tema.setActivo(datoFichaSeccion.isActivo());
				tema.setEstado(datoFichaSeccion.getEstado_tema());
				tema.setTipoJuego(datoFichaSeccion.getTipoJuego());
			}
			
			// Every row adds one test, so a tema ends up with one test per row.
			Test test = new Test();
			test.setIdRelacion(datoFichaSeccion.getIdTemaTest());
			test.setIdTest(datoFichaSeccion.getIdTest());
			test.setEstado(datoFichaSeccion.getEstado_test());
			tema.addTest(test);
			
			// Example: rows (s1,t1),(s1,t2),(s2,t3). At t3, tema t2 is added to s1, then s1 is
			// pushed and s2 created; t3 reaches s2 at the next tema change or at the end.
			if (seccion.getIdSeccion()!=datoFichaSeccion.getIdSeccion()){
				if (seccion.getIdSeccion()!=0)secciones.add(seccion);
				
				seccion = new Seccion();
				seccion.setIdSeccion(datoFichaSeccion.getIdSeccion());
				seccion.setSeccion(datoFichaSeccion.getSeccion());
			}
		}
		
		// The last tema and section have no following row to close them. On an empty view this
		// still yields one section with id 0 holding a tema with id 0.
		seccion.addTema(tema);
		secciones.add(seccion);
		
		
		return secciones;
		
	}
	
	
	public List<PaqueteMapa> getSecciones(List<PaqueteMapa> paquetesTexto){
		List<DatoFichaSeccion> datosFichaSeccions = this.getDatosBD();		
												
		//Proceso de la recogida de los datos
		
		
		Seccion seccion = new Seccion();
		seccion.setIdSeccion(0);
		Tema tema = new Tema();
		tema.setIdTema(0);
		
		
		for (int i = 0; i < datosFichaSeccions.size(); i++) {
			DatoFichaSeccion datoFichaSeccion = datosFichaSeccions.get(i);
			
			if (tema.getIdTema()!=datoFichaSeccion.getIdTema()){
				if (tema.getIdTema()!=0)seccion.addTema(tema);
				
				tema = new Tema();
				tema.setIdTema(datoFichaSeccion.getIdTema());
				tema.setNumeroTest(datoFichaSeccion.getNumeroTest());
				tema.setActivo(datoFichaSeccion.isActivo());
				tema.setEstado(datoFichaSeccion.getEstado_tema());
				tema.setTipoJuego(datoFichaSeccion.getTipoJuego());
			}
			
			Test test = new Test();
			test.setIdRelacion(datoFichaSeccion.getIdTemaTest());
			test.setIdTest(datoFichaSeccion.getIdTest());
			test.setEstado(datoFichaSeccion.getEstado_test());
			tema.addTest(test);
			
			if (seccion.getIdSeccion()!=datoFichaSeccion.getIdSeccion()){
				// A finished section goes to every package whose contieneSeccion accepts its id; a
				// section that no package claims is dropped.
				if (seccion.getIdSeccion()!=0){
					for (PaqueteMapa paqueteMapa : paquetesTexto) {
						if (paqueteMapa.contieneSeccion(seccion.getIdSeccion())){
							paqueteMapa.addSeccion(seccion);
						}
					}
				}
				
				seccion = new Seccion();
				seccion.setIdSeccion(datoFichaSeccion.getIdSeccion());
				seccion.setSeccion(datoFichaSeccion.getSeccion());
			}
		}
		
		seccion.addTema(tema);
		// Same closing step for the last section; the given packages are filled in place and the
		// same list is returned.
		for (PaqueteMapa paqueteMapa : paquetesTexto) {
			if (paqueteMapa.contieneSeccion(seccion.getIdSeccion())){
				paqueteMapa.addSeccion(seccion);
			}
		}
				
		return paquetesTexto;
		
	}
	
	/**obtenemos la seccion que tiene mas tests del paquete
	 * 
	 * @param paqueteMapa
	 * @return
	 */
	public Seccion getSeccionConMasTest(PaqueteMapa paqueteMapa){
		// pos marks the section holding the tema with the most tests, and strict > keeps the first
		// on ties. Example: temas with 3, 5 and 5 tests in sections 0, 1 and 2 give pos 1. A
		// package with no temas leaves pos at -1, and get(-1) throws IndexOutOfBoundsException.
		int pos = -1;
		int maximo = -1;
		
		List<Seccion> secciones = paqueteMapa.getSecciones();
		for (int i = 0; i < secciones.size(); i++) {
			
			List<Tema> temas = secciones.get(i).getTemas();
			for (int j = 0; j < temas.size(); j++) {
				if (temas.get(j).getNumeroTest()>maximo){
					maximo = temas.get(j).getNumeroTest();
					pos = i;
				}
			} 
			
		}
		
		
		return secciones.get(pos);
	}
	
	
	public Seccion getSeccionConMasTest(List<Seccion> paclueteTextoEspecial){
		
		// The winner comes from the whole view, not from this list; null is returned when the list
		// holds no section with that id.
		DatoFichaSeccion datoFichaSeccion = this.getDatoConMasNumeroTest();		
		Seccion seccion = null;
		
		for (int i = 0; i < paclueteTextoEspecial.size() && seccion==null ; i++) {
			if (paclueteTextoEspecial.get(i).getIdSeccion()==datoFichaSeccion.getIdSeccion()){
				seccion = paclueteTextoEspecial.get(i);
			}
		}
												
		
		
		return seccion;
		
	}
	
	
	
	
	public DatoFichaSeccion getDatoConMasNumeroTest(){
		
		//Obtenemos los datos de la BD
		DatoFichaSeccion datoBD = new DatoFichaSeccion();
		SQLiteDatabase db = datosFichaSeccionBD.getConexionBD();

		// Every row of a tema carries that tema's test count, so the first row of the largest tema
		// is taken; with no rows, a fresh DatoFichaSeccion is returned.
		String sentenciaSQL = 	"select * from " +DatosFichaSeccionBD.TABLENAME+" order by  "+DatosFichaSeccionBD.NUMERO_TEST+" desc LIMIT 1  ";
          
		Cursor cur;
		cur = db.rawQuery(sentenciaSQL, null);	    
		if (cur.moveToFirst()){
            do{
            	datoBD = this.rellenaDatos(cur);
    			
				} while(cur.moveToNext());
		} 
        cur.close(); 
		db.close();
        
		return datoBD;
	}
	
	
	public Seccion getSeccionConMasTemas(PaqueteMapa paqueteMapa){
		// Strict > keeps the first section on ties; with no sections pos stays -1 and get(-1)
		// throws IndexOutOfBoundsException.
		int pos = -1;
		int maximo = -1;
		
		List<Seccion> secciones = paqueteMapa.getSecciones();
		for (int i = 0; i < secciones.size(); i++) {
			if (secciones.get(i).getTemas().size()>maximo){
				maximo=secciones.get(i).getTemas().size();
				pos=i;
			}
			
		}
		
		 
		return secciones.get(pos);
	}
	
	public Seccion getSeccionConMasTemas(List<Seccion> paclueteTextoEspecial){
		
		// The winning id comes from the whole Temas table; null is returned when this list holds
		// no section with that id.
		int idSeccion = this.getIdSeccionConMasTemas();		
		Seccion seccion = null;
		
		for (int i = 0; i < paclueteTextoEspecial.size() && seccion==null ; i++) {
			if (paclueteTextoEspecial.get(i).getIdSeccion()==idSeccion){
				seccion = paclueteTextoEspecial.get(i);
			}
		}
												
		
		
		return seccion;
		
	}
	
	public int getIdSeccionConMasTemas(){
		int idSeccion = 0;
		//Obtenemos los datos de la BD
		SQLiteDatabase db = datosFichaSeccionBD.getConexionBD();

		// Reads the Temas table directly, so temas without tests, which the view leaves out, are
		// counted too; returns 0 when the table has no rows.
		String sentenciaSQL = 	"select idSeccion,count(idTema) as temas from Temas group by idSeccion order by temas desc limit 1";
          
		Cursor cur;
		cur = db.rawQuery(sentenciaSQL, null);	    
		if (cur.moveToFirst()){
            do{
            	idSeccion = cur.getInt(cur.getColumnIndex("idSeccion"));
    			
				} while(cur.moveToNext());
		} 
        cur.close(); 
		db.close();
        
		return idSeccion;
	}
	
	private DatoFichaSeccion rellenaDatos(Cursor cur){
		
		
		DatoFichaSeccion datoFichaSeccion = new DatoFichaSeccion();
		
		datoFichaSeccion.setIdSeccion(cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.ID_SECCION)));
		datoFichaSeccion.setSeccion(cur.getString(cur.getColumnIndex(DatosFichaSeccionBD.SECCION)));
		datoFichaSeccion.setIdTema(cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.ID_TEMA)));
		datoFichaSeccion.setNumeroTest(cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.NUMERO_TEST)));
		// The flag is stored as an integer; only 1 counts as active, and any other value gives
		// false.
		if (cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.ACTIVO))==1){
			datoFichaSeccion.setActivo(true);
		}else{
			datoFichaSeccion.setActivo(false);
		}
		datoFichaSeccion.setEstado_tema(cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.ESTADO_TEMA)));
		datoFichaSeccion.setTipoJuego(cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.TIPO_JUEGO)));
		datoFichaSeccion.setIdTemaTest(cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.ID_TEMATEST)));
		datoFichaSeccion.setIdTest(cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.ID_TEST)));
		datoFichaSeccion.setEstado_test(cur.getInt(cur.getColumnIndex(DatosFichaSeccionBD.ESTADO_TEST)));
        				
		return datoFichaSeccion;
		
	}
	
	
	
}
