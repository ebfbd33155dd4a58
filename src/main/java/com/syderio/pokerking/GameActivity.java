package com.syderio.pokerking;

/**
 * The poker table screen.
 */
public class GameActivity extends PKActivity implements IGame {
}
