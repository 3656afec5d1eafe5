/*
 * Parses an addition or subtraction written as text and computes its result as a display string
 * with a comma decimal separator. It also pads each term so the decimals line up in columns. The
 * constructor picks the operator and splits the question into terms. It then runs
 * calculaMaximoNumeroDecimales before calculaResultado, because the formatter's fraction digits
 * and the zero padding both read maximoNumeroDecimales. dividirCadenaResultado and
 * generarTerminosImprimibles then derive the strings that are shown. getTamanoLineaDivisoria sizes
 * the divider from the box count of the result.
 */
package com.base.juegocuentos.persistence;

import com.base.juegocuentos.activity.juegos.MyOperacionMatematicaSumaRestaActivity;
import com.base.juegocuentos.util.Utilidades;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class OperacionMatematicaSumaResta implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String OPERACION_MATEMATICA_SUMA = "+";
	public static final String OPERACION_MATEMATICA_RESTA = "-";
	public static final String CARACTER_SEPARADOR_DECIMAL_MATEMATICO = ".";
	public static final String CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE = ",";
	public static final String CARACTER_VACIO = "x";
	/**
	 * Separator between result lines; this class never writes it into resultado.
	 */
	public static final String SEPARADOR_LINEAS = "_";
	
	private List<String> terminos;
	private String operacion;
	private String resultado;
	/**
	 * Largest decimal count among the terms; it sets the rounding and padding of the result and
	 * the padding of the terms.
	 */
	private int maximoNumeroDecimales;
	private List<String> terminosImprimibles;
	private int numeroComasDecimales;
	/**
	 * Holds the whole result, comma included, and gives the number of result boxes.
	 */
	private String caracteresNumerosRespuesta01 = "";
	
	public OperacionMatematicaSumaResta(Pregunta pregunta){
		
		numeroComasDecimales = 0;

		// '+' is tested first, so text with both signs is taken as a sum; text with neither leaves
		// operacion null, and the split below cannot run.
		if(pregunta.getPregunta().contains(OPERACION_MATEMATICA_SUMA))
			operacion = OPERACION_MATEMATICA_SUMA;
		else if(pregunta.getPregunta().contains(OPERACION_MATEMATICA_RESTA))
			operacion = OPERACION_MATEMATICA_RESTA;
		
		// Only a warning: the term is still parsed later, and Double.parseDouble rejects '3,5'
		// with NumberFormatException.
		if(pregunta.getPregunta().contains(CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE))
			System.out.println("El decimal debe contener un punto y no una coma: " + pregunta.getPregunta());
		
		terminos = new ArrayList<String>();
		// Pattern.quote is needed because '+' is a regex quantifier; '3.5 + 12' gives the terms
		// '3.5' and '12' after trim.
		String[] t = pregunta.getPregunta().split(Pattern.quote(operacion));
		for(int i = 0; i < t.length; i++)
			terminos.add(t[i].replace(operacion, "").trim());
		
		// Must precede calculaResultado, whose formatting and zero padding read
		// maximoNumeroDecimales.
		calculaMaximoNumeroDecimales();
		
		resultado = "";
		
		calculaResultado();

		dividirCadenaResultado();
		
		generarTerminosImprimibles();
		
	}
	
	/**
	 * resultado holds no line separator, so the split yields one part, and the whole result
	 * becomes caracteresNumerosRespuesta01.
	 */
	private void dividirCadenaResultado(){
		
		String[] parteCadena = resultado.split(SEPARADOR_LINEAS);
		
		if(parteCadena.length == 3){
			caracteresNumerosRespuesta01 = parteCadena[0];
		}
		else if(parteCadena.length == 2){
			caracteresNumerosRespuesta01 = parteCadena[0];
		}
		else if(parteCadena.length == 1){
			caracteresNumerosRespuesta01 = parteCadena[0];
		}
		
	}
	
	public String getCaracteresNumerosRespuesta01(){
		return caracteresNumerosRespuesta01;
	}
	
	public String getTextoRelleno(){
		
		String relleno = "";
		
		// Concatenates one getNumeroAzar(9, 0) value for each filler slot; the activity sets how
		// many slots there are.
		for(int i = 0; i < MyOperacionMatematicaSumaRestaActivity.NUMERO_NUMEROS_RELLENOS; i++){
			relleno = relleno + Utilidades.getNumeroAzar(9, 0);
		}
		
		return relleno;
	}

	public int getTamanoMaxCaracteresLinea(){
		return caracteresNumerosRespuesta01.length();
	}
	
	public String getTextoOperacion(){
		
		if(operacion.equals(OPERACION_MATEMATICA_SUMA))
			return "mas";
		else if(operacion.equals(OPERACION_MATEMATICA_RESTA))
			return "menos";
		
		return "";
	}
	
	public void calculaResultado(){
		
		// A sum adds every term; a subtraction uses only the first two.
		if(operacion.equals(OPERACION_MATEMATICA_SUMA)){
			double suma = 0;
			for(int i = 0; i < terminos.size(); i++){
				suma += convertirStringADouble(terminos.get(i));
			}
			
			resultado = convertirDoubleAString(suma);
			resultado = resultado.replace(CARACTER_SEPARADOR_DECIMAL_MATEMATICO, CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE);

		}
		else if(operacion.equals(OPERACION_MATEMATICA_RESTA)){
			
			double resta = convertirStringADouble(terminos.get(0)) - convertirStringADouble(terminos.get(1));
			resultado = convertirDoubleAString(resta);			
			resultado = resultado.replace(CARACTER_SEPARADOR_DECIMAL_MATEMATICO, CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE);
		}
		
		// The formatter drops trailing zeros, so decimals are restored here: 2.25 + 1.75 formats
		// as '4' and becomes '4,00', and 1.5 + 2.00 gives '3,5', which gains one zero to become
		// '3,50'.
		if(maximoNumeroDecimales > 0){
			
			//comprobar si faltan decimales para rellenar con ceros
			int posicionComa = resultado.indexOf(CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE);
			
			if(posicionComa < 0){//no hay número decimales hay que rellenar la cadena con un separador mas los decimales necesarios con ceros
				resultado = resultado + CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE;
				for(int i = 0; i < maximoNumeroDecimales; i++){
					resultado = resultado + "0";
				}
			}
			else{
				
				int numeroDecimalesActuales = resultado.length() - posicionComa - 1;
				
				for(int i = numeroDecimalesActuales; i < maximoNumeroDecimales; i++){
					resultado = resultado + "0";
				}
				
			}

		}
		
		numeroComasDecimales = Utilidades.contarNumeroOcurrenciasDeUnaCadenaEnOtra(resultado, CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE);
	}

	public void generarTerminosImprimibles(){
		
		terminosImprimibles = new ArrayList<String>();
		
		for(int i = 0; i < terminos.size(); i++){

			String elemento = terminos.get(i);
			
			if(operacion.equals(OPERACION_MATEMATICA_SUMA) || operacion.equals(OPERACION_MATEMATICA_RESTA)){

				//contar el número de dígitos decimales
				int numeroDecimalesActuales;
				int posicionComa = elemento.indexOf(CARACTER_SEPARADOR_DECIMAL_MATEMATICO);
				// For '1.5' with a maximum of 2, the point is at 1, so 3 - 1 - 1 = 1 decimal; the
				// loop adds one x, and the term prints as '1,5x'.
				numeroDecimalesActuales = elemento.length() - posicionComa - 1;
				// A whole number under decimals also pads the comma's column: "12" beside "3.5"
				// becomes "12xx".
				if(posicionComa < 0) numeroDecimalesActuales = maximoNumeroDecimales > 0 ? -1 : 0;

				//rellenar con los caracteres vacíos los términos correspondientes
				for(int j = numeroDecimalesActuales; j < maximoNumeroDecimales; j++){
					elemento = elemento + "x";
				}

			}

			//eliminar el punto decimal y poner una coma
			elemento = elemento.replace(CARACTER_SEPARADOR_DECIMAL_MATEMATICO, CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE);
			terminosImprimibles.add(elemento);

		}
		
	}

	/**
	 * Zero-based index in question order; returns the padded form with a comma.
	 */
	public String getTermino(int numeroTermino){
		return terminosImprimibles.get(numeroTermino);
	}

	public int getNumeroTerminos(){
		return terminosImprimibles.size();
	}

	/**
	 * '3.25' has its point at 1, giving 4 - 1 - 1 = 2 decimals, and the largest count over all
	 * terms is kept. The == tests hold because operacion is assigned these same constant objects.
	 */
	private void calculaMaximoNumeroDecimales(){
		
		maximoNumeroDecimales = 0;
		
		for(int i = 0; i < terminos.size(); i++){
			
			String termino = "" + terminos.get(i);
			int numeroDecimales = 0;
			int posicionComa = termino.indexOf(CARACTER_SEPARADOR_DECIMAL_MATEMATICO);
			
			if(posicionComa != -1){
				numeroDecimales = termino.length() - posicionComa - 1;
			}
			
			//en el caso de sumas el número de decimales es el mayor de los encontrados
			if(operacion == OPERACION_MATEMATICA_SUMA || operacion == OPERACION_MATEMATICA_RESTA){
				if(numeroDecimales > maximoNumeroDecimales)
					maximoNumeroDecimales = numeroDecimales;

			}else{//en el caso de productos o divisiones el número de decimales es la suma de los decimales de cada uno de los términos
				maximoNumeroDecimales = maximoNumeroDecimales + numeroDecimales;
			}
				
		}
		
	}
	
	public String getResultado(){
		return resultado;
	}
	
	/**
	 * The comma counts as a box: '4,00' needs 4.
	 */
	public int getNumeroCasillasResultados(){
		return caracteresNumerosRespuesta01.length();
	}
	
	public int getTamanoLineaDivisoria(int numeroConjuntoCasillasResultado, int numeroConjuntoCasillasTerminos){
		// Arguments 2 and 1 with the result '4,00' give (2 + 1) * (4 + 1) = 15.
		return (numeroConjuntoCasillasResultado + numeroConjuntoCasillasTerminos) * (getNumeroCasillasResultados() + 1);
	}
	
	public String convertirDoubleAString(double numero){
		
		NumberFormat formatter = NumberFormat.getInstance(new Locale("es", "ES"));
		// Rounds to at most maximoNumeroDecimales digits and shows no trailing zeros, which
		// calculaResultado pads back.
		formatter.setMaximumFractionDigits(maximoNumeroDecimales);
		String resultado = formatter.format(numero) + "";
		// Spain's format groups digits with "." and uses "," for decimals on any device, so
		// 12345.5 formats as "12.345,5" and becomes "12345,5".
		resultado = resultado.replace(CARACTER_SEPARADOR_DECIMAL_MATEMATICO, "");//quitar los separadores de miles
		return resultado;
	}
	
	public double convertirStringADouble(String cadena){
		// Throws NumberFormatException for a term that is not a plain number, such as one written
		// with a comma.
		return Double.parseDouble(cadena);
	}
	
}
