package com.syderio.pokerking.slots;

import com.syderio.pokerking.BaseMainActivity;

/**
 * The simple "feeling lucky" slot machine (GETSLOTSCONF, SPIN).
 */
public class FeelingLuckyActivity extends BaseMainActivity {
}
