/*
 * Static helpers for user display data: fixed defaults for a missing name, birthday or stature,
 * and an avatar resource chosen by sex and age band.
 */
package com.talbeza.doctor.archive;

import com.talbeza.doctor.R;
import com.talbeza.utils.CalendarUtils;

public class UserUtils {

    private static int[] resMaleIds = {
            R.drawable.male_10,
            R.drawable.male_20,
            R.drawable.male_35,
            R.drawable.male_50};
    private static int[] resFemaleIds = {
            R.drawable.female_10,
            R.drawable.female_20,
            R.drawable.female_35,
            R.drawable.female_50};
    
    /**
     * Returns {name, birthday, stature}, replacing each null on its own with its default.
     */
    public static String[] getUserInfo(String name, String birthday, String stature) {
        String[] userInfos = new String[3];
        userInfos[0] = name;
        userInfos[1] = birthday;
        userInfos[2] = stature;
        if (userInfos[0] == null) {
            userInfos[0] = "默认";
        }
        if (userInfos[1] == null) {
            userInfos[1] = "1990-01-01";
        }
        if (userInfos[2] == null) {
            userInfos[2] = "170";
        }
        return userInfos;
    }

    /**
     * Returns resId unless both sex and birthday are given; bands match UserHeadFrg, and sex "1"
     * picks the female set, so "1" at age 30 gives female_20.
     */
    public static int getUserHeadPic(String sex, String birthday, int resId) {
        int index = 0;
        if (sex != null && birthday != null) {
            int age = CalendarUtils.countAge(birthday);
            if (age < 18) {
                index = 0;
            } else if (age < 41) {
                index = 1;
            } else if (age < 66) {
                index = 2;
            } else {
                index = 3;
            }
            return "1".equals(sex) ? resFemaleIds[index] : resMaleIds[index];

        } else {
            return resId;
        }

    }
}
