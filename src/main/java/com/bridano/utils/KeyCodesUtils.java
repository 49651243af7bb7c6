/*
 * Builds, once per process, a lookup from button labels to the remote-control function names each
 * label may match. The constructor reads every label from the app's string resources, so the keys
 * are localized text, and pairs each one with a fixed value. getInstance creates the single
 * instance on its first call, and getKeysMap hands out that same map. The table is filled only in
 * the constructor, so a later locale change does not rebuild it.
 */
package com.bridano.utils;

import android.content.Context;
import android.content.res.Resources;

import com.bridano.R;

import java.util.HashMap;

public class KeyCodesUtils {

    private Resources res;
    private Context mCon;

    /**
     * Keyed by resolved label text. Each value is a single string holding a parenthesised,
     * comma-separated list of single-quoted function names, not a Java collection; for example,
     * the power label maps to ('POWER TOGGLE','POWER ON'). It is package-private, so classes in
     * com.bridano.utils can reach it directly.
     */
    HashMap<String, String> functionsMap = new HashMap<String, String>();

    private static KeyCodesUtils singleton;

    /**
     * The Context passed on the first call is the one kept. Later calls return the existing
     * instance and ignore their argument, so the resources used are those of whichever Context
     * arrived first.
     */
    public static KeyCodesUtils getInstance(Context con) {
        if (singleton == null) {
            singleton = new KeyCodesUtils(con);
        }
        return singleton;
    }

    /**
     * Package-private, so from outside this package getInstance is the way in. If two resources
     * resolve to the same text, HashMap.put keeps only the later value, so the order of the puts
     * below decides which list a shared label ends up with.
     */
    KeyCodesUtils(Context con) {
        this.mCon = con;
        res = mCon.getResources();

        functionsMap.put(res.getString(R.string.text_input), "('INPUT NEXT','INPUT SCROLL')");
        functionsMap.put(res.getString(R.string.text_input_select), "('***SELECT_INPUT***')");
        functionsMap.put(res.getString(R.string.text_power), "('POWER TOGGLE','POWER ON')");
        functionsMap.put(res.getString(R.string.text_jump), "('PREVIOUS CHANNEL')");
        functionsMap.put(res.getString(R.string.text_mute), "('MUTE TOGGLE','MUTE')");

        functionsMap.put(res.getString(R.string.digit_1), "('DIGIT 1')");
        functionsMap.put(res.getString(R.string.digit_2), "('DIGIT 2')");
        functionsMap.put(res.getString(R.string.digit_3), "('DIGIT 3')");
        functionsMap.put(res.getString(R.string.digit_4), "('DIGIT 4')");
        functionsMap.put(res.getString(R.string.digit_5), "('DIGIT 5')");
        functionsMap.put(res.getString(R.string.digit_6), "('DIGIT 6')");
        functionsMap.put(res.getString(R.string.digit_7), "('DIGIT 7')");
        functionsMap.put(res.getString(R.string.digit_8), "('DIGIT 8')");
        functionsMap.put(res.getString(R.string.digit_9), "('DIGIT 9')");
        functionsMap.put(res.getString(R.string.digit_0), "('DIGIT 0')");
        functionsMap.put(res.getString(R.string.digit_dot), "('DIGIT SEPARATOR','DIGIT_SEPERATOR')");

        functionsMap.put(res.getString(R.string.text_menu), "('MENU', 'MENU MAIN','MENU HOME')");
        functionsMap.put(res.getString(R.string.text_Info), "('INFO', 'TV INFO')");

        // Rocker labels map to a pair of names, up then down, while the single-direction labels
        // below map to one name each.
        functionsMap.put(res.getString(R.string.roc_fun_channel), "('CHANNEL UP','CHANNEL DOWN')");
        functionsMap.put(res.getString(R.string.roc_fun_volume), "('VOLUME UP','VOLUME DOWN')");
        functionsMap.put(res.getString(R.string.roc_fun_tune), "('TUNER PRESET UP','TUNER PRESET DOWN')");

        functionsMap.put(res.getString(R.string.text_channel_up), "('CHANNEL UP')");
        functionsMap.put(res.getString(R.string.text_channel_down), "('CHANNEL DOWN')");
        functionsMap.put(res.getString(R.string.text_volume_up), "('VOLUME UP')");
        functionsMap.put(res.getString(R.string.text_volume_down), "('VOLUME DOWN')");

        functionsMap.put(res.getString(R.string.text_play), "('PLAY', 'PLAY PAUSE TOGGLE')");
        functionsMap.put(res.getString(R.string.text_pause), "('PAUSE', 'PLAY PAUSE TOGGLE')");
        functionsMap.put(res.getString(R.string.text_pause), "('PAUSE', 'PLAY PAUSE TOGGLE')");
        functionsMap.put(res.getString(R.string.text_home), "('HOME','MENU HOME','MENU MAIN')");
        functionsMap.put(res.getString(R.string.text_topmenu), "('MENU DVD','TOP MENU')");

        functionsMap.put(res.getString(R.string.text_eject), "('OPEN/CLOSE','EJECT')");
        functionsMap.put(res.getString(R.string.text_exit), "('EXIT', 'DVD EXIT')");
        functionsMap.put(res.getString(R.string.text_stop), "('STOP')");
        functionsMap.put(res.getString(R.string.text_record), "('RECORD')");
        functionsMap.put(res.getString(R.string.text_rewind), "('REVERSE','REWIND')");
        functionsMap.put(res.getString(R.string.text_Pre), "('PREVIOUS','REPLAY','SELECT PREVIO')");
        functionsMap.put(res.getString(R.string.text_next), "('NEXT','SKIP')");
        functionsMap.put(res.getString(R.string.text_forward), "('FORWARD','SKIP FORWARD')");
        functionsMap.put(res.getString(R.string.text_repeat), "('REPEAT')");
        functionsMap.put(res.getString(R.string.text_disc_c), "('DISC SKIP', 'DISC NEXT')");
        functionsMap.put(res.getString(R.string.text_guide), "('GUIDE', 'MENU MAIN')");
        functionsMap.put(res.getString(R.string.text_list), "('LIST','MENU DVR','MENU MAIN')");
        functionsMap.put(res.getString(R.string.text_A), "('FUNCTION A')");
        functionsMap.put(res.getString(R.string.text_B), "('FUNCTION B')");
        functionsMap.put(res.getString(R.string.text_C), "('FUNCTION C')");

        functionsMap.put(res.getString(R.string.ps_triangle), "('Triangle')");
        functionsMap.put(res.getString(R.string.ps_circle), "('Circle')");
        functionsMap.put(res.getString(R.string.ps_square), "('Square')");
        functionsMap.put(res.getString(R.string.ps_ps), "('PS Button')");
        functionsMap.put(res.getString(R.string.ps_x), "('X')");
        functionsMap.put(res.getString(R.string.ps_lone), "('L1')");
        functionsMap.put(res.getString(R.string.ps_rone), "('R1')");
        functionsMap.put(res.getString(R.string.ps_select), "('SELECT')");
        functionsMap.put(res.getString(R.string.ps_start), "('START')");
        functionsMap.put(res.getString(R.string.ps_delete), "('DELETE')");

        functionsMap.put(res.getString(R.string.roc_fun_scroll), "('SCROLL UP','SCROLL DOWN')");
    }

    /**
     * Returns the live map, not a copy, so a put or remove by any caller changes the table seen by
     * every other holder of the singleton.
     */
    public HashMap<String, String> getKeysMap() {

        return functionsMap;
    }

}
