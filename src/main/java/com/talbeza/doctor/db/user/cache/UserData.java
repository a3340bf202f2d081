/*
 * Holds the table name, column names and type codes for the cached-user table, and the statement
 * that creates it. UserServer builds its SQL from these strings, and DBBeanUtils finds columns by
 * field name or alias, so a renamed column has to match the bean mapping.
 */
package com.talbeza.doctor.db.user.cache;

public class UserData {

    public final static String TABLE_NAME = "T_usercache";
    public final static String CACHE_URL_ID = "cacheUrlId";
    public final static String ID = "id";
    public final static String USER_NAME = "username";
    public final static String SEX = "sex";
    public final static String BRITHDAY = "brithday";
    public final static String LEVEL = "level";
    public final static String HEIGHT = "height";
    public final static String PASSWORD = "password";
    public final static String NICKNAME = "nickname";
    public final static String EMAIL = "email";
    public final static String PHONE = "phone";
    public final static String STATUS = "status";
    public final static String CREATE_DATE = "createDate";
    public final static String TYPE = "type";
    public final static String IS_DOCTOR = "isDoctor";//是否是医生

    /**
     * These are the values of the type column. UserServer demotes every TYPE_NOW row to TYPE_USER
     * before it marks a new current user, and queryNowUser reads a TYPE_NOW row back.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_NOW = 1000;

    /**
     * No primary key or unique constraint is declared, so several rows may share an id; UserServer
     * tells them apart by cacheUrlId and type.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+"("+ID+" integer, "+
            CACHE_URL_ID+" integer, "+
            USER_NAME+" text, "+
            SEX+" integer, "+
            BRITHDAY+" text, "+
            LEVEL+" text, "+
            HEIGHT+" float, "+
            PASSWORD+" text, "+
            NICKNAME+" text, "+
            EMAIL+" text, "+
            PHONE+" text, "+
            STATUS+" integer, "+
            CREATE_DATE+" text, " +
            TYPE+" integer, " +
            IS_DOCTOR+" integer" +
            ")";

}
