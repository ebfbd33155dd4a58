package com.syderio.pokerengin;

import com.syderio.common.PKApplication;

/**
 * The poker engine's application: the base of the app's HoldemApplication.
 */
public class HoldemApplication extends PKApplication {
}
