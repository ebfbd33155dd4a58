package com.syderio.pokerking.slots;

import com.syderio.pokerking.BaseMainActivity;

/**
 * The blackjack table.
 */
public class BjActivity extends BaseMainActivity {
}
