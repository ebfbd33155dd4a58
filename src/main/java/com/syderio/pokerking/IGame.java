package com.syderio.pokerking;

/**
 * Marks the game table screens.
 */
public interface IGame {
}
