package com.syderio.pokerking;

/**
 * The poker table screen for a start with no screen bucket yet: the same table, which picks the
 * bucket from its own view's size (GameUi) before it lays out.
 */
public class GameActivityOld extends GameActivity {
}
