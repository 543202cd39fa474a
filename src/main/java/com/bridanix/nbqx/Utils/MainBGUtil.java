/*
 * Maps a numeric weather code to the mipmap resource id used as the main background. main_bg_sun
 * is set first, so code 0 and every code not listed keep it, including 34 to 52, negative values
 * and anything above 53.
 */
package com.bridanix.nbqx.Utils;

import com.bridanix.nbqx.R;

public class MainBGUtil {
    /**
     * Codes group as follows: 1–2 give main_bg_duoyun; 3, 5–12, 19, 21–25 and 32 give main_bg_yu;
     * 4 gives main_bg_shandian; 13–17, 26–28 and 33 give main_bg_xue; 18 and 53 give
     * main_bg_wumai; 20 and 29–31 give main_bg_shachenbao.
     */
    public int getMainBg(int tqCode){
        int bgId = R.mipmap.main_bg_sun;
        switch (tqCode){
            // Case 0 keeps the default set above, the same result an unlisted code gets.
            case 0:
                break;
            case 1:
                bgId = R.mipmap.main_bg_duoyun;
                break;
            case 2:
                bgId = R.mipmap.main_bg_duoyun;
                break;
            case 3:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 4:
                bgId = R.mipmap.main_bg_shandian;
                break;
            case 5:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 6:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 7:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 8:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 9:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 10:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 11:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 12:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 13:
                bgId = R.mipmap.main_bg_xue;
                break;
            case 14:
                bgId = R.mipmap.main_bg_xue;
                break;
            case 15:
                bgId = R.mipmap.main_bg_xue;
                break;
            case 16:
                bgId = R.mipmap.main_bg_xue;
                break;
            case 17:
                bgId = R.mipmap.main_bg_xue;
                break;
            case 18:
                bgId = R.mipmap.main_bg_wumai;
                break;
            case 19:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 20:
                bgId = R.mipmap.main_bg_shachenbao;
                break;
            case 21:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 22:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 23:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 24:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 25:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 26:
                bgId = R.mipmap.main_bg_xue;
                break;
            case 27:
                bgId = R.mipmap.main_bg_xue;
                break;
            case 28:
                bgId = R.mipmap.main_bg_xue;
                break;
            case 29:
                bgId = R.mipmap.main_bg_shachenbao;
                break;
            case 30:
                bgId = R.mipmap.main_bg_shachenbao;
                break;
            case 31:
                bgId = R.mipmap.main_bg_shachenbao;
                break;
            case 32:
                bgId = R.mipmap.main_bg_yu;
                break;
            case 33:
                bgId = R.mipmap.main_bg_xue;
                break;
            // 53 is the only code above 33 with its own case, so any other code above 33 needs a
            // new case here to get a background other than the default.
            case 53:
                bgId = R.mipmap.main_bg_wumai;
                break;
        }

        // The result is an R.mipmap id, not a decoded image.
        return bgId;
    }
}
