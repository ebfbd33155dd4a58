package com.syderio.casino.client.holdem;

import com.syderio.casino.client.api.DefaultUserData;

/**
 * The user data of the holdem client.
 */
public abstract class AbstractHoldemUserData extends DefaultUserData {
}
