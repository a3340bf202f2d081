/*
 * Names the columns of the local dictionary table and builds its CREATE TABLE statement.
 * DictServer filters on codeTitle, codeNo and urlId and sorts on seqNo.
 */
package com.talbeza.doctor.db.dict;

public class DictData {

    /** 字典ID */
    public static final String ID = "id";
    /** 关联URL的ID */
    public static final String URL_ID = "urlId";
    
    /** 字典栏目名称  */
    public static final String CODE_TITLE = "codeTitle";
    /** 字典栏目说明 */
    public static final String CODE_TITLE_DESC = "codeTitleDesc"; 
    /** 字典栏目信息编号 */
    public static final String CODE_NO = "codeNo";
    /** 字典栏目信息内容 */
    public static final String CODE_NAME = "codeName";
    /** 序号 */
    public static final String SEQ_NO = "seqNo";
    
    public static final String TABLE_NAME = "T_dictionary";
    
    /**
     * id is a plain integer primary key taken from the bean, so an insert that repeats an existing
     * id is rejected, and SQLiteDatabase.insert returns -1.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
        ID + " integer primary key, " + URL_ID + " integer, " +
        CODE_TITLE + " TEXT, " + CODE_TITLE_DESC + " TEXT, " + CODE_NO + " TEXT, " + CODE_NAME + " TEXT, " +
        SEQ_NO + " integer" + ")";
}
