/*
 * Lays out a question's text as up to four display lines of word tiles and checks the words a
 * player marks against the answer. The constructor fills frase01 to frase04 through dividirCadena,
 * splits each non-blank line into its word list, and splits the answer and the optional
 * explanation on spaces. isSolucion records each hit by its punctuation-stripped form in a shared
 * set. isPalabraYaAcertada, estanTodasLasSolucionesContestadas,
 * getNumeroCasillasQueQuedaPorAcertar and haMarcadoAlgunaPalabra read that set, so they report
 * progress only after isSolucion calls.
 */
package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarcacionDePalabras implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Words of each display line, split on spaces with punctuation kept; lines two to four stay
	 * empty when dividirCadena leaves them blank.
	 */
	private List<String> palabras01;
	private List<String> palabras02;
	private List<String> palabras03;
	private List<String> palabras04;
	
	private String frase01;
	private String frase02;
	private String frase03;
	private String frase04;
	
	private int anchoPantalla;
	
	/**
	 * Token limit per line when the text holds images; static and not final, so a change affects
	 * every instance built afterwards.
	 */
	public static int MAXIMO_IMAGENES_POR_LINEA = 6;
	
	/**
	 * Character limit per line for text without images, checked on the line built so far, trailing
	 * spaces included, plus the next word.
	 */
	public int TAMANO_MAX_CADENA_ACONSEJABLE = 30;
	
	private List<String> soluciones;
	private List<String> explicaciones;
	/**
	 * Stripped forms of the answers hit so far; a set, so marking the same word twice counts once.
	 */
	private Set<String> palabrasYaAcertadas;
	
	public MarcacionDePalabras(Pregunta pregunta, int anchoPantalla){
		
		this.anchoPantalla = anchoPantalla;
		
		frase01 = "";
		frase02 = "";
		frase03 = "";
		frase04 = "";
		
		palabras01 = new ArrayList<String>();
		palabras02 = new ArrayList<String>();
		palabras03 = new ArrayList<String>();
		palabras04 = new ArrayList<String>();
		
		// Must run first, as it fills frase01 to frase04, which the following steps split.
		dividirCadena(pregunta.getPregunta2());
		
		// Line one is split even when blank, so an empty question leaves a single empty word in
		// palabras01.
		convertirFraseEnPalabras(frase01, palabras01);
		
	    if(!frase02.trim().equals(""))
	    	convertirFraseEnPalabras(frase02, palabras02);
		
	    if(!frase03.trim().equals(""))
	    	convertirFraseEnPalabras(frase03, palabras03);
	    
	    if(!frase04.trim().equals(""))
	    	convertirFraseEnPalabras(frase04, palabras04);
	    
	    // Answer words are kept as written while isSolucion compares stripped tile words, so an
	    // answer token containing a stripped mark never matches.
	    soluciones = Arrays.asList(pregunta.getRespuestaA().split(" "));
	    
	    explicaciones = new ArrayList<String>();
	    if(!pregunta.getExplicacion().equals(""))
	    	explicaciones = Arrays.asList(pregunta.getExplicacion().split(" "));
	    
	    palabrasYaAcertadas = new HashSet<String>();
	    
	}
	
	private void convertirFraseEnPalabras(String frase, List<String> palabras){
		
		String[] parteFrase = frase.split(" ");
		
		for(int i = 0; i < parteFrase.length; i++){
			palabras.add(parteFrase[i]);
		}
		
	}

	/**
	 * Fills the lines in order. A word that does not fit moves numeroLinea on, and because the
	 * checks are separate ifs rather than else-ifs, it lands on the next line in the same pass. A
	 * line once left is never refilled, and once the fourth overflows, later words join no line.
	 */
	private void dividirCadena(String texto){
		
		//si hay imágenes dividimos la cadena teniendo en cuenta el máximo de imágenes por línea
		if(texto.contains("imagen_")){
			
			String[] parteFrase = texto.split(" ");
			int numeroLinea = 1;
			
			for(int i = 0; i < parteFrase.length; i++){
				
				if(numeroLinea == 1){
					
					// The built line ends in a space, so joining the next word counts the existing
					// tokens plus one; the seventh token opens line two.
					if((frase01 + parteFrase[i]).split(" ").length <= MAXIMO_IMAGENES_POR_LINEA){
						frase01 = frase01 + parteFrase[i] + " ";
					}
					else{
						numeroLinea++;
					}
					
				}
				
				if(numeroLinea == 2){
					
					if((frase02 + parteFrase[i]).split(" ").length <= MAXIMO_IMAGENES_POR_LINEA){
						frase02 = frase02 + parteFrase[i] + " ";
					}
					else{
						numeroLinea++;
					}
					
				}
				
				if(numeroLinea == 3){
					if((frase03 + parteFrase[i]).split(" ").length <= MAXIMO_IMAGENES_POR_LINEA){
						frase03 = frase03 + parteFrase[i] + " ";
					}
					else{
						numeroLinea++;
					}
					
				}
				
				if(numeroLinea == 4){
					
					if((frase04 + parteFrase[i]).split(" ").length <= MAXIMO_IMAGENES_POR_LINEA){
						frase04 = frase04 + parteFrase[i] + " ";
					}
					else{
						numeroLinea++;
					}
					
				}
				
			}
			
		}
		else{
			
			String[] parteFrase = texto.split(" ");
			int numeroLinea = 1;
			
			for(int i = 0; i < parteFrase.length; i++){
				
				if(numeroLinea == 1){
					
					// 'uno dos tres cuatro cinco ' is 26 chars, so 'seis' makes 30 and fits; then
					// 'siete' gives 31 + 5 = 36 and starts frase02.
					if((frase01 + parteFrase[i]).length() <= TAMANO_MAX_CADENA_ACONSEJABLE){
						frase01 = frase01 + parteFrase[i] + " ";
					}
					else{
						numeroLinea++;
					}
					
				}
				
				if(numeroLinea == 2){
					
					if((frase02 + parteFrase[i]).length() <= TAMANO_MAX_CADENA_ACONSEJABLE){
						frase02 = frase02 + parteFrase[i] + " ";
					}
					else{
						numeroLinea++;
					}
					
				}
				
				if(numeroLinea == 3){
					if((frase03 + parteFrase[i]).length() <= TAMANO_MAX_CADENA_ACONSEJABLE){
						frase03 = frase03 + parteFrase[i] + " ";
					}
					else{
						numeroLinea++;
					}
					
				}
				
				if(numeroLinea == 4){
					
					if((frase04 + parteFrase[i]).length() <= TAMANO_MAX_CADENA_ACONSEJABLE){
						frase04 = frase04 + parteFrase[i] + " ";
					}
					else{
						numeroLinea++;
					}
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Removes . : , ¿ ? " and - anywhere in the word, not only at its ends, so '¿Dónde?' gives
	 * 'Dónde'; other marks such as ! stay.
	 */
	private String obtenerSoloPalabra(String palabra){
		return palabra.replace(".", "")
				.replace(":", "")
				.replace(",", "")
				.replace("¿", "")
				.replace("?", "")
				.replace("\"", "")
				.replace("-", "");
	}
	
	/**
	 * Compares the stripped form, which isSolucion records, so a tile's word counts with its
	 * punctuation.
	 */
	public boolean isPalabraYaAcertada(String palabra){
		return palabrasYaAcertadas.contains(obtenerSoloPalabra(palabra));
	}
	
	public boolean isSolucion(String palabra){
		
		String soloPalabra = obtenerSoloPalabra(palabra);
		
		boolean esSolucion = soluciones.contains(soloPalabra);
		
		if(esSolucion)
			palabrasYaAcertadas.add(soloPalabra);
		
		return esSolucion;
	}
	
	/**
	 * With explanations, 'perro,' found at index 1 of soluciones returns explicaciones entry 1.
	 * Callers must pass an answer word, since indexOf gives -1 otherwise and get throws. Without
	 * explanations it returns the stripped word.
	 */
	public String getExplicacion(String palabra){
		
		String soloPalabra = obtenerSoloPalabra(palabra);
		
		if(explicaciones.size() > 0){
			int posicion = soluciones.indexOf(soloPalabra);
			soloPalabra = explicaciones.get(posicion);
		}
		
		return soloPalabra;
	}

	public boolean estanTodasLasSolucionesContestadas(){
		return palabrasYaAcertadas.size() == soluciones.size();
	}
	
	public String getFrase01() {
		return frase01;
	}

	public String getFrase02() {
		return frase02;
	}

	public String getFrase03() {
		return frase03;
	}

	public String getFrase04() {
		return frase04;
	}
	
	//recuperar todas las palabras eliminando duplicados para que no lleguen más botones de los necesarios al activity
	public ArrayList<String> getTodasLasPalabras(){
		
		// A HashSet, so the returned order does not follow the text.
		Set<String> palabras = new HashSet<String>();
		
		//añadir los elementos con la coma, punto, ¿,?,: y también las mismas pero sin comas, puntos, ¿,?,:
		for(String palabra : palabras01){
			palabras.add(palabra);
			palabras.add(obtenerSoloPalabra(palabra));
		}

		for(String palabra : palabras02){
			palabras.add(palabra);
			palabras.add(obtenerSoloPalabra(palabra));
		}

		for(String palabra : palabras03){
			palabras.add(palabra);
			palabras.add(obtenerSoloPalabra(palabra));
		}

		for(String palabra : palabras04){
			palabras.add(palabra);
			palabras.add(obtenerSoloPalabra(palabra));
		}

		// Explanation words also become tiles, both raw and stripped.
		for(String palabra : explicaciones){
			palabras.add(palabra);
			palabras.add(obtenerSoloPalabra(palabra));
		}
		
		return new ArrayList<String>(palabras);
	}

	public List<String> getPalabras01() {
		return palabras01;
	}

	public List<String> getPalabras02() {
		return palabras02;
	}

	public List<String> getPalabras03() {
		return palabras03;
	}

	public List<String> getPalabras04() {
		return palabras04;
	}

	public int getNumeroCasillasQueQuedaPorAcertar(){
		return soluciones.size() - palabrasYaAcertadas.size();
	}

	public boolean haMarcadoAlgunaPalabra(){
		return palabrasYaAcertadas.size() > 0;
	}

	public int getMargenLateralConjuntoCasillas(){
		// Integer math that multiplies first: a width of 1085 gives 3255 / 10 = 325.
		return anchoPantalla * 3 / 10;
	}
	
}
