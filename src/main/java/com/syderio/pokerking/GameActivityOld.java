package com.syderio.pokerking;

/**
 * The poker table screen laid out on the fixed design frames (ScreenSolution).
 */
public class GameActivityOld extends PKActivity implements IGame {
}
