package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import javax.mail.internet.InternetHeaders;

import org.jsoup.parser.HtmlTreeBuilder;
import org.xml.sax.Attributes;

import xml.XmlParser;

/**
 * Members that R8 had merged into FormatHelper from inside libraries: each calls a library member
 * that is not public (InternetHeaders.InternetHeader, HtmlTreeBuilder.currentElement,
 * RecyclerView.exceptionLabel) or a parser class not in the tree, and nothing in the app calls
 * them, so this file stays out of the build.
 */
public final class LibraryInternals {

    /**
     * Appends to the end of vv; an existing header with the same name is kept, not replaced.
     */
    public static void addHeader(String name, String value,
                          List vv) {
        vv.add(new InternetHeaders.InternetHeader(name, value));
    }

    /**
     * equals is exact, so open must already be in normalized form.
     */
    public static boolean isCurrentTag(HtmlTreeBuilder tree, String open) {
        return tree.a().normalName().equals(open);
    }

    /**
     * The result is the constant's declaration position in XmlParser.Attribute, so reordering
     * those constants changes what this returns.
     */
    public static int attributeOrdinal(Attributes att, int i) {
        return XmlParser.Attribute.fromName(att.getLocalName(i)).ordinal();
    }

    /**
     * Appends to sbui and returns its whole content, including anything already in it.
     */
    public static String appendViewText(RecyclerView viewHolder, StringBuilder sbui) {
        sbui.append(viewHolder.z());
        return sbui.toString();
    }
}
