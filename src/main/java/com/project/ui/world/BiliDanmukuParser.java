/*
 * Turns XML danmaku data into a Danmakus collection. It walks the stream with a pull parser; for
 * each d element it reads the comma-separated p attribute and the element text. parseItem builds
 * each item through the context's factory, with time in milliseconds, scaled text size, an opaque
 * color and a contrasting shadow. Malformed items are skipped, and a parse error keeps whatever
 * was read before it.
 */
package com.project.ui.world;

import android.graphics.Color;
import android.util.Xml;

import engine.android.core.util.LogFactory.LOG;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 解析B站格式的弹幕数据：<i><d p="时间(秒),类型,字号,颜色,...">内容</d></i>
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        // With no data source, an empty collection is returned.
        if (mDataSource == null) return danmakus;

        try {
            XmlPullParser parser = Xml.newPullParser();
            // The data is cast to InputStream; any other type throws, and the catch returns an
            // empty result.
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String p = parser.getAttributeValue(null, "p");
                    // nextText reads the element text and moves to its end tag, so the loop goes
                    // on with the following event.
                    BaseDanmaku item = parseItem(p, parser.nextText());
                    if (item != null) danmakus.addItem(item);
                }
            }
        } catch (Exception e) {
            // 数据有误时保留已解析的部分
            LOG.log(e);
        }

        return danmakus;
    }

    /**
     * @return null表示格式有误或类型不支持
     */
    private BaseDanmaku parseItem(String p, String text) {
        if (p == null) return null;
        String[] values = p.split(",");
        if (values.length < 4) return null;
        try {
            // e.g. "12.5" seconds gives 12500 ms; fractions of a millisecond are truncated.
            long time = (long) (Float.parseFloat(values[0]) * 1000); // 出现时间(秒)
            int type = Integer.parseInt(values[1]);
            float textSize = Float.parseFloat(values[2]);
            // OR-ing in the alpha byte makes the color opaque; e.g. 16777215 becomes 0xFFFFFFFF,
            // white.
            int color = (int) (Long.parseLong(values[3]) | 0xFF000000L); // RGB，不透明

            BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type);
            // A type the factory cannot create is dropped.
            if (item == null) return null;
            item.setTime(time);
            // Size scales by display density minus 0.6; at density 2.0, size 25 becomes 35.
            item.textSize = textSize * (mDisp.getDensity() - 0.6f);
            item.textColor = color;
            // 黑字白边，其余黑边
            item.textShadowColor = color == Color.BLACK ? Color.WHITE : Color.BLACK;
            item.text = text;
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
