package com.base.juegocuentos.persistence;

import com.base.juegocuentos.util.Utilidades;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Parses an "a op b" question, builds the long-multiplication working as text and tracks how many
 * boxes each line needs.
 */
public class OperacionMatematicaMultiplicacion implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String OPERACION_MATEMATICA_SUMA = "+";
	public static final String OPERACION_MATEMATICA_RESTA = "-";
	public static final String OPERACION_MATEMATICA_MULTIPLICACION = "x";
	public static final String OPERACION_MATEMATICA_DIVISION = ":";
	public static final String CARACTER_SEPARADOR_DECIMAL_MATEMATICO = ".";
	public static final String CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE = ",";
	public static final String CARACTER_COMA_ESTRECHA = "coma_estrecha";
	/**
	 * This is the same character as the multiplication sign. It marks an empty box in shifted
	 * partial products.
	 */
	public static final String CARACTER_VACIO = "x";
	public static final String SEPARADOR_LINEAS = "_";
	public static final int MARGEN = 10;
	
	private List<String> terminos;
	private String operacion;
	private String resultado;
	private int maximoNumeroDecimales;
	private List<String> terminosImprimibles;
	private int numeroCaracteresVacios;
	private int numeroComasDecimales;
	private int numeroLineasDeCasillasResultados;
	private String caracteresNumerosRespuesta01 = "";
	private String caracteresNumerosRespuesta02 = "";
	private String caracteresNumerosRespuesta03 = "";
	private int numeroCaracteresSeparadorLineas;
	private int numeroLineasDeCasillasTotales;
	private int numeroBotonesTotalesResultado;
	
	public OperacionMatematicaMultiplicacion(Pregunta pregunta){
		
		numeroCaracteresVacios = 0;
		numeroComasDecimales = 0;
		numeroCaracteresSeparadorLineas = 0;
		numeroBotonesTotalesResultado = 0;
		
		// Operators are tried in this order and the first one present wins. A question with none
		// leaves operacion null, and the split below fails.
		if(pregunta.getPregunta().contains(OPERACION_MATEMATICA_SUMA))
			operacion = OPERACION_MATEMATICA_SUMA;
		else if(pregunta.getPregunta().contains(OPERACION_MATEMATICA_RESTA))
			operacion = OPERACION_MATEMATICA_RESTA;
		else if(pregunta.getPregunta().contains(OPERACION_MATEMATICA_MULTIPLICACION))
			operacion = OPERACION_MATEMATICA_MULTIPLICACION;
		else if(pregunta.getPregunta().contains(OPERACION_MATEMATICA_DIVISION))
			operacion = OPERACION_MATEMATICA_DIVISION;
		
		// This only warns. Double.parseDouble later rejects the comma.
		if(pregunta.getPregunta().contains(CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE))
			System.out.println("El decimal debe contener un punto y no una coma: " + pregunta.getPregunta());
		
		terminos = new ArrayList<String>();
		// Quoting is needed because "+" is a regex metacharacter.
		String[] t = pregunta.getPregunta().split(Pattern.quote(operacion));
		for(int i = 0; i < t.length; i++)
			terminos.add(t[i].replace(operacion, "").trim());
		
		// Order matters: the decimal count feeds the formatter and zero padding in
		// calculaResultado, and the line split and printable terms read the finished result.
		calculaMaximoNumeroDecimales();
		
		resultado = "";
		
		calculaResultado();

		dividirCadenaResultado();
		
		generarTerminosImprimibles();
		
		// Lines are the separator count plus one: "48_36x_408" has 2 separators and 3 lines.
		numeroLineasDeCasillasResultados = Utilidades.contarNumeroOcurrenciasDeUnaCadenaEnOtra(resultado, SEPARADOR_LINEAS) + 1;
		
		numeroLineasDeCasillasTotales = terminos.size() + numeroLineasDeCasillasResultados + 3;
		
	}
	
	private void dividirCadenaResultado(){
		
		String[] parteCadena = resultado.split(SEPARADOR_LINEAS);
		
		// One to three lines: calculaResultado writes partial products for two-digit multipliers
		// only.
		if(parteCadena.length == 3){
			caracteresNumerosRespuesta01 = parteCadena[0];
			caracteresNumerosRespuesta02 = parteCadena[1];
			caracteresNumerosRespuesta03 = parteCadena[2];
		}
		else if(parteCadena.length == 2){
			caracteresNumerosRespuesta01 = parteCadena[0];
			caracteresNumerosRespuesta02 = parteCadena[1];
		}
		else if(parteCadena.length == 1){
			caracteresNumerosRespuesta01 = parteCadena[0];
		}
		
	}
	
	public String getCaracteresNumerosRespuesta01(){
		return caracteresNumerosRespuesta01;
	}
	
	public String getCaracteresNumerosRespuesta02(){
		return caracteresNumerosRespuesta02;
	}

	public String getCaracteresNumerosRespuesta03(){
		return caracteresNumerosRespuesta03;
	}

	public String getTextoRelleno(){
		
		String relleno = "";
		for(int i = 0; i < 2; i++){
			relleno = relleno + Utilidades.getNumeroAzar(9, 0);
		}
		
		return relleno;
	}

	//el tamaño máximo de caracteres se calcula como la línea más larga del resultado
	public int getTamanoMaxCaracteresLinea(){
		
		int tamanoMaximo = caracteresNumerosRespuesta01.length();
		
		if(caracteresNumerosRespuesta02.length() > tamanoMaximo)
			tamanoMaximo = caracteresNumerosRespuesta02.length();

		if(caracteresNumerosRespuesta03.length() > tamanoMaximo)
			tamanoMaximo = caracteresNumerosRespuesta03.length();
		
		return tamanoMaximo;
	}
	
	public String getTextoOperacion(){
		
		if(operacion.equals(OPERACION_MATEMATICA_SUMA))
			return "mas";
		else if(operacion.equals(OPERACION_MATEMATICA_RESTA))
			return "menos";
		else if(operacion.equals(OPERACION_MATEMATICA_MULTIPLICACION))
			return "multiplicar";
		else if(operacion.equals(OPERACION_MATEMATICA_DIVISION))
			return "dividir";
		
		return "";
	}
	
	public int getNumeroCaracteres(){
		
		int maximoNumeroCaracteresTerminos = 0;
		
		//cálculo del máximo número de caracteres en los términos 
		for(int i = 0; i < terminos.size(); i++){
			if(terminos.get(i).length() > maximoNumeroCaracteresTerminos)
				maximoNumeroCaracteresTerminos = terminos.get(i).length();
		}
		
		int maximoNumeroCaracteresLineasDelResultado = 0;
		String[] parteCadena = resultado.split(SEPARADOR_LINEAS);

		//cálculo del máximo número de caracteres en las líneas de cálculos aproximativos el resultado
		for(int i = 0; i < parteCadena.length; i++){
			if(parteCadena[i].length() > maximoNumeroCaracteresLineasDelResultado)
				maximoNumeroCaracteresLineasDelResultado = parteCadena[i].length();
		}
		
		//cálculo del máximo total
		int numeroCaracteresTotal;
		if(maximoNumeroCaracteresTerminos > maximoNumeroCaracteresLineasDelResultado)
			numeroCaracteresTotal = maximoNumeroCaracteresTerminos;
		else
			numeroCaracteresTotal = maximoNumeroCaracteresLineasDelResultado;
		
		// Example: terms "12" and "34" with lines "48", "36x" and "408" give 3 + 2 = 5.
		numeroCaracteresTotal = numeroCaracteresTotal + 2;
		
		return numeroCaracteresTotal;
	}
	
	public void calculaResultado(){
		
		// At least two terms are required. Any third term is ignored.
		Double primerValor = convertirStringADouble(terminos.get(0));
		Double segundoValor = convertirStringADouble(terminos.get(1));

		if(operacion.equals(OPERACION_MATEMATICA_MULTIPLICACION)){

			// The decimal point is dropped so the first term multiplies as an integer. It must fit
			// in an int.
			String primerNumero = terminos.get(0).replace(".", "");
			String segundoNumero = terminos.get(1);

			// Only a two-digit multiplier gets partial products, as the screen has two rows for
			// them. Any other gets only the final line.
			if(segundoNumero.replace(".", "").length() == 2){

				double desplazamiento = 0;
				
				// Walks the multiplier right to left. For 12 x 34, digit 4 gives "48_", digit 3
				// gives "36" plus one shift box, "36x_", and the product then makes "48_36x_408".
				for(int i = segundoNumero.length() - 1; i >= 0; i--){

					String digito = segundoNumero.substring(i, i+1);

					if(!digito.equals(".")){

						System.out.println("caracter: " + digito);

						int numeroDigito = Integer.parseInt(digito);

						// A zero digit writes one zero per digit of the first term rather than a
						// single 0.
						if(numeroDigito == 0){
							for(int k = 0; k < primerNumero.length(); k++){
								resultado = resultado + "0";
							}
						}
						else{
							int calculo = numeroDigito * Integer.parseInt(primerNumero);
							resultado = resultado + calculo;
						}
						
						for(int k = 0; k < desplazamiento; k++){
							resultado = resultado + CARACTER_VACIO;
							numeroCaracteresVacios++;
						}

						desplazamiento++;
						//generar separador de líneas
						resultado = resultado + SEPARADOR_LINEAS;
						//eliminar los puntos generados en el proceso
						resultado = resultado.replace(".", "");
						//contar número de caracteres separadores de líneas
						numeroCaracteresSeparadorLineas++;
					}
				}

			}
			
			// convertirDoubleAString formats the Spanish way on any device: 12345.5 gives
			// "12.345,5", and it drops the "." to give "12345,5".
			double producto = primerValor * segundoValor;
			resultado = resultado + convertirDoubleAString(producto).replace(CARACTER_SEPARADOR_DECIMAL_MATEMATICO, CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE);

		}
		
		if(maximoNumeroDecimales > 0){
			
			//comprobar si faltan decimales para rellenar con ceros
			// Partial products hold no comma, so the first comma found belongs to the final line
			// at the end of the string.
			int posicionComa = resultado.indexOf(CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE);
			
			if(posicionComa < 0){//no hay número decimales hay que rellenar la cadena con un separador mas los decimales necesarios con ceros
				resultado = resultado + CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE;
				for(int i = 0; i < maximoNumeroDecimales; i++){
					resultado = resultado + "0";
				}
			}
			else{
				
				// Example: with 3 decimals required, "0,5" has 1 and gets "00" appended.
				int numeroDecimalesActuales = resultado.length() - posicionComa - 1;
				
				for(int i = numeroDecimalesActuales; i < maximoNumeroDecimales; i++){
					resultado = resultado + "0";
				}
				
			}

		}
		
		numeroComasDecimales = Utilidades.contarNumeroOcurrenciasDeUnaCadenaEnOtra(resultado, CARACTER_SEPARADOR_DECIMAL_IMPRIMIBLE);
	}
	
	//las lineas en las que hay menos de un cierto número de caracteres requerirán más relleno para conformar los botones
	public int getNumeroCaracteresRelleno(){
		
		// The thresholds count the whole result, separators and shift boxes included: "48_36x_408"
		// has length 10 and gives 3.
		if(resultado.length() < 3)
			return 6;
		else if(resultado.length() < 8)
			return 4;		
		else if(resultado.length() < 13)
			return 3;
		else if(resultado.length() < 17)
			return 2;
		else
			return 0;
		
	}
		
	public void generarTerminosImprimibles(){
		
		terminosImprimibles = new ArrayList<String>();
		
		for(int i = 0; i < terminos.size(); i++){

			String elemento = terminos.get(i);

			// For multiplication, terms skip this padding and only swap "." for ",".
			if(operacion.equals(OPERACION_MATEMATICA_SUMA) || operacion.equals(OPERACION_MATEMATICA_RESTA)){

				//contar el número de dígitos decimales
				int numeroDecimalesActuales;
				int posicionComa = elemento.indexOf(CARACTER_SEPARADOR_DECIMAL_MATEMATICO);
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

	public String getPrimerTermino(){
		return terminosImprimibles.get(0);
	}

	public String getSegundoTermino(){
		return terminosImprimibles.get(1);
	}
	
	private void calculaMaximoNumeroDecimales(){
		
		maximoNumeroDecimales = 0;
		
		for(int i = 0; i < terminos.size(); i++){
			
			String termino = "" + terminos.get(i);
			int numeroDecimales = 0;
			int posicionComa = termino.indexOf(CARACTER_SEPARADOR_DECIMAL_MATEMATICO);
			
			// For multiplication the counts add up: 1.25 x 0.3 needs 2 + 1 = 3 decimals.
			if(posicionComa != -1){
				numeroDecimales = termino.length() - posicionComa - 1;
			}
			
			//en el caso de sumas y restas el número de decimales es el mayor de los encontrados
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
	
	public int getNumeroLineasDeCasillasResultados(){
		return numeroLineasDeCasillasResultados;
	}
	
	public int getNumeroCaracteresVacios(){
		return numeroCaracteresVacios;
	}
	
	public int getNumeroComasDecimales(){
		return numeroComasDecimales;
	}
	
	public int getNumeroCasillasPrimeraLineaDivisores(){
		return caracteresNumerosRespuesta01.length();
	}
	
	public int getNumeroCasillasSegundaLineaDivisores(){
		
		String[] parteCadena = resultado.split(SEPARADOR_LINEAS);
		// The last line is the final product, so "48_36x_408" gives 3.
		return parteCadena[parteCadena.length - 1].length();
	}
	
	public String convertirDoubleAString(double numero){
		
		NumberFormat formatter = NumberFormat.getInstance(new Locale("es", "ES"));
		// Rounds to the required decimals. Missing trailing zeros are added in calculaResultado.
		formatter.setMaximumFractionDigits(maximoNumeroDecimales);
		String resultado = formatter.format(numero) + "";
		resultado = resultado.replace(CARACTER_SEPARADOR_DECIMAL_MATEMATICO, "");//quitar los separadores de miles
		return resultado;
	}
	
	public double convertirStringADouble(String cadena){
		// Parses with "." as the decimal point regardless of locale. A comma throws
		// NumberFormatException.
		return Double.parseDouble(cadena);
	}
	
}
