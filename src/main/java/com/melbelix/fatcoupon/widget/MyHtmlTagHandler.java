/*
 * Gives one custom HTML tag font size and colour when text goes through Html.fromHtml. Html calls
 * handleTag for tags it doesn't know. On an opening tag the handler records where the tag's text
 * starts and reads its attributes. On the matching closing tag it applies the spans to the text
 * between the two points.
 */
package com.melbelix.fatcoupon.widget;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Html.fromHtml 的自定义标签（如 &lt;myfont color='#999999' size='36px'&gt;）：按 size（px）和 color 设置字号与颜色
 */
public class MyHtmlTagHandler implements Html.TagHandler {
    private final String tagName;
    /**
     * The two stacks move together, one entry per open tag, so nested tags of the same name pair
     * up innermost first.
     */
    private final Deque<Integer> starts = new ArrayDeque<>();
    private final Deque<Map<String, String>> attributes = new ArrayDeque<>();

    public MyHtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Html also hands over other unknown tags; they are left untouched.
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            starts.push(output.length());
            // Attributes must be read now, while the parser is still on the element being opened;
            // by the closing tag it has moved on.
            attributes.push(readAttributes(xmlReader));
        } else if (!starts.isEmpty()) {
            int start = starts.pop();
            Map<String, String> attrs = attributes.pop();
            int end = output.length();
            String size = attrs.get("size");
            if (size != null) {
                try {
                    // "36px" becomes 36 and is applied as an absolute size in pixels; a value such
                    // as "2em" fails to parse and no size span is added.
                    int px = Integer.parseInt(size.replace("px", "").trim());
                    output.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (NumberFormatException ignored) {
                    // size not in px: keep the text size
                }
            }
            String color = attrs.get("color");
            if (color != null) {
                try {
                    // Color.parseColor accepts forms like #RRGGBB and #AARRGGBB and throws
                    // IllegalArgumentException for anything else.
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException ignored) {
                    // unknown colour: keep the text colour
                }
            }
        }
    }

    /** The attributes of the element being opened, read from the TagSoup parser behind Html. */
    private static Map<String, String> readAttributes(XMLReader xmlReader) {
        Map<String, String> map = new HashMap<>();
        // Html's XMLReader keeps the current element's attributes in private fields, so they are
        // read by reflection along this chain of fields.
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);
            for (int i = 0; i < len; i++) {
                // Each attribute takes five slots in data, and the code reads the second as the
                // name and the fifth as the value. For example, color='#999999' size='36px' gives
                // {color=#999999, size=36px}.
                map.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // no attributes available: the tag is shown as plain text
        }
        return map;
    }
}
