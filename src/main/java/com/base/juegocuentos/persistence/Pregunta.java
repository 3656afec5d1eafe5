package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * A question of a game. The find-the-differences game has none, so nothing is read from it here.
 */
public class Pregunta implements Serializable {
}
