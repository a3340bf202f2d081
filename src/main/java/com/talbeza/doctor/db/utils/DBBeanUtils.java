/*
 * Copies values between objects and SQLite rows by reflection. createValues fills ContentValues
 * for inserts and updates, and createBean builds an object from the cursor's current row. Both use
 * fields marked DBFiledAnnotation, name each column after the field or its DBFieldAliasAnnotation
 * value, and call getX or setX methods named after the field. createValues also flattens
 * ObjToFieldAnno fields into prefixed columns. Reflection errors are printed, and the affected
 * value is skipped or, in createBean, null is returned.
 */
package com.talbeza.doctor.db.utils;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DBBeanUtils {

    public static void createValues(ContentValues cv, Object obj) {
        // cv is cleared first, so only values from obj remain. Only fields declared in obj's own
        // class are seen, not inherited ones, and a field with neither annotation is not written.
        cv.clear();

        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setAccessible(true);
            if (fields[i].isAnnotationPresent(DBFiledAnnotation.class)) {
                fillData(cv, obj, fields[i], "");
            } else if (fields[i].isAnnotationPresent(ObjToFieldAnno.class)) {
                // For a nested object, the field's getter is called (field address gives
                // getAddress). Each DBFiledAnnotation field of that object is written as the
                // prefix plus its column name, so prefix addr_ and field city give addr_city. A
                // null object writes nothing, and only one level is flattened.
                String fieldName = fields[i].getAnnotation(ObjToFieldAnno.class).prefix();
                String name = fields[i].getName();
                String tmp = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
                Field[] fieldssub = fields[i].getType().getDeclaredFields();

                try {
                    Method getMethodSub = obj.getClass().getDeclaredMethod(tmp);
                    Object objSub = getMethodSub.invoke(obj);
                    for (int j = 0; objSub != null && j < fieldssub.length; j++) {
                        fieldssub[j].setAccessible(true);
                        if (fieldssub[j].isAnnotationPresent(DBFiledAnnotation.class)) {
                            fillData(cv, objSub, fieldssub[j], fieldName);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    // If the getter fails, the exception is printed and the nested object is
                    // skipped, but the remaining fields are still written.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the value through a method named get plus the capitalised field name, which must be
     * declared on obj's own class. A boolean field that only has an isX getter is not found; the
     * exception is printed and the column is left out.
     */
    private static void fillData(ContentValues cv, Object obj, Field field, String prefix) {
        try {
            String name = field.getName();
            String tmp = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);
            Method getMethod = obj.getClass().getDeclaredMethod(tmp);
            Object value = getMethod.invoke(obj);
            String dbFieldName = name;
            if(field.isAnnotationPresent(DBFieldAliasAnnotation.class)){
                dbFieldName = field.getAnnotation(DBFieldAliasAnnotation.class).value();
            }
            // The alias is applied before the prefix, so alias user_name with prefix p_ gives
            // p_user_name.
            dbFieldName = prefix+dbFieldName;

            // null is stored as SQL NULL, and a Character is stored as a one-letter string. A
            // value of any type not listed here is left out of cv without an error.
            if (value == null) {
                cv.putNull(dbFieldName);
            } else if(value instanceof String){
                cv.put(dbFieldName, (String)value);
            } else if(value instanceof Integer){
                cv.put(dbFieldName, (Integer)value);
            } else if(value instanceof Float){
                cv.put(dbFieldName, (Float)value);
            } else if(value instanceof Double){
                cv.put(dbFieldName, (Double)value);
            } else if(value instanceof Character){
                cv.put(dbFieldName, ((Character)value)+"");
            } else if(value instanceof Long){
                cv.put(dbFieldName, (Long)value);
            } else if(value instanceof Byte){
                cv.put(dbFieldName, (Byte)value);
            } else if(value instanceof Short){
                cv.put(dbFieldName, (Short)value);
            } else if(value instanceof Boolean){
                cv.put(dbFieldName, (Boolean)value);
            } else if(value instanceof byte[]){
                cv.put(dbFieldName, (byte[])value);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a constructor with no arguments for newInstance, and for each DBFiledAnnotation field
     * a public setter, which may be inherited, whose parameter type is exactly the field's type.
     * On any reflection failure the exception is printed and null is returned instead of a partly
     * filled bean.
     */
    public static <T> T createBean(Cursor cursor, Class<T> clz) {
        T bean = null;
        try {
            bean = clz.newInstance();
            Field[] fs = bean.getClass().getDeclaredFields();
            for (int i = 0; i < fs.length; i++) {
                fs[i].setAccessible(true);
                if (fs[i].isAnnotationPresent(DBFiledAnnotation.class)) {
                    String name = fs[i].getName();
                    String tmp = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
                    Method setMethod = clz.getMethod(tmp, fs[i].getType());
                    String dbFieldName = name;
                    if(fs[i].isAnnotationPresent(DBFieldAliasAnnotation.class)){
                        dbFieldName = fs[i].getAnnotation(DBFieldAliasAnnotation.class).value();
                    }
                    // Types are compared by class name, so int and Integer are separate cases that
                    // both read getInt. A primitive char field matches no case and keeps its
                    // default.
                    String type = fs[i].getType().getName();
                    // The column name is the field name or its alias with no prefix, so prefixed
                    // columns written for ObjToFieldAnno objects are not read back. The column
                    // must be present in the cursor's result.
                    int columnIndex = cursor.getColumnIndex(dbFieldName);
                    if (type.equals(String.class.getName())) {
                        setMethod.invoke(bean, cursor.getString(columnIndex));
                    } else if (type.equals(int.class.getName())) {
                        setMethod.invoke(bean, cursor.getInt(columnIndex));
                    } else if (type.equals(Integer.class.getName())) {
                        setMethod.invoke(bean, cursor.getInt(columnIndex));
                    } else if (type.equals(float.class.getName())) {
                        setMethod.invoke(bean, cursor.getFloat(columnIndex));
                    } else if (type.equals(Float.class.getName())) {
                        setMethod.invoke(bean, cursor.getFloat(columnIndex));
                    } else if (type.equals(double.class.getName())) {
                        setMethod.invoke(bean, cursor.getDouble(columnIndex));
                    } else if (type.equals(Double.class.getName())) {
                        setMethod.invoke(bean, cursor.getDouble(columnIndex));
                    } else if (type.equals(Character.class.getName())) {
                        String str = cursor.getString(columnIndex);
                        // A null or empty string gives null instead of failing on charAt.
                        setMethod.invoke(bean, str == null || str.isEmpty() ? null : str.charAt(0));
                    } else if (type.equals(long.class.getName())) {
                        setMethod.invoke(bean, cursor.getLong(columnIndex));
                    } else if (type.equals(Long.class.getName())) {
                        setMethod.invoke(bean, cursor.getLong(columnIndex));
                    } else if (type.equals(byte.class.getName())) {
                        // The value is read as a short and narrowed to a byte, so a stored 300
                        // becomes 44.
                        setMethod.invoke(bean, (byte) cursor.getShort(columnIndex));
                    } else if (type.equals(Byte.class.getName())) {
                        setMethod.invoke(bean, (byte) cursor.getShort(columnIndex));
                    } else if (type.equals(Short.class.getName())) {
                        setMethod.invoke(bean, cursor.getShort(columnIndex));
                    } else if (type.equals(short.class.getName())) {
                        setMethod.invoke(bean, cursor.getShort(columnIndex));
                    } else if (type.equals(boolean.class.getName())) {
                        // Any nonzero value reads as true, so 2 or -1 give true and 0 gives false.
                        setMethod.invoke(bean, cursor.getShort(columnIndex) != 0);
                    } else if (type.equals(Boolean.class.getName())) {
                        setMethod.invoke(bean, cursor.getShort(columnIndex) != 0);
                    } else if (type.equals(byte[].class.getName())) {
                        setMethod.invoke(bean, new Object[]{cursor.getBlob(columnIndex)});
                    }
                }
            }

            return bean;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

}
