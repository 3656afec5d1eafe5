package com.base.juegocuentos.persistence;

/**
 * A letter button of the typing games, which MyJuegoActivity only shuffles.
 */
public class BotonTyping {
}
