package com.syderio.pokerking;

/**
 * The table lobby: the tables of a level, with full ones hidden on request.
 */
public class HoldemTableActivity extends BaseMainActivity {
}
