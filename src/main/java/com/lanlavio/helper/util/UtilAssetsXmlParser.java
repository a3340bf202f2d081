/*
 * Builds views from layout XML kept in the assets folder. getXmlPullParser opens the named asset
 * and wraps its stream in a UTF-8 pull parser. getView hands that parser to LayoutInflater without
 * a parent view.
 */
package com.lanlavio.helper.util;

import android.content.Context;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 使用 Assets 内部的Xml构建页面
 */
public final class UtilAssetsXmlParser {
    private UtilAssetsXmlParser() {
    }

    /**
     * 使用 Assets 内的Xml生成对应控件页面
     *
     * @param file 控件Xml路径文件名
     * @return 对应视图
     */
    public static View getView(final Context context, String file) {
        // With a null root, the view returned is the XML's root element and no parent layout
        // params are applied.
        return LayoutInflater.from(context).inflate(getXmlPullParser(context, file), null);
    }

    /**
     * 为 Assets 内的Xml创建解析器
     *
     * @param file 控件Xml路径文件名
     * @return 对应的 XmlPullParser
     */
    public static XmlPullParser getXmlPullParser(final Context context, String file) {
        XmlPullParser xmlPullParser = null;
        try {
            xmlPullParser = Xml.newPullParser();
            // The opened asset stream is handed to the parser and is not closed here.
            xmlPullParser.setInput(context.getAssets().open(file), "UTF-8");
        } catch (IOException e) {
            // Both failures are rethrown as unchecked exceptions carrying the file name: a missing
            // asset as IllegalArgumentException, parser setup as IllegalStateException.
            throw new IllegalArgumentException("Unable to open asset xml: " + file, e);
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("Unable to set up parser for asset xml: " + file, e);
        }
        return xmlPullParser;
    }
}
