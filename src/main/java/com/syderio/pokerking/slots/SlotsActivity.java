package com.syderio.pokerking.slots;

import com.syderio.pokerking.BaseMainActivity;

/**
 * The slots-with-friends lobby.
 */
public class SlotsActivity extends BaseMainActivity {
}
