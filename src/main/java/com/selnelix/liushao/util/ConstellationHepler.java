package com.selnelix.liushao.util;

import java.util.Calendar;

/**
 * 由出生日期算年龄和星座；星座名与筛选里的星座列表一致
 */
public class ConstellationHepler {
    private static final ConstellationHepler INSTANCE = new ConstellationHepler();
    //每月中下一个星座开始的日子
    private static final int[] START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] NAMES = {"魔羯座", "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};

    private ConstellationHepler() {
    }

    public static ConstellationHepler getInstance() {
        return INSTANCE;
    }

    /**
     * 周岁：今年减出生年，今年的生日还没到再减一，month 为 1-12
     */
    public int date2Age(int year, int month, int day) {
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - year;
        if (today.get(Calendar.MONTH) + 1 < month || (today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }

    /**
     * 星座，month 为 1-12
     */
    public String date2Constellation(int month, int day) {
        return day < START_DAY[month - 1] ? NAMES[month - 1] : NAMES[month];
    }
}
